/*
 * Holds the payment order parameters read from lowercase JSON keys. Every value, including the
 * timestamp, is kept as the string received.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 微信支付下单参数
 */
public class WechatChargeResponseBean {

    @JsonProperty("appid")
    private String appId;

    @JsonProperty("partnerid")
    private String partnerId;

    @JsonProperty("prepayid")
    private String prepayId;

    /**
     * "package" is a Java keyword, so the field is named mPackage and the annotation supplies the
     * JSON key; the accessors are getmPackage and setmPackage.
     */
    @JsonProperty("package")
    private String mPackage;

    @JsonProperty("noncestr")
    private String noncestr;

    /**
     * The timestamp is kept as text, so no number parsing happens and its format is whatever the
     * reply holds.
     */
    @JsonProperty("timestamp")
    private String timestamp;

    /**
     * The sign is stored as received; nothing here computes or checks it.
     */
    @JsonProperty("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getmPackage() {
        return mPackage;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
