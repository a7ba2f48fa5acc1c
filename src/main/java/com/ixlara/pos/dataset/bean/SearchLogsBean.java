/*
 * Holds a search log id and its content, both starting as empty strings rather than null; the
 * setters return this so calls chain, as in new SearchLogsBean().setId(a).setContent(b).
 */
package com.ixlara.pos.dataset.bean;

public class SearchLogsBean {
    private String id = "";
    private String content = "";

    public String getId() {
        return id;
    }

    public SearchLogsBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SearchLogsBean setContent(String content) {
        this.content = content;
        return this;
    }
}
