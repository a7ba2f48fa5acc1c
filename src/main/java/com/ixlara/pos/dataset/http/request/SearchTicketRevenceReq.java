/*
 * Request for one store's coupon-issuing revenue over a date range, keyed by StoreGuid.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 门店发券营收查询请求参数
 */
public class SearchTicketRevenceReq extends BaseInBean {

    /**
     * A string GUID; it stays null until set, as do both dates, since this class gives the range
     * no default.
     */
    @JsonProperty("StoreGuid")
    private String storeGuid;

    /**
     * Both dates are plain strings, passed through without format or order checks.
     */
    @JsonProperty("BeginDate")
    private String beginDate;

    @JsonProperty("EndDate")
    private String endDate;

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
