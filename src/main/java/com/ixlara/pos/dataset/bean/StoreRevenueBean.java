/*
 * Maps a store's revenue summary: income, cost, and lists of channel sales, coupon costs and
 * coupon sales. It has no ignoreUnknown annotation, so how extra JSON keys are handled depends on
 * the mapper's own setting. Income and cost are boxed Doubles and stay null when absent, as do the
 * three lists.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class StoreRevenueBean implements Serializable {
    @JsonProperty("Income")
    Double income;
    /**
     * The field is capitalised; the JSON key is set by the annotation, and setCost assigns it
     * directly, so no this is needed.
     */
    @JsonProperty("Cost")
    Double Cost;
    @JsonProperty("ChannelSaleList")
    List<ChannelSaleBean> channelSaleList;
    @JsonProperty("CouponCostList")
    List<CouponCostBean> couponCostList;
    @JsonProperty("CouponSaleList")
    List<CouponSaleBean> couponSaleList;

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public Double getCost() {
        return Cost;
    }

    public void setCost(Double cost) {
        Cost = cost;
    }

    public List<ChannelSaleBean> getChannelSaleList() {
        return channelSaleList;
    }

    public void setChannelSaleList(List<ChannelSaleBean> channelSaleList) {
        this.channelSaleList = channelSaleList;
    }

    public List<CouponCostBean> getCouponCostList() {
        return couponCostList;
    }

    public void setCouponCostList(List<CouponCostBean> couponCostList) {
        this.couponCostList = couponCostList;
    }

    public List<CouponSaleBean> getCouponSaleList() {
        return couponSaleList;
    }

    public void setCouponSaleList(List<CouponSaleBean> couponSaleList) {
        this.couponSaleList = couponSaleList;
    }

}
