/*
 * Carries a coupon ID, a channel name and a count for a self-channel request as JSON fields, on
 * top of what BaseInBean adds. Unknown incoming keys are skipped, the count stays 0 if it is
 * absent, and the accessors only read or write their fields.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateSelfChannelReq extends BaseInBean{
    @JsonProperty("CouponID")
    String couponID;          // 券的ID
    @JsonProperty("ChannelNote")
    String channelNote;       //渠道名称
    @JsonProperty("SendCount")
    int sendCount;            //投放数量

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getChannelNote() {
        return channelNote;
    }

    public void setChannelNote(String channelNote) {
        this.channelNote = channelNote;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
