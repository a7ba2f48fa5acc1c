/*
 * Carries the paging, store and date-range parameters of a coupon sales query, written under the
 * capitalized JSON keys given by the annotations.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 优惠券销售情况请求（领取佣金、渠道领取核销请求的父类）
 */
public class QueryCouponSalesInfoReq extends BaseInBean {

    /**
     * Page number as sent; no base or default is set here, so an unset value goes out as 0.
     */
    @JsonProperty("PageIndex")
    private int pageIndex;

    /**
     * Rows per page; like pageIndex it is a primitive, so it serializes as 0 when never set.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("StoreGuid")
    private String storeGuid;

    /**
     * Both dates are plain strings passed through unchanged; no format is checked here, so the
     * caller must supply the form the request needs.
     */
    @JsonProperty("BeginDate")
    private String beginDate;

    @JsonProperty("EndDate")
    private String endDate;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
