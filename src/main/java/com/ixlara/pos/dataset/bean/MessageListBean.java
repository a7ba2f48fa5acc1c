/*
 * Summary row for a message list: ID, send time, title, read state and message type. Jackson maps
 * each field from its capitalised JSON key and ignores other keys. The root name annotation takes
 * effect only when the mapper wraps or unwraps root values.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "SearchBusinessListBean")
public class MessageListBean implements Serializable {
    @JsonProperty("MessageID")
    String messageID;
    @JsonProperty("SendTime")
    String sendTime;
    @JsonProperty("MessageTitle")
    String messageTitle;
    /**
     * Ints with no fixed range here; an absent ReadState or MessageType deserializes as 0.
     */
    @JsonProperty("ReadState")
    int readState;
    @JsonProperty("MessageType")
    int messageType;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Builds a single-line dump with strings in single quotes and ints bare; null strings print as
     * null.
     */
    @Override
    public String toString() {
        return "SearchMessageListBean{" +
                "messageID='" + messageID + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", readState=" + readState +
                ", messageType=" + messageType +
                '}';
    }
}
