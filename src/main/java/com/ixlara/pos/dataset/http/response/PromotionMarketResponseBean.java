/*
 * Carries one entry decoded from JSON, each field bound to its capitalized key. The fields cover
 * the IDs and name of the source business, the title and preview link, type, value and price,
 * remaining days and count, commission, settlement, state, logo and a task list. Some amounts
 * arrive as strings and others as doubles, so callers must parse the string ones before doing
 * math. Unknown keys are skipped.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "PromotionMarketResponseBean")
public class PromotionMarketResponseBean implements Serializable {

    /**
     * Fields are package-private, so code in this package can read them without the getters.
     */
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;

    @JsonProperty("CouponID")
    String couponID;

    @JsonProperty("FromBusinessGuid")
    String fromBusinessGuid;

    @JsonProperty("FromBusinessName")
    String fromBusinessName;

    @JsonProperty("ItemTitle")
    String itemTitle;

    @JsonProperty("PreviewUrl")
    String previewUrl;

    /**
     * An int code, where a missing key gives 0, and the class itself never branches on it.
     */
    @JsonProperty("ItemType")
    int itemType;

    @JsonProperty("ItemValue")
    double itemValue; //代金券 面值  或 折扣券 折扣

    /**
     * ItemValue and ItemPrice are both doubles, so a value of 0.0 can mean either a real zero or
     * an absent key.
     */
    @JsonProperty("ItemPrice")
    double itemPrice; //原价

    /**
     * Held as a String even though it reads like a count, and Jackson turns a JSON number such as
     * 7 into the text "7", so callers must parse it before comparing.
     */
    @JsonProperty("RemainingDays")
    String remainingDays; //剩余天数

    /**
     * Also text rather than a double, unlike ItemValue and ItemPrice.
     */
    @JsonProperty("Commission")
    String commission;  //推广佣金

    /**
     * An int rather than a boolean, and an absent key leaves 0.
     */
    @JsonProperty("Settlement")
    int settlement; //是否线下结算

    @JsonProperty("RemainingCount")
    String remainingCount; //还可推广多少次

    @JsonProperty("DealState")
    int dealState; //状态

    @JsonProperty("Logo")
    String logo; //图标

    /**
     * Holds the value as one String, so any structure inside it must be parsed by the caller.
     */
    @JsonProperty("MarketChannelTaskList")
    String marketChannelTaskList; //推广业务列表

    /**
     * The getters and setters below only read and write their field, and none of them converts or
     * checks values.
     */
    public String getMarketChannelTaskList() {
        return marketChannelTaskList;
    }

    public void setMarketChannelTaskList(String marketChannelTaskList) {
        this.marketChannelTaskList = marketChannelTaskList;
    }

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

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getFromBusinessName() {
        return fromBusinessName;
    }

    public void setFromBusinessName(String fromBusinessName) {
        this.fromBusinessName = fromBusinessName;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getSettlement() {
        return settlement;
    }

    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        this.remainingCount = remainingCount;
    }

    public int getDealState() {
        return dealState;
    }

    public void setDealState(int dealState) {
        this.dealState = dealState;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getItemValue() {
        return itemValue;
    }

    public void setItemValue(double itemValue) {
        this.itemValue = itemValue;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }
}
