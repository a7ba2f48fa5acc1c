/*
 * Holds a version check result parsed from JSON: the version string, its change notes, the
 * download address and a force flag.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 版本检查结果
 */
public class VersUpdateRes {

    @JsonProperty("Version")
    private String version;

    @JsonProperty("UpdateContent")
    private String updateContent;

    @JsonProperty("AppUrl")
    private String appUrl;

    /**
     * The force flag is an int, not a boolean; its values are not interpreted here, and a missing
     * key reads as 0.
     */
    @JsonProperty("IsForce")
    private int isForce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
