/*
 * Request for searching the channels a coupon can be distributed to; the coupon is identified by
 * the CouponID key.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * Description:搜索可以分发到的渠道请求bean
 */

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("SearchChannelListInBean")
public class SearchChannelListInBean extends BaseInBean {

    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    @JsonProperty("CouponID")
    String couponID;

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }


}
