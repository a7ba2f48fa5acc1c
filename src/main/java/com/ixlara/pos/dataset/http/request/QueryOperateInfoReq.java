/*
 * Request for merchant operating data between BeginDate and EndDate, plus a VersionNo string.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 商户运营数据查询的请求参数
 */
public class QueryOperateInfoReq extends BaseInBean {

    /**
     * Dates stay strings; nothing here checks their format or that the range is in order.
     */
    @JsonProperty("BeginDate")
    private String beginDate;

    @JsonProperty("EndDate")
    private String endDate;

    /**
     * GroupLoginSearchBean sends VersionNo under the same key.
     */
    @JsonProperty("VersionNo")
    private String versionNo;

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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
