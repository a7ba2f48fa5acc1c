/*
 * Jackson-mapped summary of one coupon set as a member received it: set name and id, member id,
 * claim state and times, company, business and store names, validity dates, free count, time rules
 * and stores. Several Java names differ from their JSON keys, and the JSON name on each field is
 * the one used on the wire. Unknown keys are dropped when reading.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.http.UseTimeSetBean;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ChannelInfoOutBean")
public class ChannelInfoOutBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the class changes compatibly.
     */
    private static final long serialVersionUID = 6127458893216648771L;
    @JsonProperty("ItemSetGuid")
    private String itemSetGuid;
    @JsonProperty("ItemSetName")
    private String itemSetName;
    @JsonProperty("VipGuid")
    private String vipGuid;
    @JsonProperty("GotTime")
    private String gotTime;
    /**
     * A primitive, so an absent UseFlag reads as 0.
     */
    @JsonProperty("UseFlag")
    private int useFlag;//领取状态
    @JsonProperty("UseTime")
    private String useTime;//使用时间
    @JsonProperty("CompName")
    private String compName;
    @JsonProperty("BusinessName")
    private String businessName;
    @JsonProperty("StoreName")
    private String storeName;// （适用）店名
    /**
     * Read from UseBegin although the field is validBegin. Jackson joins getValidBegin and
     * setValidBegin to this field by Java name, so both read and write UseBegin, and validFinish
     * works the same way with UseFinish.
     */
    @JsonProperty("UseBegin")
    private String validBegin;//有效期开始时间 yyyy-MM-dd
    @JsonProperty("UseFinish")
    private String validFinish;//有效期结束时间 yyyy-MM-dd

    /**
     * A double, so a missing FreeTimes reads as 0.0 and cannot be told apart from a 0 the server
     * sent.
     */
    @JsonProperty("FreeTimes")
    private double freeTimes;
    /**
     * DaySets holds UseTimeSetBean items and Grounds holds DaySetListBean items. These are the
     * element types ChannelInfoBean keeps under UseTimeSets and DaySetList.
     */
    @JsonProperty("DaySets")
    private ArrayList<UseTimeSetBean> daySets;
    @JsonProperty("Grounds")
    private ArrayList<DaySetListBean> grounds;//周期固定时间 一周某一天 (某一天例子：11:59-13:59 18:00-20:00 )
    @JsonProperty("WeekSet")
    private String weekSet;//周期固定时间 一周某一天 (某一天例子：周一/周六/周日 )
    /**
     * Has no private modifier, so classes in this package can reach storeList directly as well as
     * through its accessors.
     */
    @JsonProperty("StoreList")
    ArrayList<ChannelInfoStoreBean> storeList;

    @JsonProperty("Bak")
    private String bak;

    /**
     * The accessors pass values straight through with no validation or copying, so any value,
     * including null, is stored as given.
     */
    public String getItemSetName() {
        return itemSetName;
    }

    public void setItemSetName(String itemSetName) {
        this.itemSetName = itemSetName;
    }

    public String getItemSetGuid() {
        return itemSetGuid;
    }

    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
    }

    public double getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(double freeTimes) {
        this.freeTimes = freeTimes;
    }

    public String getWeekSet() {
        return weekSet;
    }

    public void setWeekSet(String weekSet) {
        this.weekSet = weekSet;
    }

    public String getValidBegin() {
        return validBegin;
    }

    public void setValidBegin(String validBegin) {
        this.validBegin = validBegin;
    }

    public String getValidFinish() {
        return validFinish;
    }

    public void setValidFinish(String validFinish) {
        this.validFinish = validFinish;
    }

    public String getVipGuid() {
        return vipGuid;
    }

    public void setVipGuid(String vipGuid) {
        this.vipGuid = vipGuid;
    }

    public String getGotTime() {
        return gotTime;
    }

    public void setGotTime(String gotTime) {
        this.gotTime = gotTime;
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

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public ArrayList<UseTimeSetBean> getDaySets() {
        return daySets;
    }

    public void setDaySets(ArrayList<UseTimeSetBean> daySets) {
        this.daySets = daySets;
    }

    public ArrayList<DaySetListBean> getGrounds() {
        return grounds;
    }

    public void setGrounds(ArrayList<DaySetListBean> grounds) {
        this.grounds = grounds;
    }

    /**
     * Returns the stored list itself; callers that change it change this bean.
     */
    public ArrayList<ChannelInfoStoreBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(ArrayList<ChannelInfoStoreBean> storeList) {
        this.storeList = storeList;
    }
}
