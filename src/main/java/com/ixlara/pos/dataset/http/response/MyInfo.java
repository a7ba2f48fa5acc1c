/*
 * Holds thirteen values decoded from one JSON object: names, links, balances, counts and several
 * int flags. Each value is bound to its capitalized key, and unknown keys are skipped. The class
 * only stores values, so it does no math on the balances and no checks on the flags.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("MyInfo")
public class MyInfo {
	@JsonProperty("UnitName")
	private String unitName;
	@JsonProperty("Logo")
	private String logo;
	@JsonProperty("StoreCount")
	private int storeCount;
	/**
	 * Money amounts are held as double, so sums made from them can carry binary rounding; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	@JsonProperty("Balance")
	private double balance;
	@JsonProperty("PlatUrl")
	private String platUrl;
	@JsonProperty("StoreUrl")
	private String storeUrl;
	/**
	 * Flags arrive as ints rather than booleans, an absent key leaves 0, and this class gives no
	 * meaning to any value.
	 */
	@JsonProperty("CertifyFlag")
	private int certifyFlag;
	@JsonProperty("CommBalance")
	private double commBalance;
	/**
	 * A missing count also reads back as 0, the same as a real zero, so the two cases cannot be
	 * told apart here.
	 */
	@JsonProperty("UnreadMsgCount")
	private int unreadMsgCount;
	/**
	 * The message ID is text rather than a number, and it stays null when the key is absent.
	 */
	@JsonProperty("NewMsgID")
	private String newMsgID;
	@JsonProperty("NewMsgTitle")
	private String newMsgTitle;
	/**
	 * Like CertifyFlag, this is an int read as is, with no check on its range.
	 */
	@JsonProperty("IsNewVersion")
	private int isNewVersion;
	@JsonProperty("NewMsgType")
	private int newMsgType;

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getStoreCount() {
		return storeCount;
	}
	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public String getPlatUrl() {
		return platUrl;
	}
	public void setPlatUrl(String platUrl) {
		this.platUrl = platUrl;
	}
	public String getStoreUrl() {
		return storeUrl;
	}
	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}
	public int getCertifyFlag() {
		return certifyFlag;
	}
	public void setCertifyFlag(int certifyFlag) {
		this.certifyFlag = certifyFlag;
	}
	public double getCommBalance() {
		return commBalance;
	}
	public void setCommBalance(double commBalance) {
		this.commBalance = commBalance;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getNewMsgID() {
		return newMsgID;
	}

	public void setNewMsgID(String newMsgID) {
		this.newMsgID = newMsgID;
	}

	public String getNewMsgTitle() {
		return newMsgTitle;
	}

	public void setNewMsgTitle(String newMsgTitle) {
		this.newMsgTitle = newMsgTitle;
	}

	public int getIsNewVersion() {
		return isNewVersion;
	}

	public void setIsNewVersion(int isNewVersion) {
		this.isNewVersion = isNewVersion;
	}

	public int getNewMsgType() {
		return newMsgType;
	}

	public void setNewMsgType(int newMsgType) {
		this.newMsgType = newMsgType;
	}
}
