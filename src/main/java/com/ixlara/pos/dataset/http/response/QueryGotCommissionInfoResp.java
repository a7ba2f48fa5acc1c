/*
 * Carries a commission total and per-coupon commission rows from a JSON response. The mapper fills
 * the outer SumCommisson value and each nested CommissonListInfo row, ignoring unknown keys at
 * both levels.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 获取渠道佣金列表
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryGotCommissionInfoResp implements Serializable {

	/**
	 * The JSON keys are spelled Commisson, so the annotation values must match the server's keys
	 * exactly. The same key name SumCommisson is reused inside each row for that row's own amount.
	 */
	@JsonProperty("SumCommisson")
	private double sumCommisson;
	/**
	 * The field stays null when the CommissonList key is missing, not an empty list.
	 */
	@JsonProperty("CommissonList")
	private List<CommissonListInfo> commissonList;
	
	
	public double getSumCommisson() {
		return sumCommisson;
	}
	public void setSumCommisson(double sumCommisson) {
		this.sumCommisson = sumCommisson;
	}
	public List<CommissonListInfo> getCommissonList() {
		return commissonList;
	}
	public void setCommissonList(List<CommissonListInfo> commissonList) {
		this.commissonList = commissonList;
	}


	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CommissonListInfo implements Serializable {
		@JsonProperty("CouponID")
		private String couponID;
		@JsonProperty("ItemTitle")
		private String itemTitle;
		@JsonProperty("SumCommisson")
		private double sumCommisson;
		/**
		 * The unit name is a free string returned alongside the amount; this class does not
		 * combine it with sumCommisson or convert between units.
		 */
		@JsonProperty("UnitName")
		private String unitName;
		public String getCouponID() {
			return couponID;
		}
		public void setCouponID(String couponID) {
			this.couponID = couponID;
		}
		public String getItemTitle() {
			return itemTitle;
		}
		public void setItemTitle(String itemTitle) {
			this.itemTitle = itemTitle;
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
		
	}
}
