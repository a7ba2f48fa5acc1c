/*
 * Paged request for a short coupon list, with an int SearchType and a string SearchID on top of
 * PageSize and PageIndex.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 简单优惠券列表请求
 */
public class QuerySimpCoupListReq extends BaseInBean {

    /**
     * Shares the SearchType and SearchID keys with QueryCouponGotAndUseReq.
     */
    @JsonProperty("SearchType")
    private int searchType;

    @JsonProperty("SearchID")
    private String searchID;

    /**
     * Paging ints default to 0 when unset, so a request built without setters asks for PageSize 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchID() {
        return searchID;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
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
