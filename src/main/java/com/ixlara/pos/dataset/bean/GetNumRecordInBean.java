/*
 * Request payload for fetching records, filtered by code GUID, item set GUID, item code, use state
 * and mobile number, and paged by page size and index. Every filter is a nullable string. The two
 * paging fields are ints that default to 0 when they are not set or are absent from the JSON.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 获取流水的输入bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "GetNumRecordInBean")
public class GetNumRecordInBean implements Serializable {

    private static final long serialVersionUID = -9100490372672161067L;
    @JsonProperty("CodeGuid")
    String codeGuid;
    @JsonProperty("ItemSetGuid")
    String itemSetGuid;
    @JsonProperty("ItemCode")
    String itemCode;
    /**
     * GetRecordOutSoonBean holds UseState as an int, while this request sends it as a string, so
     * callers convert between the two.
     */
    @JsonProperty("UseState")
    String useState;
    @JsonProperty("Mobile")
    String mobile;
    /**
     * No range check: 0 or negative values for PageSize and PageIndex pass through unchanged to
     * whatever consumes the request.
     */
    @JsonProperty("PageSize")
    int pageSize;
    @JsonProperty("PageIndex")
    int pageIndex;

    public GetNumRecordInBean() {
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getUseState() {
        return useState;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCodeGuid() {
        return codeGuid;
    }

    public void setCodeGuid(String codeGuid) {
        this.codeGuid = codeGuid;
    }

    public String getItemSetGuid() {
        return itemSetGuid;
    }

    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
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
