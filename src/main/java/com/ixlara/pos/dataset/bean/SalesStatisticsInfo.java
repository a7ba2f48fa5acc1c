/*
 * Maps one sales statistics row from JSON, keeping coupon and item identifiers, a channel note,
 * sales and commission totals, a unit name, and got and used counts. Unknown keys are skipped on
 * read. All numeric fields are primitives, so keys missing from the JSON leave them at 0 or 0.0
 * instead of null.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesStatisticsInfo implements Serializable {

	@JsonProperty("CouponID")
	private String couponID;
	@JsonProperty("ChannelNote")
	private String channelNote;
	@JsonProperty("ItemTitle")
	private String itemTitle;
	@JsonProperty("Sales")
	private double sales;
	/**
	 * The key string must stay exactly as written to match incoming JSON; the field name can
	 * change freely because the annotation fixes the key.
	 */
	@JsonProperty("SumCommisson")
	private double sumCommisson;
	@JsonProperty("UnitName")
	private String unitName;
	/**
	 * Counts are ints, so a value above Integer.MAX_VALUE cannot be held and makes deserialization
	 * fail.
	 */
	@JsonProperty("GotCount")
	private int gotCount;
	@JsonProperty("UseCount")
	private int useCount;

	public String getCouponID() {
		return couponID;
	}

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}

	public String getChannelNote() {
		return channelNote;
	}

	public void setChannelNote(String channelNote) {
		this.channelNote = channelNote;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public double getSales() {
		return sales;
	}

	public void setSales(double sales) {
		this.sales = sales;
	}

	public double getSumCommisson() {
		return sumCommisson;
	}

	public void setSumCommisson(double sumCommisson) {
		this.sumCommisson = sumCommisson;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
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
