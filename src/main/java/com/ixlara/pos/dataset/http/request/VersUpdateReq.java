/*
 * Version check request with package name and version strings. Unlike the other requests here, it
 * does not extend BaseInBean, so it carries only these two keys.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 版本检查请求参数
 */
public class VersUpdateReq {

    @JsonProperty("AppPackage")
    private String appPackage;

    @JsonProperty("Version")
    private String version;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
