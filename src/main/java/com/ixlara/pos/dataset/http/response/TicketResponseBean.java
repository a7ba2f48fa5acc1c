/*
 * Wraps a service reply in a code, a message and a body. The body is kept as raw JSON text, so
 * each caller parses it into the type that call expects.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务接口的统一返回：Code（0 成功，2 登录过期），Msg 提示信息，Body 数据（JSON 文本）
 */
public class TicketResponseBean {

    /**
     * The code is kept as a string, so compare it with "0" or "2" as text, not as numbers.
     */
    @JsonProperty("Code")
    private String code;

    @JsonProperty("Msg")
    private String msg;

    @JsonProperty("Body")
    private String body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
