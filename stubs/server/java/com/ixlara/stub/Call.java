/*
 * Backend stand-in (not the real merchant backend): one request to an api.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class Call {

    public final String api;
    public final JsonNode req;
    public final StubState state;

    Call(String api, JsonNode req, StubState state) {
        this.api = api;
        this.req = req;
        this.state = state;
    }

    /** The account the request's Token belongs to; an unknown token ends the call with Code 2. */
    public ObjectNode user() {
        String token = text("Token");
        ObjectNode account = token.isEmpty() ? null : state.find("accounts", "Token", token);
        if (account == null) {
            throw Reply.expired();
        }
        return account;
    }

    /** A request field as text, "" when absent or null. */
    public String text(String key) {
        JsonNode value = req.get(key);
        return value == null || value.isNull() ? "" : value.asText();
    }

    public int integer(String key, int defaultValue) {
        JsonNode value = req.get(key);
        if (value == null || value.isNull() || value.asText().isEmpty()) {
            return defaultValue;
        }
        return value.asInt(defaultValue);
    }
}
