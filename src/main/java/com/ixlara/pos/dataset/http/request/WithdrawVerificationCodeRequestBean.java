/*
 * Request for a withdrawal code that sends a phone number, a verification code and a UseFlag
 * value. The Phone and UseFlag keys match those of ValicodeByTelBean.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

import java.io.Serializable;

/**
 * Description: 获取提款码请求
 */

public class WithdrawVerificationCodeRequestBean extends BaseInBean implements Serializable {

    /**
     * Pins the Java serialization identity of this class; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 3037576557855610509L;

    @JsonProperty("Phone")
    String mPhone;

    @JsonProperty("ValiCode")
    String mValiCode;

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmValiCode() {
        return mValiCode;
    }

    public void setmValiCode(String mValiCode) {
        this.mValiCode = mValiCode;
    }

    /**
     * The JSON key comes from the annotation, not from the capitalised field name.
     */
    @JsonProperty("UseFlag")
    int UseFlag;


    public int getUseFlag() {
        return UseFlag;
    }

    public void setUseFlag(int UseFlag) {
        this.UseFlag = UseFlag;
    }


}
