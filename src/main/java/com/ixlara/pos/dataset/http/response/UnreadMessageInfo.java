/*
 * Holds the unread message count parsed from the UnreadMsgCount key; a missing key leaves it at 0.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 未读消息数
 */
public class UnreadMessageInfo {

    @JsonProperty("UnreadMsgCount")
    private int unreadMsgCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
