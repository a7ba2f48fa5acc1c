/*
 * Plain holder for the title, text, logo and URL of shared content; all four fields start null and
 * change only through the setters.
 */
package com.ixlara.pos.dataset.bean;

/**
 * 分享内容
 */
public class ShareBean {

    private String shareTitle;
    private String shareContent;
    /**
     * Kept as text; nothing in this class loads or checks it.
     */
    private String shareLogo;
    private String shareUrl;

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

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
