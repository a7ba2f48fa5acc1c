/*
 * Holds one entry of a channel list read from a JSON response. Each field is bound to a PascalCase
 * key through @JsonProperty, and keys the class does not declare are skipped instead of failing
 * the parse. The class has no logic: a JSON mapper fills the fields, and callers read or overwrite
 * them through the matching getter and setter pairs.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 查询渠道列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "QueryChannelListResp")
public class QueryChannelListResp {
    @JsonProperty("ChannelNote")
    String channelNote;
    @JsonProperty("ChannelType")
    int    channelType;
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;
    @JsonProperty("SendCount")
    int    sendCount ;
    @JsonProperty("GotCount")
    int    gotCount;
    @JsonProperty("ReadCount")
    int    readCount;
    @JsonProperty("UseCount")
    int    useCount;
    @JsonProperty("ChannelDetailCount")
    int    channelDetailCount;
    /**
     * Commission, CostSum and RemainingCost are double, so a value such as 12.5 keeps its
     * fraction. Settlement, which sits between them, is declared int like the count fields.
     */
    @JsonProperty("Commission")
    double commission;
    @JsonProperty("Settlement")
    int    settlement;
    @JsonProperty("CostSum")
    double  costSum;
    @JsonProperty("RemainingCost")
    double  remainingCost;
    @JsonProperty("ItemUrl")
    String  itemUrl;
    @JsonProperty("SendState")
    int     sendState;  //后台推送状态
    @JsonProperty("ShareTitle")
    String  shareTitle;
    @JsonProperty("ShareContent")
    String  shareContent;
    /**
     * This field name starts with an upper-case letter, unlike the others, so its setter assigns
     * it without this; the JSON key is still fixed by the annotation.
     */
    @JsonProperty("Logo")
    String   Logo;
    @JsonProperty("PromotCount")
    int       promotCount;
    /**
     * The key is spelled NoConfirmConut, and the getter and setter keep that spelling. The
     * annotation value must match the key the response actually uses, or the count stays 0.
     */
    @JsonProperty("NoConfirmConut")
    int       noConfirmConut;
    @JsonProperty("RefuseCount")
    int       refuseCount;

    /**
     * Every accessor only reads or writes its field, with no validation or copying, so a null
     * string or a negative count passes through unchanged.
     */
    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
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

    public int getGotCount() {
        return gotCount;
    }

    public void setGotCount(int gotCount) {
        this.gotCount = gotCount;
    }

    public int getReadCount() {
        return readCount;
    }
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getChannelDetailCount() {
        return channelDetailCount;
    }

    public void setChannelDetailCount(int channelDetailCount) {
        this.channelDetailCount = channelDetailCount;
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

    public double getCostSum() {
        return costSum;
    }

    public void setCostSum(double costSum) {
        this.costSum = costSum;
    }

    public double getRemainingCost() {
        return remainingCost;
    }

    public void setRemainingCost(double remainingCost) {
        this.remainingCost = remainingCost;
    }

    public String getItemUrl() {
        return itemUrl;
    }


    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public int getPromotCount() {
        return promotCount;
    }

    public void setPromotCount(int promotCount) {
        this.promotCount = promotCount;
    }

    public int getNoConfirmConut() {
        return noConfirmConut;
    }

    public void setNoConfirmConut(int noConfirmConut) {
        this.noConfirmConut = noConfirmConut;
    }

    public int getRefuseCount() {
        return refuseCount;
    }

    public void setRefuseCount(int refuseCount) {
        this.refuseCount = refuseCount;
    }

}
