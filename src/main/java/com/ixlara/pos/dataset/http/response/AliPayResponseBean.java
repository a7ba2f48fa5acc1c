/*
 * Carries the single "ZFBPaymentStr" string from a JSON reply, and unknown keys are ignored.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliPayResponseBean {
    /**
     * Left null when the reply lacks this key.
     */
    @JsonProperty("ZFBPaymentStr")
    String mZFBPaymentStr;

    public String getmZFBPaymentStr() {
        return mZFBPaymentStr;
    }

    public void setmZFBPaymentStr(String mZFBPaymentStr) {
        this.mZFBPaymentStr = mZFBPaymentStr;
    }
}
