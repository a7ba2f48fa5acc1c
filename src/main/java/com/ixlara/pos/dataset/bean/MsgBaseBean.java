/*
 * Base message payload with fifteen fields covering settlement, preview and logo strings, item
 * title, type and value, coupon ID, commission, deal state, remaining count and days, the sending
 * business's name and GUID, and channel detail and record GUIDs. Jackson maps every field from its
 * capitalised JSON key and skips unknown keys. CouponTaskForMeBean extends it and overrides the
 * channel detail accessors.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "MsgBaseBean")
public class MsgBaseBean implements Serializable {

    /**
     * This field, ItemType, DealState, RemainingCount and RemainingDays are primitive ints that
     * read as 0 when their keys are missing, so a missing key and an explicit 0 look the same.
     */
    @JsonProperty("Settlement")
    int settlement;
    /**
     * Preview and logo values are kept as raw strings; nothing here validates or resolves them.
     */
    @JsonProperty("PreviewUrl")
    String previewUrl;
    @JsonProperty("ItemTitle")
    String itemTitle;
    @JsonProperty("ItemType")
    int itemType;
    @JsonProperty("CouponID")
    String couponID;
    @JsonProperty("Logo")
    String logo;
    /**
     * ItemValue and Commission are boxed Doubles that stay null when absent; unboxing them without
     * a check throws a NullPointerException.
     */
    @JsonProperty("ItemValue")
    Double itemValue;
    /**
     * CouponTaskForMeBean declares its own field for this key and overrides the accessors, so this
     * field is bypassed for that subclass.
     */
    @JsonProperty("ChannelDetailGuid")
    String channelDetailGuid;
    @JsonProperty("DealState")
    int dealState;
    @JsonProperty("RemainingCount")
    int remainingCount;
    @JsonProperty("Commission")
    Double commission;
    @JsonProperty("RemainingDays")
    int remainingDays;
    @JsonProperty("FromBusinessName")
    String fromBusinessName;
    @JsonProperty("FromBusinessGuid")
    String fromBusinessGuid;
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;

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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Double getItemValue() {
        return itemValue;
    }

    public void setItemValue(Double itemValue) {
        this.itemValue = itemValue;
    }

    public String getFromBusinessName() {
        return fromBusinessName;
    }

    public void setFromBusinessName(String fromBusinessName) {
        this.fromBusinessName = fromBusinessName;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public int getSettlement() {
        return settlement;
    }

    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public int getDealState() {
        return dealState;
    }

    public void setDealState(int dealState) {
        this.dealState = dealState;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Overridden in CouponTaskForMeBean to return the subclass's own field instead of this one.
     */
    public String getChannelDetailGuid() {
        return channelDetailGuid;
    }

    /**
     * Also overridden there; a call on a subclass instance stores into the subclass field and does
     * not write this one.
     */
    public void setChannelDetailGuid(String channelDetailGuid) {
        this.channelDetailGuid = channelDetailGuid;
    }

}
