/*
 * Jackson-mapped record of one promotion quota application: amount, status code and time,
 * Serializable so it can go through Java serialization.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 推广额度申请记录（0 未审核，1 审核通过，2 审核不通过，3 推广支出）
 */
public class ApplyLogListBean implements Serializable {

    /**
     * A fixed id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("ApplyMoney")
    private double applyMoney;

    /**
     * A missing Status leaves the primitive at 0, which the class comment lists as not yet
     * reviewed.
     */
    @JsonProperty("Status")
    private int status;

    @JsonProperty("ApplyTime")
    private String applyTime;

    public double getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(double applyMoney) {
        this.applyMoney = applyMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
