/*
 * Jackson-mapped details of one promotion quota application: id, review status and remark, store
 * name, amount and application text. Each annotation binds a PascalCase JSON key to a camelCase
 * field, so renaming a field leaves the JSON format unchanged.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 推广额度申请详情（Status 0 待审核，1 通过，2 驳回）
 */
public class ApplyMessageInfoBean {

    @JsonProperty("ApplyID")
    private String applyId;

    /**
     * A missing Status reads as 0, which the class comment lists as pending review.
     */
    @JsonProperty("Status")
    private int status;

    @JsonProperty("AuditRemark")
    private String auditRemark;

    @JsonProperty("StoreName")
    private String storeName;

    /**
     * Primitive, so a missing ApplyMoney reads as 0 rather than null.
     */
    @JsonProperty("ApplyMoney")
    private double applyMoney;

    @JsonProperty("ApplyInfo")
    private String applyInfo;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public double getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(double applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }
}
