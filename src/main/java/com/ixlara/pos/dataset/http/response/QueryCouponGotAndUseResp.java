/*
 * Carries coupon take-up totals from a JSON response together with a list of per-date rows. The
 * outer object holds the overall got and use counts, and each nested CouponGotAndUse row holds one
 * date string with its own two counts. Unknown keys are ignored at both levels.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券领取和使用数据统计
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryCouponGotAndUseResp implements Serializable {
	private static final long serialVersionUID = 3624944323107709717L;
	@JsonProperty("AllGotCount")
	int allGotCount;
	@JsonProperty("AllUseCount")
	int allUseCount;
	
	/**
	 * The field is declared as ArrayList, so the mapper builds an ArrayList from the GotAndUseList
	 * array. If the key is missing, the field stays null instead of empty, so callers must check
	 * it before iterating.
	 */
	@JsonProperty("GotAndUseList")
	ArrayList<CouponGotAndUse> gotAndUseList;
	
	public int getAllGotCount() {
		return allGotCount;
	}
	public void setAllGotCount(int allGotCount) {
		this.allGotCount = allGotCount;
	}
	public int getAllUseCount() {
		return allUseCount;
	}
	public void setAllUseCount(int allUseCount) {
		this.allUseCount = allUseCount;
	}
	public ArrayList<CouponGotAndUse> getGotAndUseList() {
		return gotAndUseList;
	}
	public void setGotAndUseList(ArrayList<CouponGotAndUse> gotAndUseList) {
		this.gotAndUseList = gotAndUseList;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CouponGotAndUse implements Serializable {
		private static final long serialVersionUID = -1914446764664004611L;
		/**
		 * The date is kept as the raw string from the response; nothing here parses it or checks
		 * its format.
		 */
		@JsonProperty("GotDate")
		String gotDate;
		@JsonProperty("GotCount")
		int gotCount;
		@JsonProperty("UseCount")
		int useCount;
		public String getGotDate() {
			return gotDate;
		}
		public void setGotDate(String gotDate) {
			this.gotDate = gotDate;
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
}
