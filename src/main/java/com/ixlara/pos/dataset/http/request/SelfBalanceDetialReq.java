/*
 * Paged request for balance detail entries between BeginDate and EndDate.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 余额明细查询请求参数
 */
public class SelfBalanceDetialReq extends BaseInBean {

    /**
     * Dates are strings with no parsing here, so the caller must produce the format the server
     * expects.
     */
    @JsonProperty("BeginDate")
    private String beginDate;

    @JsonProperty("EndDate")
    private String endDate;

    /**
     * Unset paging ints go out as 0, and unset dates go out as null.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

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
