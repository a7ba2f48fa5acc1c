/*
 * Describes a frozen cost entry: a cost settlement GUID, the frozen amount, the coupon title, and
 * a channel note and time. Jackson binds each field by its capitalised JSON key and drops unknown
 * keys, and toString dumps all five fields for logging.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the JVM derives one from the class shape;
 * adding or renaming fields changes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "FreezeCostBean")
public class FreezeCostBean implements Serializable {

    @JsonProperty("CostSettlementGuid")
    String costSettlementGuid;
    /**
     * Boxed Double, so an absent FreezeCost key leaves null, and toString then prints null instead
     * of a number.
     */
    @JsonProperty("FreezeCost")
    Double freezeCost;
    @JsonProperty("CouponTitle")
    String couponTitle;
    @JsonProperty("ChannelNote")
    String channelNote;
    /**
     * Raw time string from the payload; no parsing or time-zone handling happens in this class.
     */
    @JsonProperty("ChannelTime")
    String channelTime;

    public String getCostSettlementGuid() {
        return costSettlementGuid;
    }

    public void setCostSettlementGuid(String costSettlementGuid) {
        this.costSettlementGuid = costSettlementGuid;
    }

    public Double getFreezeCost() {
        return freezeCost;
    }

    public void setFreezeCost(Double freezeCost) {
        this.freezeCost = freezeCost;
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

    public String getChannelTime() {
        return channelTime;
    }

    public void setChannelTime(String channelTime) {
        this.channelTime = channelTime;
    }

    @Override
    public String toString() {
        return "FreezeCostBean{" +
                "costSettlementGuid='" + costSettlementGuid + '\'' +
                ", freezeCost=" + freezeCost +
                ", couponTitle='" + couponTitle + '\'' +
                ", channelNote='" + channelNote + '\'' +
                ", channelTime='" + channelTime + '\'' +
                '}';
    }
}
