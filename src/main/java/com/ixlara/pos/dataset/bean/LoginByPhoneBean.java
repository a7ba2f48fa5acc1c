/*
 * Request parameters for logging in with a phone number and password, added to BaseInBean's
 * fields.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 手机号登录请求参数
 */
public class LoginByPhoneBean extends BaseInBean {

    @JsonProperty("Phone")
    private String mPhone;

    /**
     * Sent exactly as set, so any hashing must happen before setmPassword.
     */
    @JsonProperty("Password")
    private String mPassword;

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }
}
