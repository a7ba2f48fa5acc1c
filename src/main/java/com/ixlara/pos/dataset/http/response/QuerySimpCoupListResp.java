/*
 * Holds one coupon entry from a JSON response, binding the CouponID and CoupTitle keys to two
 * strings and ignoring other keys. It is Serializable with a fixed serialVersionUID, so serialized
 * instances stay compatible while the fields are unchanged.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 查询渠道券列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuerySimpCoupListResp implements Serializable {
	private static final long serialVersionUID = -8196717921333323670L;
	@JsonProperty("CouponID")
	String couponID;
	@JsonProperty("CoupTitle")
	String coupTitle;
	
	public String getCoupTitle() {
		return coupTitle;
	}
	public void setCoupTitle(String coupTitle) {
		this.coupTitle = coupTitle;
	}
	public String getCouponID() {
		return couponID;
	}
	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}
	
}
