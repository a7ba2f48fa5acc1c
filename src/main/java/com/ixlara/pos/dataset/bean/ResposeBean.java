/*
 * Envelope used by the older API: a status code, a message, and the payload as JSON text.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 旧接口的统一返回：State（0 成功），Msg 提示信息，Content 数据（JSON 文本）
 */
public class ResposeBean {

    @JsonProperty("State")
    private int state;

    @JsonProperty("Msg")
    private String msg;

    /**
     * Content is a string, so callers parse it a second time into the expected bean; it is null
     * when the key is absent.
     */
    @JsonProperty("Content")
    private String content;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
