/*
 * Signed query for channel coupon records, filterable by record and detail ids, source business,
 * claim date, coupon id, phone and state, with paging. As a BaseInBean subclass, its
 * buildSignParam collects every JsonProperty field here plus Token.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 渠道优惠券失约记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ChannelReordInBean")
public class ChannelReordInBean extends BaseInBean {
    /**
     * String filters left null or set to "" are skipped by buildSignParam, so unset filters do not
     * change the sign.
     */
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;
    @JsonProperty("ChannelDetailGuid")
    String channelDetailGuid;
    @JsonProperty("FromBusinessGuid")
    String fromBusinessGuid;//策划签券guid
    /**
     * GotDate is sent as given; no format is checked here.
     */
    @JsonProperty("GotDate")
    String gotDate;
    @JsonProperty("CouponID")
    String couponID;//子券ID
    /**
     * PageIndex, PageSize and UseFlag are primitive ints, so they are never null. They are always
     * sent and signed, as "0" when unset; only the String filters drop out of the signature when
     * unset.
     */
    @JsonProperty("PageIndex")
    int pageIndex;
    @JsonProperty("PageSize")
    int pageSize;
    @JsonProperty("Phone")
    String phone;//手机号
    @JsonProperty("UseFlag")
    int useFlag;

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    public String getChannelDetailGuid() {
        return channelDetailGuid;
    }

    public void setChannelDetailGuid(String channelDetailGuid) {
        this.channelDetailGuid = channelDetailGuid;
    }

    public String getFromBusinessGuid() {
        return fromBusinessGuid;
    }

    public void setFromBusinessGuid(String fromBusinessGuid) {
        this.fromBusinessGuid = fromBusinessGuid;
    }

    public String getGotDate() {
        return gotDate;
    }

    public void setGotDate(String gotDate) {
        this.gotDate = gotDate;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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
}
