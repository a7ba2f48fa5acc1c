/*
 * Feedback request whose only own field is the Subject text, sent with whatever BaseInBean
 * carries.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 意见反馈请求参数
 */
public class ProblemFeedBackReq extends BaseInBean {

    @JsonProperty("Subject")
    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
