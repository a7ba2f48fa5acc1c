/*
 * Paged, sortable search for the stores where a coupon can be promoted. It carries keyword and
 * industry filters, a sort key and mode, and the CouponID the search is for.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 查询可推广门店列表的请求（queryChannelStoreListEx）
 */
public class SearchStoreListReq extends BaseInBean {

    @JsonProperty("Keyword")
    private String keyword;

    /**
     * Industry is a string filter and stays null when unset.
     */
    @JsonProperty("Industry")
    private String industry;

    /**
     * Unset paging ints go out as 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    /**
     * SortKey is a free string and SortMode an int; neither is checked here, so any value is sent
     * as given.
     */
    @JsonProperty("SortKey")
    private String sortKey;

    /**
     * Left unset, SortMode goes out as 0.
     */
    @JsonProperty("SortMode")
    private int sortMode;

    /**
     * This is the same CouponID key that QueryChannelListReq uses.
     */
    @JsonProperty("CouponID")
    private String couponID;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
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

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }
}
