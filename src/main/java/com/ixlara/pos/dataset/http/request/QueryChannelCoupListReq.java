/*
 * Request bean for the channel coupon list query, naming a business, its store, a channel business
 * and a channel store by GUID. Each field maps to a fixed JSON key, and unknown keys are ignored
 * on deserialization.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

import java.io.Serializable;

/**
 * The root name applies only when the ObjectMapper wraps root values; otherwise the object is
 * written without a wrapper.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("DeviceBoundReq")
public class QueryChannelCoupListReq extends BaseInBean implements Serializable {

    @JsonProperty("BussinessGuid")
    private String bussinessGuid;
    @JsonProperty("StoreGuid")
    private String storeGuid;
    @JsonProperty("ChannelBussinessGuid")
    private String channelBussinessGuid;
    @JsonProperty("ChannelStoreGuid")
    private String channelStoreGuid;

    public String getBussinessGuid() {
        return bussinessGuid;
    }

    public void setBussinessGuid(String bussinessGuid) {
        this.bussinessGuid = bussinessGuid;
    }

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }

    public String getChannelBussinessGuid() {
        return channelBussinessGuid;
    }

    public void setChannelBussinessGuid(String channelBussinessGuid) {
        this.channelBussinessGuid = channelBussinessGuid;
    }

    public String getChannelStoreGuid() {
        return channelStoreGuid;
    }

    public void setChannelStoreGuid(String channelStoreGuid) {
        this.channelStoreGuid = channelStoreGuid;
    }

    /**
     * Prints only the four fields declared here, not inherited BaseInBean state. A null field
     * prints as the text null inside the quotes, for example storeGuid='null'.
     */
    @Override
    public String toString() {
        return "QueryChannelCoupListReq{" +
                "bussinessGuid='" + bussinessGuid + '\'' +
                ", storeGuid='" + storeGuid + '\'' +
                ", channelBussinessGuid='" + channelBussinessGuid + '\'' +
                ", channelStoreGuid='" + channelStoreGuid + '\'' +
                '}';
    }
}
