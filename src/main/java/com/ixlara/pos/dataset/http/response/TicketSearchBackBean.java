/*
 * Holds one coupon entry of a coupon search result, read from JSON by Jackson with unknown keys
 * skipped. Most accessors just copy fields. The two money getters, getCurrentCommission and
 * getmCostSum, return text made by MoneyFormatter, while their setters take a double, so callers
 * read formatted strings but write raw amounts. Fields are declared between the methods rather
 * than at the top. The send state, the counts and the share and group texts are stored as
 * received, without checks.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fenvenix.framework.util.MoneyFormatter;

import java.io.Serializable;

/**
 * 优惠券检索列表返回POJO
 */
@JsonRootName(value = "TicketSearchBackBean")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketSearchBackBean implements Serializable {
	@JsonProperty("ChannelDetailGuid")
	String channelDetailGuid;// 发送Guid
	/**
	 * Commission is a whole number, while the amount in CurrentCommission is a double shown
	 * through MoneyFormatter.
	 */
	@JsonProperty("Commission")
	int commission;// 用于计算佣金的
	@JsonProperty("Logo")
	String logo;
	public int getMchCreateFlag() {
		return mchCreateFlag;
	}

	public void setMchCreateFlag(int mchCreateFlag) {
		this.mchCreateFlag = mchCreateFlag;
	}

	/**
	 * MchCreateFlag is declared after its accessors, and this class never interprets its values.
	 */
	@JsonProperty("MchCreateFlag")
	int mchCreateFlag;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getmSareContent() {
		return mSareContent;
	}

	public void setmSareContent(String mSareContent) {
		this.mSareContent = mSareContent;
	}

	public String getmSareTitle() {
		return mSareTitle;
	}

	public void setmSareTitle(String mSareTitle) {
		this.mSareTitle = mSareTitle;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/**
	 * The share title and content fields use the spelling mSare, and the accessors getmSareTitle
	 * and getmSareContent keep it.
	 */
	@JsonProperty("ShareTitle")
	String mSareTitle;// 分享标题
	@JsonProperty("ShareContent")
	String mSareContent;// 分享内容
	@JsonProperty("PreviewUrl")
	String previewUrl;
	@JsonProperty("CouponID")
	String couponID;// 券ID
	@JsonProperty("ItemTitle")
	String itemTitle; // 优惠券标题
	/**
	 * Stored as a double but exposed by getmCostSum as formatted text.
	 */
	@JsonProperty("CostSum")
	double mCostSum; // 花费的总额
	@JsonProperty("ReadCount")
	int mReadCount;// 读取的数量
	@JsonProperty("ChannelCount")
	int mChannelCount;// 发送消息条数
	@JsonProperty("GotCount")
	int gotCount;// 领取数量
	@JsonProperty("UseCount")
	int useCount;// 使用数量
	@JsonProperty("CreateTime")
	String createTime;// 创建时间

	@JsonProperty("SendCount")
	int sendCount;// 发送次数
	@JsonProperty("ItemType")
	int itemType;
	@JsonProperty("ItemUrl")
	String itemUrl;
	@JsonProperty("CurrentCommission")
	double currentCommission ;    ///  金额   
	@JsonProperty("ValidNote")
	String ValidNote;// 有效期说明

	
	public String getChannelDetailGuid() {
		return channelDetailGuid;
	}

	public void setChannelDetailGuid(String channelDetailGuid) {
		this.channelDetailGuid = channelDetailGuid;
	}

	public int getCommission() {
		return commission;
	}

	public void setCommission(int commission) {
		this.commission = commission;
	}

	public String getCouponID() {
		return couponID;
	}

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}

	/**
	 * Identify the merchant the coupon comes from; both stay null if their keys are absent.
	 */
	@JsonProperty("FromBusinessGuid")
	String fromBusinessGuid;// 商户guid
	@JsonProperty("FromBusinessName")
	String fromBusinessName;// 商户名称

	/**
	 * Remaining count and remaining days are plain ints, and nothing here keeps them non-negative.
	 */
	@JsonProperty("RemainingCount")
	int remainingCount;// 剩余数量
	@JsonProperty("RemainingDays")
	int remainingDays;// 剩余天数
	@JsonProperty("Settlement")
	int settlement;// 结算数量

	/**
	 * Nothing keeps the value within the listed states; any int the server sends is stored.
	 */
	@JsonProperty("SendState")
	int mSendState;// 发送状态(0 创建中 1 等待中 2 发送中 3 发送完成 4 同步完成 </br>
					// 5 已放弃 6 待审核 7 发送准备 8 待开发布（定时） 9发送准备（定时）)

	
	@JsonProperty("GroupLinkUrl")
	private String groupLinkUrl ;
	/**
	 * The group link, title, description and logo fields are private, unlike most fields here, so
	 * code outside the class reaches them only through their accessors.
	 */
	@JsonProperty("GroupTitle")
	private String groupTitle ;
	@JsonProperty("GroupDesc")
	private String groupDesc ;
	@JsonProperty("GroupLogo")
	private String groupLogo ;
    
	/**
	 * PlatUrl is private like the group fields and is kept as plain text.
	 */
	@JsonProperty("PlatUrl")
	private String platUrl;
	
	
		public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

		/**
		 * Formats the raw amount for display with MoneyFormatter; the caller always gets a String
		 * and never the double itself.
		 */
		public String getCurrentCommission() {
		String Ret = "";
		try {
			Ret = MoneyFormatter.format(currentCommission);
		} catch (Exception e) {
			// The fallback keeps the getter from throwing and returns Java's default double text,
			// for example "12.5" for a stored 12.5 or "3.0" for 3.
			Ret = "" + currentCommission;
		}
		return Ret;
	}

	public void setCurrentCommission(double currentCommission) {
		this.currentCommission = currentCommission;
	}

		public String getFromBusinessGuid() {
		return fromBusinessGuid;
	}

	public void setFromBusinessGuid(String fromBusinessGuid) {
		this.fromBusinessGuid = fromBusinessGuid;
	}

		public String getFromBusinessName() {
		return fromBusinessName;
	}

	public void setFromBusinessName(String fromBusinessName) {
		this.fromBusinessName = fromBusinessName;
	}

	public int getGotCount() {
		return gotCount;
	}

	public void setGotCount(int gotCount) {
		this.gotCount = gotCount;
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

		public String getItemUrl() {
		return itemUrl;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

		public int getmChannelCount() {
		return mChannelCount;
	}

	public void setmChannelCount(int mChannelCount) {
		this.mChannelCount = mChannelCount;
	}

		/**
		 * Same pattern as getCurrentCommission: MoneyFormatter first, and on any exception the
		 * plain double text, for instance "0.0" for a cost that was never set.
		 */
		public String getmCostSum() {
		String Ret = "";
		try {
			Ret = MoneyFormatter.format(mCostSum);
		} catch (Exception e) {
			Ret = "" + mCostSum;
		}
		return Ret;
	}

	/**
	 * The setter takes the raw double, so a value read from getmCostSum must be parsed before it
	 * can be passed back.
	 */
	public void setmCostSum(double mCostSum) {
		this.mCostSum = mCostSum;
	}

		public int getmReadCount() {
		return mReadCount;
	}

	public void setmReadCount(int mReadCount) {
		this.mReadCount = mReadCount;
	}

		public int getmSendState() {
		return mSendState;
	}

	public void setmSendState(int mSendState) {
		this.mSendState = mSendState;
	}

		public int getRemainingCount() {
		return remainingCount;
	}

	public void setRemainingCount(int remainingCount) {
		this.remainingCount = remainingCount;
	}

		public int getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(int remainingDays) {
		this.remainingDays = remainingDays;
	}

		public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	
	public int getSettlement() {
		return settlement;
	}

	public void setSettlement(int settlement) {
		this.settlement = settlement;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public String getValidNote() {
		return ValidNote;
	}

	public void setValidNote(String validNote) {
		ValidNote = validNote;
	}

	

	public String getGroupLinkUrl() {
		return groupLinkUrl;
	}

	public void setGroupLinkUrl(String groupLinkUrl) {
		this.groupLinkUrl = groupLinkUrl;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	/**
     * @return the platUrl
     */
    public String getPlatUrl() {
        return platUrl;
    }

    /**
     * @param platUrl the platUrl to set
     */
    public void setPlatUrl(String platUrl) {
        this.platUrl = platUrl;
    }

}
