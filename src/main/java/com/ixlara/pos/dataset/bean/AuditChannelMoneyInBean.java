/*
 * Request parameters for approving or rejecting a promotion quota application: application id,
 * decision and remark, added to BaseInBean's fields.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 审核推广额度申请请求参数（Status 1 通过，2 驳回）
 */
public class AuditChannelMoneyInBean extends BaseInBean {

    @JsonProperty("AuditRemark")
    private String auditRemark;

    /**
     * Sent under ApplyID, the same JSON key that ApplyMessageInfoBean reads.
     */
    @JsonProperty("ApplyID")
    private String applyID;

    /**
     * Primitive, so if never set it is sent as 0, which is neither listed code.
     */
    @JsonProperty("Status")
    private int status;

    public String getAuditRemark() {
        return auditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public String getApplyID() {
        return applyID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
