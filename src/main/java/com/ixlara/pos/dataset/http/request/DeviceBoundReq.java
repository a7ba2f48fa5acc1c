/*
 * Request that registers this device for push messages: device identity, app and OS versions, and
 * the push service's app, channel and user IDs. All values are strings except the int DeviceType,
 * and Jackson writes each field under the key named in its annotation.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 推送设备绑定请求参数
 */
public class DeviceBoundReq extends BaseInBean {

    /**
     * DeviceUnBoundReq sends the same DeviceID key as its only field.
     */
    @JsonProperty("DeviceID")
    private String deviceID;

    @JsonProperty("AppVersion")
    private String appVersion;

    @JsonProperty("DeviceBrand")
    private String deviceBrand;

    /**
     * An int code; left unset, it is sent as 0.
     */
    @JsonProperty("DeviceType")
    private int deviceType;

    @JsonProperty("OsVersion")
    private String osVersion;

    @JsonProperty("PushAppId")
    private String pushAppId;

    @JsonProperty("PushChannelId")
    private String pushChannelId;

    /**
     * The JSON key is PushUserID from the annotation, not the pushiUserID spelling used by the
     * field and its accessors.
     */
    @JsonProperty("PushUserID")
    private String pushiUserID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(String pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public String getPushiUserID() {
        return pushiUserID;
    }

    public void setPushiUserID(String pushiUserID) {
        this.pushiUserID = pushiUserID;
    }
}
