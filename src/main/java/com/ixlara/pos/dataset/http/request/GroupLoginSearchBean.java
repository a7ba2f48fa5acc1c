/*
 * Paged request for per-store coupon counts: PageSize and PageIndex select the slice, and
 * VersionNo travels as a string.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 查询各门店优惠券张数的请求（queryCountOfSelfCoupons / queryCountOfChannelCoupons）
 */
public class GroupLoginSearchBean extends BaseInBean {

    @JsonProperty("PageSize")
    private int pageSize;

    /**
     * An int, so an unset index is sent as 0 rather than left out.
     */
    @JsonProperty("PageIndex")
    private int pageIndex;

    /**
     * A String, so an unset value is null rather than 0.
     */
    @JsonProperty("VersionNo")
    private String versionNo;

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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
