/*
 * Request for changing one alert setting, sent as three string keys on top of whatever BaseInBean
 * contributes.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 警报设置请求：Bicode 接口代码，SetKey 设置参数，SetValue 设置值
 */
public class WarnningSetInBean extends BaseInBean {

    @JsonProperty("Bicode")
    private String bicode;

    @JsonProperty("SetKey")
    private String setKey;

    /**
     * A String even for numeric or on/off settings, so callers must turn the value into text
     * before sending it.
     */
    @JsonProperty("SetValue")
    private String setValue;

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getSetKey() {
        return setKey;
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }

    public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }
}
