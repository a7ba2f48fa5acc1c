/*
 * Signed request carrying an apply amount and apply info, both as strings.
 * BaseInBean.buildSignParam signs ApplyMoney and ApplyInfo when they are non-empty, and the public
 * fields can also be set directly.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ApplyLogListBean")
public class ChannelMoneyInBean extends BaseInBean {
    /**
     * A string, so the amount text is signed exactly as given.
     */
    @JsonProperty("ApplyMoney")
    public String applyMoney;
    @JsonProperty("ApplyInfo")
    public String applyInfo;

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }
}
