/*
 * Jackson-mapped user data returned by login: business and user names, role type, session token,
 * platform URL and store GUID.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 登录返回的用户信息
 */
public class LoginBackBean {

    @JsonProperty("BusinessName")
    private String businessName;

    @JsonProperty("UserName")
    private String userName;

    /**
     * Primitive, so a missing RoleType reads as 0.
     */
    @JsonProperty("RoleType")
    private int roleType;

    /**
     * ControlApplication reads a token string from the token key in the user_info preferences when
     * the process starts.
     */
    @JsonProperty("Token")
    private String token;

    /**
     * Kept as the server's text; nothing here checks or parses it.
     */
    @JsonProperty("PlatUrl")
    private String platUrl;

    /**
     * String fields, this one included, stay null when their key is absent.
     */
    @JsonProperty("StoreGuid")
    private String storeGuid;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatUrl() {
        return platUrl;
    }

    public void setPlatUrl(String platUrl) {
        this.platUrl = platUrl;
    }

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }
}
