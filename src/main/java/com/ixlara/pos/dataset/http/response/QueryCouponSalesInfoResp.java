/*
 * Carries a sales total and a list of per-coupon sales rows from a JSON response. SumSales fills
 * the total, and each SaleList element becomes a nested SaleListInfo row keyed by coupon ID.
 * Unknown keys are ignored at both levels.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 获渠道销售利润列表
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryCouponSalesInfoResp implements Serializable {
	/**
	 * The total is taken as sent; nothing here checks that it equals the sum of the rows' Sales
	 * values.
	 */
	@JsonProperty("SumSales")
	private double sumSales;
	/**
	 * The field stays null when the SaleList key is absent, so callers must check it before
	 * iterating.
	 */
	@JsonProperty("SaleList")
	private List<SaleListInfo> saleList;
	public double getSumSales() {
		return sumSales;
	}
	public void setSumSales(double sumSales) {
		this.sumSales = sumSales;
	}
	public List<SaleListInfo> getSaleList() {
		return saleList;
	}
	public void setSaleList(List<SaleListInfo> saleList) {
		this.saleList = saleList;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SaleListInfo implements Serializable{
		@JsonProperty("CouponID")
		private String couponID;
		@JsonProperty("ChannelNote")
		private String channelNote;
		@JsonProperty("ItemTitle")
		private String itemTitle;
		/**
		 * The amount is a double read directly from the row, with no rounding or currency handling
		 * in this class.
		 */
		@JsonProperty("Sales")
		private double sales;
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
	}
}
