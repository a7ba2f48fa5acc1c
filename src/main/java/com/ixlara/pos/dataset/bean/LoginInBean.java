/*
 * Request parameters for logging in with a business id, a login id and a password, added to
 * BaseInBean's fields.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 登录（商户号+账号）请求参数
 */
public class LoginInBean extends BaseInBean {

    /**
     * Kept as text, so leading zeros in an id survive.
     */
    @JsonProperty("BusinessID")
    private String businessID;

    @JsonProperty("LoginID")
    private String loginID;

    /**
     * Serialized under Password as set, the same key LoginByPhoneBean uses.
     */
    @JsonProperty("Password")
    private String password;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
