/*
 * Request for the current user's profile, carrying the client's AppVersion string alongside
 * BaseInBean.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 我的信息请求参数
 */
public class MyInfoReq extends BaseInBean {

    @JsonProperty("AppVersion")
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
