/*
 * Jackson-mapped row of a received-coupon list: count, phone, state, and claim time and date. Java
 * names differ from the JSON keys, so GotCount fills useCount, GotTime fills useTime and GotDate
 * fills useDate.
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
@JsonRootName("ChannelRecordOutBean")
public class ChannelRecordOutBean implements Serializable {
    private static final long serialVersionUID = -6947271452134357570L;
    /**
     * Primitive ints default to 0, so a row missing GotCount or UseFlag reads as 0.
     */
    @JsonProperty("GotCount")
    int useCount;
    @JsonProperty("Phone")
    String phone;
    @JsonProperty("UseFlag")
    int useFlag;//领取状态
    @JsonProperty("GotTime")
    String useTime;//使用时间
    @JsonProperty("GotDate")
    String useDate;

    /**
     * Static accessor for the serialization id; it returns the constant and touches no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    /**
     * Despite the getter name, this returns the GotTime value from the JSON.
     */
    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
