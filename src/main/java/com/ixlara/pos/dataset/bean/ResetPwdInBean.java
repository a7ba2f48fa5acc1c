/*
 * Request parameters for changing the login password: old and new password, added to BaseInBean's
 * fields.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 修改登录密码请求参数
 */
public class ResetPwdInBean extends BaseInBean {

    @JsonProperty("OldPassword")
    private String oldPassword;

    /**
     * Sent as set; nothing here compares it with the old password.
     */
    @JsonProperty("NewPassword")
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
