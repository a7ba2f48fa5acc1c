/*
 * Paged request for the stores that use the merchant's coupons in one city, chosen by CityID.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 商户使用的优惠券门店列表请求
 */
public class QueryCoupStoreListReq extends BaseInBean {

    /**
     * SelectStoreListReq uses the same CityID key; the value is passed through as a string.
     */
    @JsonProperty("CityID")
    private String cityID;

    /**
     * Unset paging ints go out as 0.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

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
