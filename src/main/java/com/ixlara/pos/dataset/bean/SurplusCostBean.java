/*
 * Maps one remaining-cost entry: its detail GUID, remaining amount, coupon title, channel note and
 * settle time, skipping unknown keys. The amount is a boxed Double and is null when the key is
 * missing. toString prints every field for logging.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SurplusCostBean")
public class SurplusCostBean implements Serializable {
    @JsonProperty("CostDetailGuid")
    String costDetailGuid;
    @JsonProperty("SurplusCost")
    Double surplusCost;
    @JsonProperty("CouponTitle")
    String couponTitle;
    @JsonProperty("ChannelNote")
    String channelNote;
    /**
     * Kept as the raw JSON string, so no date format is checked or parsed in this bean.
     */
    @JsonProperty("SettleTime")
    String settleTime;

    public String getCostDetailGuid() {
        return costDetailGuid;
    }

    public void setCostDetailGuid(String costDetailGuid) {
        this.costDetailGuid = costDetailGuid;
    }

    public Double getSurplusCost() {
        return surplusCost;
    }

    public void setSurplusCost(Double surplusCost) {
        this.surplusCost = surplusCost;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getChannelNote() {
        return channelNote;
    }

    public void setChannelNote(String channelNote) {
        this.channelNote = channelNote;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    @Override
    public String toString() {
        // Strings are single-quoted and the amount is not; nulls print as null. Example: GUID G,
        // amount 3.0, rest null gives SurplusCostBean{costDetailGuid='G', surplusCost=3.0,
        // couponTitle='null', channelNote='null', settleTime='null'}.
        return "SurplusCostBean{" +
                "costDetailGuid='" + costDetailGuid + '\'' +
                ", surplusCost=" + surplusCost +
                ", couponTitle='" + couponTitle + '\'' +
                ", channelNote='" + channelNote + '\'' +
                ", settleTime='" + settleTime + '\'' +
                '}';
    }
}
