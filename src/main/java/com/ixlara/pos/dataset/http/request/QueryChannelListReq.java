/*
 * Paged request for the promotion channels of one coupon, keyed by CouponID.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 查询优惠券推广渠道列表的请求（queryChannelListEx）
 */
public class QueryChannelListReq extends BaseInBean {

    /**
     * This is the same CouponID key that SearchStoreListReq uses.
     */
    @JsonProperty("CouponID")
    private String couponID;

    /**
     * Paging values are ints, so a request built without setters asks for PageSize 0 and PageIndex
     * 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
