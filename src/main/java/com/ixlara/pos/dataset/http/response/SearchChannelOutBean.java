/*
 * Holds one result row of a channel search as the server returns it. Jackson fills it from the
 * PascalCase keys named in each @JsonProperty, and ignoreUnknown drops any key the class does not
 * declare. A missing key leaves its field at the Java default, which is null for text and 0 for
 * the counts. The getters and setters only copy values, so the counters are never checked against
 * each other.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 搜索公众号信息返回POJO
 */
@JsonRootName(value = "SearchChannelOutBean")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchChannelOutBean implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes copies serialized earlier
	 * fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -5207120871572640944L;
	/**
	 * Fields are package-private, so Jackson binds them through the annotations and the public
	 * accessors below, and classes in this package can also read them directly.
	 */
	@JsonProperty("BusinessName")
	String businessName;
	@JsonProperty("StoreName")
	String storeName;
	@JsonProperty("ItemSetName")
	String itemSetName;
	@JsonProperty("CodeGuid")
	String codeGuid;
	@JsonProperty("SendUrl")
	String sendUrl ;
	@JsonProperty("ItemCode")
	String itemCode ;
	@JsonProperty("ItemSetGuid")
	String itemSetGuid ;
	/**
	 * The JSON key keeps its upper-case DTF prefix, while the field and its accessors use the
	 * spelling dTF_ItemCode, so callers go through getdTF_ItemCode and setdTF_ItemCode.
	 */
	@JsonProperty("DTF_ItemCode")
	String dTF_ItemCode ;
	@JsonProperty("SendCount")
	int  sendCount ;     //  发送渠道数量
	@JsonProperty("CompName")
	String compName ;
	
	@JsonProperty("StoreWxFans")
	int   storeWxFans ;   ///本店微信粉丝
	@JsonProperty("StoreQunFans")
	int   storeQunFans ;   ///本店群粉丝数
	@JsonProperty("CityStoreCount")
	int   cityStoreCount ;   ////全城店铺数
	@JsonProperty("CityStoreWxFans")
	int   cityStoreWxFans ;  //全城微信粉丝
	@JsonProperty("CityStoreQunFans")
	int   cityStoreQunFans ;   /////全城群粉丝数 
	/**
	 * Kept as a String, unlike the int counters around it, so any arithmetic on the total needs
	 * parsing first, and an absent key gives null rather than 0.
	 */
	@JsonProperty("Bak")
	String  bak ;   ///粉丝总数
	
	
	/**
	 * Both counters are plain ints, and nothing here keeps the use count at or below the got
	 * count.
	 */
	@JsonProperty("GotCount")
	int  gotCount ;    // 领取数量
	@JsonProperty("UseCount")
	int   useCount ;   // 使用数量

	
	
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

	public String getItemSetName() {
		return itemSetName;
	}

	public void setItemSetName(String itemSetName) {
		this.itemSetName = itemSetName;
	}

	public String getCodeGuid() {
		return codeGuid;
	}

	public void setCodeGuid(String codeGuid) {
		this.codeGuid = codeGuid;
	}

	public String getSendUrl() {
		return sendUrl;
	}

	public void setSendUrl(String sendUrl) {
		this.sendUrl = sendUrl;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemSetGuid() {
		return itemSetGuid;
	}

	public void setItemSetGuid(String itemSetGuid) {
		this.itemSetGuid = itemSetGuid;
	}

	public String getdTF_ItemCode() {
		return dTF_ItemCode;
	}

	public void setdTF_ItemCode(String dTF_ItemCode) {
		this.dTF_ItemCode = dTF_ItemCode;
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public int getStoreWxFans() {
		return storeWxFans;
	}

	public void setStoreWxFans(int storeWxFans) {
		this.storeWxFans = storeWxFans;
	}

	public int getStoreQunFans() {
		return storeQunFans;
	}

	public void setStoreQunFans(int storeQunFans) {
		this.storeQunFans = storeQunFans;
	}

	public int getCityStoreCount() {
		return cityStoreCount;
	}

	public void setCityStoreCount(int cityStoreCount) {
		this.cityStoreCount = cityStoreCount;
	}

	public int getCityStoreWxFans() {
		return cityStoreWxFans;
	}

	public void setCityStoreWxFans(int cityStoreWxFans) {
		this.cityStoreWxFans = cityStoreWxFans;
	}

	public int getCityStoreQunFans() {
		return cityStoreQunFans;
	}

	public void setCityStoreQunFans(int cityStoreQunFans) {
		this.cityStoreQunFans = cityStoreQunFans;
	}

	public String getBak() {
		return bak;
	}

	public void setBak(String bak) {
		this.bak = bak;
	}

	public int getGotCount() {
		return gotCount;
	}

	public void setGotCount(int gotCount) {
		this.gotCount = gotCount;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
	
	
}
