/*
 * Carries one merchant row of a merchant list search. Jackson fills it from the capitalised JSON
 * keys in the @JsonProperty annotations and skips any unknown keys.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 检索商户列表
 */
@JsonRootName(value = "SearchShOutBean")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchShOutBean implements Serializable{
	
	private static final long serialVersionUID = -520712087557260844L;

	/**
	 * Field names start with a capital letter to mirror the JSON keys, which is why each setter
	 * assigns without this: the lower-case parameter never shadows the field.
	 */
	@JsonProperty("StoreName")
	String  StoreName   ;     //   店铺名称
	@JsonProperty("Bicode")
	String  Bicode ;        //   商户Bi号
	@JsonProperty("BusinessName")
	String  BusinessName ;   //  商户名称
	/**
	 * An absent MemberCount leaves 0, which cannot be told apart from a merchant that really has
	 * no members.
	 */
	@JsonProperty("MemberCount")
	int    MemberCount ;    //  会员总数 
	@JsonProperty("BusinessGuid")
	String BusinessGuid ;   //   商户唯一标识
	@JsonProperty("Address")
	String  Address ;     //  门店地址
	@JsonProperty("Tel")
	String  Tel ;        //  电话
	/**
	 * Distence is kept as the text the server sends, so sorting by distance needs parsing, and the
	 * spelling Distence must match the server key exactly.
	 */
	@JsonProperty("Distence")
	String Distence ;    //   距离
	
	
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getBicode() {
		return Bicode;
	}
	public void setBicode(String bicode) {
		Bicode = bicode;
	}
	public String getBusinessName() {
		return BusinessName;
	}
	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}
	public int getMemberCount() {
		return MemberCount;
	}
	public void setMemberCount(int memberCount) {
		MemberCount = memberCount;
	}
	public String getBusinessGuid() {
		return BusinessGuid;
	}
	public void setBusinessGuid(String businessGuid) {
		BusinessGuid = businessGuid;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getDistence() {
		return Distence;
	}
	public void setDistence(String distence) {
		Distence = distence;
	}
	

	
}
