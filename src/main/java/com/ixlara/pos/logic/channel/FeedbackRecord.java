/*
 * Jackson-mapped record of one feedback entry: the submitted text, the reply, and the submit and
 * reply times, read from PascalCase JSON keys. MainApi.parseFeedbackList builds lists of it.
 */
package com.ixlara.pos.logic.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Unknown keys are skipped rather than failing the parse. The root name takes effect only when the
 * mapper wraps or unwraps root values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ProblemfeedBackLogRes")
public class FeedbackRecord {
    @JsonProperty("Subject")
    private String subject;       //意见反馈内容
    @JsonProperty("ReplyContent")
    private String replyContent;   //回复内容
    /**
     * Both times stay as the server's strings with no date parsing. Any field whose key is absent
     * stays null.
     */
    @JsonProperty("SubmitTime")
    private String submitTime;      //提交时间
    @JsonProperty("ReplyTime")
    private String replyTime;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
