/*
 * Carries a channel record identifier, a coupon ID and the sending business for a market-task
 * request as JSON fields, on top of what BaseInBean adds. Unknown incoming keys are skipped, and
 * the accessors neither check nor convert values.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("PromotionMarketTaskRequestBean")
public class PromotionMarketTaskRequestBean extends BaseInBean implements Serializable {
    /**
     * Java serialization compares this value when reading objects back, so changing it breaks
     * reading objects serialized earlier.
     */
    private static final long serialVersionUID = -4812172527250571512L;

    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;

    @JsonProperty("CouponID")
    String couponID;

    @JsonProperty("FromBusinessGuid")
    String fromBusinessGuid;

    public String getFromBusinessGuid() {
        return fromBusinessGuid;
    }

    public void setFromBusinessGuid(String fromBusinessGuid) {
        this.fromBusinessGuid = fromBusinessGuid;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

}
