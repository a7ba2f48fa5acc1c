/*
 * One step of a withdrawal's review history: a plain Serializable holder that Jackson fills from
 * NodeTitle, AddTime and Remark.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 提现审核节点
 */
public class WithdrawBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("NodeTitle")
    private String nodeTitle;

    /**
     * Kept as the raw string from the server; nothing here parses it, so any date formatting or
     * ordering is up to the caller.
     */
    @JsonProperty("AddTime")
    private String addTime;

    @JsonProperty("Remark")
    private String remark;

    public String getNodeTitle() {
        return nodeTitle;
    }

    public void setNodeTitle(String nodeTitle) {
        this.nodeTitle = nodeTitle;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
