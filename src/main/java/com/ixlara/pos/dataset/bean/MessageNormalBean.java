/*
 * Carries the content text of one message, bound to the MessageContent key; it stays null when
 * that key is absent.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MessageNormalBean implements Serializable {

    @JsonProperty("MessageContent")
    String messageContent;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
