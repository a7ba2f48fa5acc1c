/*
 * Request payload holding four strings, Bicode, UserGuid, LoginID and UserName, which Jackson maps
 * by those exact JSON keys while ignoring any others. It is a plain mutable holder: the
 * no-argument constructor leaves every field null until a setter or the deserializer fills it.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "ClerkSetInBean")
public class ClerkSetInBean implements Serializable {
    /**
     * Fixed serialization version, so Java-serialized instances stay readable across builds as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 4213174927407539424L;
    @JsonProperty("Bicode")
    private String bicode;
    @JsonProperty("UserGuid")
    private String userGuid;
    @JsonProperty("LoginID")
    private String loginID;
    @JsonProperty("UserName")
    private String userName;

    public ClerkSetInBean() {

    }

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
