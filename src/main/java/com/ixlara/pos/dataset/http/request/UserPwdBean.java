/*
 * Request for registering or resetting a password, carrying the phone, password and verification
 * code as strings.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 注册、找回密码请求参数
 */
public class UserPwdBean extends BaseInBean {

    /**
     * The JSON keys come from the annotations (Phone, Password, ValiCode), not from the m-prefixed
     * field and accessor names.
     */
    @JsonProperty("Phone")
    private String mPhone;

    @JsonProperty("Password")
    private String mPassword;

    @JsonProperty("ValiCode")
    private String mValiCode;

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

    public String getmValiCode() {
        return mValiCode;
    }

    public void setmValiCode(String mValiCode) {
        this.mValiCode = mValiCode;
    }
}
