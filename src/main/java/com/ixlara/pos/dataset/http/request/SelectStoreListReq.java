/*
 * Paged store list request filtered by a Keyword string and a CityID string.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 门店列表查询请求参数
 */
public class SelectStoreListReq extends BaseInBean {

    @JsonProperty("Keyword")
    private String keyword;

    /**
     * Uses the same CityID key as QueryCoupStoreListReq.
     */
    @JsonProperty("CityID")
    private String cityID;

    /**
     * Paging values are ints, so unset ones go out as 0, unlike the string filters, which stay
     * null.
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

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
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
