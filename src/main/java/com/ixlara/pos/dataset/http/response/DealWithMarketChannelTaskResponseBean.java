/*
 * Maps four string keys of a JSON reply, ItemUrl, ShareTitle, ShareContent and Logo, onto fields
 * with plain getters and setters, and other keys are skipped.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "DealWithMarketChannelTaskResponseBean")
public class DealWithMarketChannelTaskResponseBean {

    /**
     * Every field here is a String, so any one missing from the reply reads back as null rather
     * than an empty string.
     */
    @JsonProperty("ItemUrl")
    private String itemUrl;

    @JsonProperty("ShareTitle")
    private String shareTitle;

    @JsonProperty("ShareContent")
    private String shareContent;

    /**
     * Kept as raw text, and nothing here checks its form.
     */
    @JsonProperty("Logo")
    private String logo;

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
