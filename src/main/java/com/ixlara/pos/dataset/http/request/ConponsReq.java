/*
 * Holds the fields of a create-coupon request so Jackson can turn it into JSON and back. Each
 * field is bound to a PascalCase JSON key, and unknown keys in incoming JSON are skipped. Nested
 * lists carry day, store, time, text, address and group settings as other request beans. Every
 * accessor only reads or writes its field, with no check, parsing or copy, so values go out
 * exactly as set and no call order is needed. Dates and periods are plain strings, and
 * addressOtherBeanList stays in memory only.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.http.response.AddressOtherBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *ClassName:ConponsReq    
 *Description:创建优惠券请求Bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ConponsReq")
public class ConponsReq extends BaseInBean implements Serializable{
/**
 * Java serialization compares this value when reading objects back, so changing it makes
 * ConponsReq objects serialized earlier fail to load.
 */
private static final long serialVersionUID = -7191580035113398061L;
/**
 * ItemValue and ItemPrice are held as double and passed through unchanged; this class does no
 * rounding and no range check on either.
 */
@JsonProperty("ItemValue")
private double itemValue;
@JsonProperty("ItemType")
private int itemType;
@JsonProperty("IsForward")
private int isForward;
/**
 * The JSON key DaySetList fills the field grounds, and its getter and setter are named after
 * grounds rather than after the key.
 */
@JsonProperty("DaySetList")
private List<GroundReq> grounds;
@JsonProperty("StoreSetList")
private List<BicodeReq> storeList;	//投放门店区间
@JsonProperty("UseTimeSets")
private List<TimeSets> timeSetsList;	//使用时间区间
@JsonProperty("CouponID")
private String couponID;			//券的ID
@JsonProperty("ItemPrice")
private double itemPrice;	//金额
@JsonProperty("ItemTitle")
private String itemTitle;
@JsonProperty("TextSetList")
private List<ConponsImgTxtReq> textSetList;
@JsonProperty("InStoreFlag")
private int inStoreFlag;			//兑换方式 0 平台 1门店
/**
 * Starts at 1, so a request built without calling setIsCanGive sends 1, and JSON that lacks
 * IsCanGive leaves 1 in place instead of 0.
 */
@JsonProperty("IsCanGive")
private int isCanGive = 1;			//是否允许转赠 0 允许 1 不允许
@JsonProperty("GroupTimeSpan")
private int groupTimeSpan;  //时间区间（xx分xx秒）
@JsonProperty("AddrSetList")
private List<AddrSetBean> addrSetList;
@JsonProperty("GroupSetList")
private List<GroupSetBean> groupSetList;
/**
 * Also starts at 1, so a missing VipUseCount key or an unset value yields 1, not 0.
 */
@JsonProperty("VipUseCount")
private int vipUseCount = 1;

/**
 * UseBegin, UseFinish, ValidBegin and ValidFinish are strings that are never parsed here, so their
 * format and order are set by whoever fills them.
 */
@JsonProperty("UseBegin") //使用有效期段开始
private String useBegin;

@JsonProperty("UseFinish") //使用有效期段结束
private String useFinish;

@JsonProperty("UseFlag") //使用平台
private int useFlag;

@JsonProperty("ValidBegin")
private String validBegin;

@JsonProperty("ValidFinish")
private String validFinish;

@JsonProperty("ValidDays")  //时间段天数
private int validDays;

@JsonProperty("WeekSet")
private String weekSet;
@JsonProperty("MoreNote")
private String moreNote;
@JsonProperty("NewVip")
private int newVip;	//是否新用户领取

/**
 * Starts at 1 when neither the setter nor the JSON supplies a value; the accessors keep the m
 * prefix, as getmBuyRefundFlag and setmBuyRefundFlag.
 */
@JsonProperty("BuyRefundFlag")
private int mBuyRefundFlag = 1;	// 不支持自动退款 1

/**
 * Starts at 1 in the same way when ValidRefundFlag is absent or never set.
 */
@JsonProperty("ValidRefundFlag")
private int mValidRefundFlag = 1;	//	允许过期退款 1

@JsonProperty("CouponCover")
private String mCouponCover;	//	优惠券图片链接

/**
 * JsonIgnore keeps this list out of both writing and reading JSON. It only carries store data
 * inside the app, while storeList is the part that is sent.
 */
@JsonIgnore
private List<AddressOtherBean> addressOtherBeanList;  //投放门店列表  适用门店

/**
 * Stays 0 unless set or present in the incoming JSON.
 */
@JsonProperty("ModifyValiState")
private int modifyValiState;  //是否修改了优惠券的有效期时间


public int getmBuyRefundFlag() {
	return mBuyRefundFlag;
}
public void setmBuyRefundFlag(int mBuyRefundFlag) {
	this.mBuyRefundFlag = mBuyRefundFlag;
}
public String getmCouponCover() {
	return mCouponCover;
}
public void setmCouponCover(String mCouponCover) {
	this.mCouponCover = mCouponCover;
}
public int getmValidRefundFlag() {
	return mValidRefundFlag;
}
public void setmValidRefundFlag(int mValidRefundFlag) {
	this.mValidRefundFlag = mValidRefundFlag;
}
public List<ConponsImgTxtReq> getTextSetList() {
	return textSetList;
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
public int getUseFlag() {
	return useFlag;
}
public void setUseFlag(int useFlag) {
	this.useFlag = useFlag;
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
public int getValidDays() {
	return validDays;
}
public void setValidDays(int validDays) {
	this.validDays = validDays;
}
public String getWeekSet() {
	return weekSet;
}
public void setWeekSet(String weekSet) {
	this.weekSet = weekSet;
}
public int getVipUseCount() {
	return vipUseCount;
}
public void setVipUseCount(int vipUseCount) {
	this.vipUseCount = vipUseCount;
}
public String getMoreNote() {
	return moreNote;
}
public void setMoreNote(String moreNote) {
	this.moreNote = moreNote;
}
public int getNewVip() {
	return newVip;
}
public void setNewVip(int newVip) {
	this.newVip = newVip;
}
public double getItemValue() {
	return itemValue;
}
public void setItemValue(double itemValue) {
	this.itemValue = itemValue;
}
public int getItemType() {
	return itemType;
}
public void setItemType(int itemType) {
	this.itemType = itemType;
}
public int getIsForward() {
	return isForward;
}
public void setIsForward(int isForward) {
	this.isForward = isForward;
}
public List<GroundReq> getGrounds() {
	return grounds;
}
public void setGrounds(List<GroundReq> grounds) {
	this.grounds = grounds;
}
public List<BicodeReq> getStoreList() {
	return storeList;
}
public void setStoreList(List<BicodeReq> storeList) {
	this.storeList = storeList;
}
public List<TimeSets> getTimeSetsList() {
	return timeSetsList;
}
public void setTimeSetsList(List<TimeSets> timeSetsList) {
	this.timeSetsList = timeSetsList;
}
public String getCouponID() {
	return couponID;
}
public void setCouponID(String couponID) {
	this.couponID = couponID;
}
public double getItemPrice() {
	return itemPrice;
}
public void setItemPrice(double itemPrice) {
	this.itemPrice = itemPrice;
}
public String getItemTitle() {
	return itemTitle;
}
public void setItemTitle(String itemTitle) {
	this.itemTitle = itemTitle;
}

/**
 * Returns the same textSetList object as getTextSetList without copying it, so a change made
 * through either result shows in this request.
 */
public List<ConponsImgTxtReq> getImgTxtList() {
	return textSetList;
}
public void setTextSetList(List<ConponsImgTxtReq> textSetList) {
	this.textSetList = textSetList;
}
public int getInStoreFlag() {
	return inStoreFlag;
}
public void setInStoreFlag(int inStoreFlag) {
	this.inStoreFlag = inStoreFlag;
}
public int getIsCanGive() {
	return isCanGive;
}
public void setIsCanGive(int isCanGive) {
	this.isCanGive = isCanGive;
}
public int getGroupTimeSpan() {
	return groupTimeSpan;
}
public void setGroupTimeSpan(int groupTimeSpan) {
	this.groupTimeSpan = groupTimeSpan;
}
public List<AddrSetBean> getAddrSetList() {
	return addrSetList;
}
public void setAddrSetList(List<AddrSetBean> addrSetList) {
	this.addrSetList = addrSetList;
}
public List<GroupSetBean> getGroupSetList() {
	return groupSetList;
}
public void setGroupSetList(List<GroupSetBean> groupSetList) {
	this.groupSetList = groupSetList;
}

public List<AddressOtherBean> getAddressOtherBeanList() {
	return addressOtherBeanList;
}
public void setAddressOtherBeanList(List<AddressOtherBean> addressOtherBeanList) {
	this.addressOtherBeanList = addressOtherBeanList;
}
public int getModifyValiState() {
	return modifyValiState;
}
public void setModifyValiState(int modifyValiState) {
	this.modifyValiState = modifyValiState;
}

}
