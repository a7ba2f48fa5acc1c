/*
 * Search request for a paged, sorted business list that can be narrowed by keyword, industry,
 * coupon and category. Callers fill the fields through setters. The JSON keys come from the
 * annotations, so renaming a field does not change the wire format.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("SearchBusinessListReq")
public class SearchBusinessListReq extends BaseInBean{

    @JsonProperty("Keyword")
    private String keyword;


    /**
     * Starts as an empty string rather than null, so the key carries a string value unless a
     * caller sets it to null.
     */
    @JsonProperty("Industry")
    private String industry = "" ;

    /**
     * The paging, sorting and category values are primitive ints and cannot be null; any one left
     * unset goes out as 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    @JsonProperty("SortKey")
    private int sortKey;

    @JsonProperty("SortMode")
    private int sortMode;

    /**
     * Unlike the int fields, this stays null until a caller sets it.
     */
    @JsonProperty("CouponID")
    private String couponID;

    @JsonProperty("Category")
    private int category;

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

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
