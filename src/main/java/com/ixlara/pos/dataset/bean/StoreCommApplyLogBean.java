/*
 * Maps a store's commission balance and its list of apply log entries from JSON, skipping unknown
 * keys. A missing CommBalance leaves 0.0, while a missing ApplyLogList leaves null, so check
 * before iterating.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("StoreCommApplyLogBean")
public class StoreCommApplyLogBean implements Serializable{

    @JsonProperty("CommBalance")
    private double commBalance;
    @JsonProperty("ApplyLogList")
    private List<ApplyLogListBean> applyLogList;

    public List<ApplyLogListBean> getApplyLogList() {
        return applyLogList;
    }

    public void setApplyLogList(List<ApplyLogListBean> applyLogList) {
        this.applyLogList = applyLogList;
    }

    public double getCommBalance() {
        return commBalance;
    }

    public void setCommBalance(double commBalance) {
        this.commBalance = commBalance;
    }
}
