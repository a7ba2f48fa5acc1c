/*
 * Maps one page of wallet records together with the total page count, skipping unknown keys. A
 * missing PageCount leaves 0, while a missing list leaves null.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SelfBalanceDtlBean")
public class SelfBalanceDtlBean implements Serializable {
    @JsonProperty("PageCount")
    int pageCount;
    /**
     * This key starts lowercase, unlike PageCount, and must stay exactly so to match the incoming
     * JSON.
     */
    @JsonProperty("pageList")
    List<WalletRecordBean> pageList;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<WalletRecordBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<WalletRecordBean> pageList) {
        this.pageList = pageList;
    }
}
