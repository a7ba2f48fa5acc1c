/*
 * Carries the coupon ID, count, commission and settlement of a market-channel request as JSON
 * fields, on top of what BaseInBean adds. Unknown incoming keys are skipped, and there is no
 * channel list.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateMarketChannelReq extends BaseInBean {
    @JsonProperty("CouponID")
    String couponID;          // 券的ID
    @JsonProperty("SendCount")
    int sendCount;            //投放数量
    /**
     * Commission is a double and Settlement an int; neither is checked or converted here.
     */
    @JsonProperty("Commission")
    double commission;
    @JsonProperty("Settlement")
    int settlement;

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public int getSettlement() {
        return settlement;
    }

    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }
}
