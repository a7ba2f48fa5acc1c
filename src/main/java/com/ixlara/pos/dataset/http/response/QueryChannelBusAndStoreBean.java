/*
 * Holds five values of one list entry decoded from JSON, ChannelBusinessGuid, ChannelStoreGuid,
 * ChannelType, BussinessName and StoreName, and renders all of them in toString. Unknown keys are
 * skipped.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "QueryChannelBusAndStoreBean")
public class QueryChannelBusAndStoreBean implements Serializable {
    @JsonProperty("ChannelBusinessGuid")
    private String ChannelBusinessGuid;
    @JsonProperty("ChannelStoreGuid")
    private String ChannelStoreGuid;
    /**
     * An int code, and a missing key leaves 0.
     */
    @JsonProperty("ChannelType")
    private int ChannelType;
    /**
     * The key and the field keep the spelling BussinessName, so a reply that spells it another way
     * is skipped as unknown.
     */
    @JsonProperty("BussinessName")
    private String BussinessName;
    @JsonProperty("StoreName")
    private String StoreName;

    public String getChannelBusinessGuid() {
        return ChannelBusinessGuid;
    }

    public void setChannelBusinessGuid(String channelBusinessGuid) {
        ChannelBusinessGuid = channelBusinessGuid;
    }

    public String getChannelStoreGuid() {
        return ChannelStoreGuid;
    }

    public void setChannelStoreGuid(String channelStoreGuid) {
        ChannelStoreGuid = channelStoreGuid;
    }

    public int getChannelType() {
        return ChannelType;
    }

    public void setChannelType(int channelType) {
        ChannelType = channelType;
    }

    public String getBussinessName() {
        return BussinessName;
    }

    public void setBussinessName(String bussinessName) {
        BussinessName = bussinessName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    /**
     * Builds one line with the class name and every field, wrapping strings in single quotes but
     * not the int. For example, ChannelType 2 with all strings null gives
     * QueryChannelBusAndStoreBean{ChannelBusinessGuid='null', ChannelStoreGuid='null',
     * ChannelType=2, BussinessName='null', StoreName='null'}.
     */
    @Override
    public String toString() {
        return "QueryChannelBusAndStoreBean{" +
                "ChannelBusinessGuid='" + ChannelBusinessGuid + '\'' +
                ", ChannelStoreGuid='" + ChannelStoreGuid + '\'' +
                ", ChannelType=" + ChannelType +
                ", BussinessName='" + BussinessName + '\'' +
                ", StoreName='" + StoreName + '\'' +
                '}';
    }
}
