/*
 * Jackson-mapped detail of one received channel coupon: title, value and price, validity dates,
 * usable time windows, weekdays, day sets and stores, plus its claim and use state. Unknown JSON
 * keys are ignored, so extra server fields don't break parsing. The int and double fields are
 * primitives, so a missing key leaves 0 rather than null.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.http.UseTimeSetBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 领取优惠券（子券）详细信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ChannelInfoBean")
public class ChannelInfoBean implements Serializable {
    /**
     * RecordGuid is the only identifier here, and equals is not overridden, so two instances with
     * the same id are still distinct objects.
     */
    @JsonProperty("RecordGuid")
    private String recordGuid;
    @JsonProperty("ItemType")
    private int itemType;
    @JsonProperty("ItemTitle")
    private String itemTitle;
    @JsonProperty("ItemValue")
    private double itemValue;
    @JsonProperty("ItemPrice")
    private double itemPrice;
    @JsonProperty("ChannelNote")
    private String channelNote;
    /**
     * GotTime, UseBegin, UseFinish and UseTime are kept as raw strings; this bean does no date
     * parsing.
     */
    @JsonProperty("UseBegin")
    private String useBegin;
    @JsonProperty("UseFinish")
    private String useFinish;
    @JsonProperty("MoreNote")
    private String moreNote;
    /**
     * Each of the three lists stays null, not empty, when its key is absent, so callers must check
     * before iterating.
     */
    @JsonProperty("UseTimeSets")
    private ArrayList<UseTimeSetBean> useTimeSets;
    @JsonProperty("WeekSet")
    private String weekSet;//周固定时间
    @JsonProperty("DaySetList")
    private ArrayList<DaySetListBean> daySetList;
    @JsonProperty("StoreSetList")
    private ArrayList<ChannelInfoStoreBean> storeSetList;

    /**
     * Because useFlag is a primitive, a response without UseFlag reads as 0, the same as the
     * unclaimed code.
     */
    @JsonProperty("UseFlag")
    private int useFlag; //0-未领取（待匹配状态），1-匹配失败，2-匹配成功/使用中（未领取），3-锁定（生成二维码多少秒内不被自动效验），4-已消费/核销，5-已退款,6-已停用
    @JsonProperty("GotTime")
    private String gotTime;

    @JsonProperty("UseTime")
    private String useTime;  //使用时间
    @JsonProperty("UseStore")
    private String useStore;


    /**
     * Jackson binds by the JsonProperty name, so this field's place in the class does not affect
     * mapping.
     */
    @JsonProperty("Phone")
    private String phone;

    /**
     * A missing InStoreFlag reads as 0, which by the codes given means no place restriction.
     */
    @JsonProperty("InStoreFlag")
    private int inStoreFlag;//使用地点标志 0-不限制  1-需已签到

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Jackson pairs each getter and setter with its field through the Java name, so the JSON name
     * stays the one given on the field.
     */
    public String getRecordGuid() {
        return recordGuid;
    }

    public void setRecordGuid(String recordGuid) {
        this.recordGuid = recordGuid;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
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

    public String getGotTime() {
        return gotTime;
    }

    public void setGotTime(String gotTime) {
        this.gotTime = gotTime;
    }

    public String getChannelNote() {
        return channelNote;
    }

    public void setChannelNote(String channelNote) {
        this.channelNote = channelNote;
    }

    public String getUseBegin() {
        return useBegin;
    }

    public void setUseBegin(String useBegin) {
        this.useBegin = useBegin;
    }

    public String getUseFinish() {
        return useFinish;
    }

    public void setUseFinish(String useFinish) {
        this.useFinish = useFinish;
    }

    public String getMoreNote() {
        return moreNote;
    }

    public void setMoreNote(String moreNote) {
        this.moreNote = moreNote;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean.
     */
    public ArrayList<UseTimeSetBean> getUseTimeSets() {
        return useTimeSets;
    }

    public void setUseTimeSets(ArrayList<UseTimeSetBean> useTimeSets) {
        this.useTimeSets = useTimeSets;
    }

    public String getWeekSet() {
        return weekSet;
    }

    public void setWeekSet(String weekSet) {
        this.weekSet = weekSet;
    }

    public ArrayList<DaySetListBean> getDaySetList() {
        return daySetList;
    }

    public void setDaySetList(ArrayList<DaySetListBean> daySetList) {
        this.daySetList = daySetList;
    }

    public ArrayList<ChannelInfoStoreBean> getStoreSetList() {
        return storeSetList;
    }

    public void setStoreSetList(ArrayList<ChannelInfoStoreBean> storeSetList) {
        this.storeSetList = storeSetList;
    }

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

    public String getUseStore() {
        return useStore;
    }

    public void setUseStore(String useStore) {
        this.useStore = useStore;
    }

    public int getInStoreFlag() {
        return inStoreFlag;
    }

    public void setInStoreFlag(int inStoreFlag) {
        this.inStoreFlag = inStoreFlag;
    }
}
