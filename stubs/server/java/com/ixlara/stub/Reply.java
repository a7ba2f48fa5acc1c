/*
 * Backend stand-in (not the real merchant backend): one reply in the app's envelope
 * {"Code","Msg","Body"}, Body being the payload as JSON text.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class Reply extends RuntimeException {

    static final ObjectMapper JSON = new ObjectMapper();

    final String code;
    final String msg;
    final String body;

    private Reply(String code, String msg, String body) {
        super(msg, null, false, false);
        this.code = code;
        this.msg = msg;
        this.body = body;
    }

    /** Success with a payload; a String payload is sent as it is. */
    public static Reply ok(Object body) {
        try {
            String text = body == null ? "" : body instanceof String ? (String) body : JSON.writeValueAsString(body);
            return new Reply("0", "", text);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Success without a payload; the message is shown to the user. */
    public static Reply done(String msg) {
        return new Reply("0", msg, "");
    }

    public static Reply fail(String msg) {
        return new Reply("1", msg, "");
    }

    /** A state that the app shows in a tip (what 12349). */
    public static Reply notice(String msg) {
        return new Reply("3", msg, "");
    }

    public static Reply expired() {
        return new Reply("2", "登录已过期，请重新登录", "");
    }

    String toJson() {
        ObjectNode node = JSON.createObjectNode();
        node.put("Code", code);
        node.put("Msg", msg);
        node.put("Body", body);
        return node.toString();
    }
}
