/*
 * Describes one store as the server delivers it: name, address, coordinates, contact, opening
 * hours and counts. Jackson binds it to JSON through the key in each @JsonProperty and ignores
 * unknown keys. Missing keys leave null text, 0 counts and 0.0 coordinates.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName(value = "StoreInfoProRes")
@JsonIgnoreProperties(ignoreUnknown = true)
/**
 * 门店信息实体类
 */
public class StoreInfoProRes implements Serializable
{
    /**
     * Jackson skips static fields, so this version number never appears in the JSON and only
     * matters for Java serialization of the bean.
     */
    @JsonIgnoreProperties
    private static final long serialVersionUID = 4237829255460383436L;
    
    /** The biname. */
    @JsonProperty("Biname")
    private  String biname; // 门店名称
    
    /** The address. */
    @JsonProperty("Address")
    private String address;
    
    /** The longitude. */
    @JsonProperty("Longitude")
    private double longitude;
    
    /** The latitude. */
    @JsonProperty("Latitude")
    private double latitude;
    
    /** The phone. */
    @JsonProperty("Phone")
    private String phone; 
    
    /** The atten. */
    @JsonProperty("Atten")
    private String atten; 
     
    /** The open time. */
    @JsonProperty("OpenTime")
    private String openTime; 
     
    /** The close time. */
    @JsonProperty("CloseTime")
    private String closeTime; 
     
    /** The member count. */
    @JsonProperty("MemberCount")
    private int memberCount;
    
    /** The item count. */
    @JsonProperty("ItemCount")
    private int ItemCount;
    
    /**
     * The field, getter and setter all keep the server's spelling ReginCode, so callers use
     * getReginCode and setReginCode.
     */
    @JsonProperty("ReginCode")
    private String reginCode ;

    /**
     * ItemDesc and ItemCount have capitalised field names, so their setters assign without this,
     * and their JSON keys still come from the annotations.
     */
    @JsonProperty("ItemDesc")
    private String  ItemDesc ;
    
	/**
	 * @return the itemDesc
	 */
	public String getItemDesc() {
		return ItemDesc;
	}

	/**
	 * @param itemDesc the itemDesc to set
	 */
	public void setItemDesc(String itemDesc) {
		ItemDesc = itemDesc;
	}

	public String getReginCode() {
		return reginCode;
	}

	public void setReginCode(String reginCode) {
		this.reginCode = reginCode;
	}

	public String getBiname() {
		return biname;
	}

	public void setBiname(String biname) {
		this.biname = biname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Coordinates are plain doubles with no range check; an absent key gives 0.0, which is a real
	 * map position, so callers cannot tell it from missing data.
	 */
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAtten() {
		return atten;
	}

	public void setAtten(String atten) {
		this.atten = atten;
	}

	/**
	 * Opening and closing times are kept as the server's text, with no parsing and no check that
	 * opening comes before closing.
	 */
	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getItemCount() {
		return ItemCount;
	}

	public void setItemCount(int itemCount) {
		ItemCount = itemCount;
	}
    
    
    
    
}
