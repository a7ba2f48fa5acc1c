/*
 * Request that removes a device's push binding, identified only by DeviceID on top of BaseInBean's
 * content.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 推送设备解绑请求参数
 */
public class DeviceUnBoundReq extends BaseInBean {

    @JsonProperty("DeviceID")
    private String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
