/*
 * Holds one commission detail row read from JSON: settlement and settle count as ints, item title
 * and source department name as strings, and channel income and commission as nullable Doubles.
 * Unlike several sibling beans it has no ignoreUnknown setting, so the mapper's own configuration
 * decides what happens to extra JSON keys. It also has no explicit serialVersionUID, so the JVM
 * derives one from the class shape.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommissionDetialBean implements Serializable {

    /**
     * Primitive int, so a missing Settlement key leaves 0 rather than null; the same holds for
     * SettleCount.
     */
    @JsonProperty("Settlement")
    int settlement;
    @JsonProperty("ItemTitle")
    String itemTitle;
    /**
     * Boxed Double, so an absent ChannelIncome or Commission stays null and toString prints null
     * for it.
     */
    @JsonProperty("ChannelIncome")
    Double channelIncome;
    @JsonProperty("Commission")
    Double commission;
    @JsonProperty("SettleCount")
    int settleCount;
    @JsonProperty("FromDeptName")
    String fromDeptName;

    public int getSettlement() {
        return settlement;
    }

    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public Double getChannelIncome() {
        return channelIncome;
    }

    public void setChannelIncome(Double channelIncome) {
        this.channelIncome = channelIncome;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public int getSettleCount() {
        return settleCount;
    }

    public void setSettleCount(int settleCount) {
        this.settleCount = settleCount;
    }

    public String getFromDeptName() {
        return fromDeptName;
    }

    public void setFromDeptName(String fromDeptName) {
        this.fromDeptName = fromDeptName;
    }

    /**
     * Debug text listing every field, with string fields in single quotes and numbers bare.
     */
    @Override
    public String toString() {
        return "CommissionDetialBean{" +
                "settlement=" + settlement +
                ", itemTitle='" + itemTitle + '\'' +
                ", channelIncome=" + channelIncome +
                ", commission=" + commission +
                ", settleCount=" + settleCount +
                ", fromDeptName='" + fromDeptName + '\'' +
                '}';
    }
}
