/*
 * Jackson-mapped list row like ChannelRecordOutBean but without GotDate: count, phone, state and
 * claim time. The fields sit between the accessors, which does not matter to Jackson because it
 * binds by JsonProperty name.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 领取优惠券（子券）列表  单笔数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ChannelRecordSoonOutBean")
public class ChannelRecordSoonOutBean implements Serializable {
    private static final long serialVersionUID = 9144317861337102269L;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Unlike ChannelRecordOutBean, the Java name here matches its GotCount key; a missing key
     * reads as 0.
     */
    @JsonProperty("GotCount")
    int gotCount;

    public int getGotCount() {
        return gotCount;
    }

    public void setGotCount(int gotCount) {
        this.gotCount = gotCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JsonProperty("Phone")
    String phone;
    @JsonProperty("UseFlag")
    int useFlag;//领取状态
    /**
     * GotTime is stored in useTime and returned by getUseTime.
     */
    @JsonProperty("GotTime")
    String useTime;//使用时间


    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
