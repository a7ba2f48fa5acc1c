/*
 * Paged request for the cities where the merchant's coupons apply, carrying a Keyword string and
 * paging values.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 商户使用的优惠券城市列表请求
 */
public class QueryCoupCityListReq extends BaseInBean {

    /**
     * Null when never set; Jackson then writes a JSON null for it by default.
     */
    @JsonProperty("Keyword")
    private String keyword;

    /**
     * Unset paging ints go out as 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
