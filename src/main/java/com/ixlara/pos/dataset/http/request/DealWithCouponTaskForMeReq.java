/*
 * Carries the answer to a coupon task as JSON fields: a channel detail identifier, an int deal
 * state, the coupon ID and the sending business, on top of what BaseInBean adds. The state is
 * stored unchecked, and unknown keys are skipped.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * The root name is the same as CouponTaskForMeReq's, so with root wrapping on, both requests go
 * out under one wrapper name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("CouponTaskForMeReq")
public class DealWithCouponTaskForMeReq extends BaseInBean {
    @JsonProperty("ChannelDetailGuid")
    String channelDetailGuid;

    @JsonProperty("DealState")
    int dealState;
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

    public int getDealState() {
        return dealState;
    }

    public void setDealState(int dealState) {
        this.dealState = dealState;
    }

    public String getChannelDetailGuid() {
        return channelDetailGuid;
    }

    public void setChannelDetailGuid(String channelDetailGuid) {
        this.channelDetailGuid = channelDetailGuid;
    }
}
