/*
 * Request for coupon claim and redemption figures over a date range. An int SearchType and a
 * string SearchID choose what is queried.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 优惠券领取及核销情况请求
 */
public class QueryCouponGotAndUseReq extends BaseInBean {

    @JsonProperty("SearchType")
    private int searchType;

    @JsonProperty("SearchID")
    private String searchID;

    /**
     * Begin and end dates are plain strings with no parsing or ordering check here, so an end date
     * before the begin date is sent as is.
     */
    @JsonProperty("BeginDate")
    private String beginDate;

    @JsonProperty("EndDate")
    private String endDate;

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
