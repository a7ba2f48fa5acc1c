/*
 * Holds eleven values decoded from one JSON object: an ID and a note, a commission and a cost sum
 * as doubles, got, use and read counts, a deal state, a day count, a send state and a mobile
 * number. Each field is bound to its capitalized key and unknown keys are skipped. The class does
 * no math across the counts.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "QueryChannelDetailResp")
public class QueryChannelDetailResp {

    @JsonProperty("ChannelDetailGuid")
    private String channelDetailGuid;

    @JsonProperty("ChannelNote")
    private String channelNote;

    /**
     * Commission and CostSum are doubles, so sums of them can carry binary rounding, as 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    @JsonProperty("Commission")
    private double commission;

    @JsonProperty("GotCount")
    private int gotCount;

    /**
     * The counts have no link between them in this class, and nothing checks that UseCount stays
     * at or below GotCount.
     */
    @JsonProperty("UseCount")
    private int useCount;

    @JsonProperty("ReadCount")
    private int readCount;

    @JsonProperty("CostSum")
    private double costSum;

    /**
     * DealState and SendState are int codes that default to 0 when their keys are absent.
     */
    @JsonProperty("DealState")
    private int dealState;

    @JsonProperty("Days")
    private int days;

    @JsonProperty("SendState")
    private int sendState;

    /**
     * Kept as a String, so leading zeros and any plus sign in the number survive, which an int or
     * long field would drop.
     */
    @JsonProperty("Mobile")
    private String mobile;


    public String getChannelDetailGuid() {
        return channelDetailGuid;
    }

    public void setChannelDetailGuid(String channelDetailGuid) {
        this.channelDetailGuid = channelDetailGuid;
    }

    public String getChannelNote() {
        return channelNote;
    }

    public void setChannelNote(String channelNote) {
        this.channelNote = channelNote;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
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

    public double getCostSum() {
        return costSum;
    }

    public void setCostSum(double costSum) {
        this.costSum = costSum;
    }

    public int getDealState() {
        return dealState;
    }

    public void setDealState(int dealState) {
        this.dealState = dealState;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
