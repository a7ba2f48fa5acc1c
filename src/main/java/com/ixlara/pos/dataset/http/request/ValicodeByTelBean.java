/*
 * Request for a verification code sent by phone, carrying the number under Phone and a flag under
 * UseFlag.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

import java.io.Serializable;

public class ValicodeByTelBean extends BaseInBean implements Serializable {

    /**
     * Fixed so that Java serialization keeps accepting stored instances after compatible edits to
     * the class.
     */
    private static final long serialVersionUID = 4037576557855610509L;

    @JsonProperty("Phone")
    String mPhone;

    @JsonProperty("UseFlag")
    int mUserFlag;

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public int getmUserFlag() {
        return mUserFlag;
    }

    public void setmUserFlag(int mUserFlag) {
        this.mUserFlag = mUserFlag;
    }

}
