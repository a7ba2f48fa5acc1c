/*
 * Describes one coupon set in a coupon search: codes, send and view URLs, the owning merchant, the
 * creation time and the send, got and use counts. Jackson reads it from JSON and ignores unknown
 * keys. Unlike SearchShOutBean and TicketSearchBackBean, it does not implement Serializable, so it
 * cannot travel as a Serializable extra in an Intent or Bundle.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 券检索
 */
@JsonRootName(value = "TicketSearchBean")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketSearchBean {
	 @JsonProperty("ItemCode")
	 String itemCode;    //  itemcode
	 @JsonProperty("SendUrl")
	 String sendUrl;    //  发放地址
	 @JsonProperty("CoupViewUrl")
	 String  CoupViewUrl ;  //  查看地址
	 @JsonProperty("BusinessName")
	 String   businessName ;  //商户名称
	 @JsonProperty("ServiceAddress")
	 String   serviceAddress ;  //服务地址
	 /**
	  * The class only stores this error address and never switches to it itself.
	  */
	 @JsonProperty("ConnStr")
	 String   connStr ;   //--异常时显示的地址
	 @JsonProperty("ItemSetName")
	 String   itemSetName ;   //发放活动名称
	 @JsonProperty("ItemSetGuid")
     String   itemSetGuid ;   //  券Guid
     @JsonProperty("FromBusGuid")
     String    fromBusGuid ;  //  商户Guid
     @JsonProperty("CreateTime")
     String      createTime ;  //创建时间
     /**
      * Send, got and use counts default to 0 when absent and are not checked against each other.
      */
     @JsonProperty("SendCount")
     int  sendCount ;    //  发放量
     @JsonProperty("GotCount")
     int  gotCount ;    // 领取数量
     @JsonProperty("UseCount")
     int   useCount ;    //使用数量
     /**
      * Only 0, 1 and 9 are listed as states, but any int is accepted and stored.
      */
     @JsonProperty("ItemState")
     int  itemState ;    // ItemState : 0 已发布 1 营销中 9 关闭
     
     /**
      * Holds a one-letter code, one of A, B, C, D or U as listed in the comment, kept as a String
      * with no check that it is one of those letters.
      */
     @JsonProperty("FromBusType")
     String FromBusType ;    //来源商户类型 U---微小店主 （微小(可申请券.优惠券)）D---微店铺主 （微小（可申请券.优惠券）、微店（优惠券））C---连锁分店主 （微小（可申请券.优惠券）、连锁（可申请券）） B---连锁店主 （连锁（可申请券）） A=--商户  仅做业务数据统计
     @JsonProperty("FromBicode")
     String FromBicode ;  //  商户bi
     
     
	/**
	 * Accessors follow the field spelling, so the fields that start with a capital, CoupViewUrl,
	 * FromBusType and FromBicode, are set without this.
	 */
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getFromBicode() {
		return FromBicode;
	}
	public void setFromBicode(String fromBicode) {
		FromBicode = fromBicode;
	}
	public String getFromBusType() {
		return FromBusType;
	}
	public void setFromBusType(String fromBusType) {
		FromBusType = fromBusType;
	}
	public String getCoupViewUrl() {
		return CoupViewUrl;
	}
	public void setCoupViewUrl(String coupViewUrl) {
		CoupViewUrl = coupViewUrl;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getSendUrl() {
		return sendUrl;
	}
	public void setSendUrl(String sendUrl) {
		this.sendUrl = sendUrl;
	}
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
	public String getServiceAddress() {
		return serviceAddress;
	}
	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
	
	public String getConnStr() {
		return connStr;
	}
	public void setConnStr(String connStr) {
		this.connStr = connStr;
	}
	public String getFromBusGuid() {
		return fromBusGuid;
	}
	public void setFromBusGuid(String fromBusGuid) {
		this.fromBusGuid = fromBusGuid;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
	public int getUseCount() {
		return useCount;
	}
	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
    /**
     * Returns the raw state code; turning 0, 1 or 9 into a label is left to callers.
     */
    public int getItemState() {
        return itemState;
    }
    public void setItemState(int itemState) {
        this.itemState = itemState;
    }
     
	 
}
