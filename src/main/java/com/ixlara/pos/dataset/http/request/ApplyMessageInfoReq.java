/*
 * Request for the details of one quota-application message, adding only MessageID to what
 * BaseInBean carries.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 推广额度申请消息详情请求参数
 */
public class ApplyMessageInfoReq extends BaseInBean {

    @JsonProperty("MessageID")
    private String messageID;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
