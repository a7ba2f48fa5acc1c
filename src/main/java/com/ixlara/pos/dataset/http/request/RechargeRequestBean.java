/*
 * Top-up order request: the payment channel code and the amount.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 充值下单请求参数（ChargeType 0 微信，1 支付宝）
 */
public class RechargeRequestBean extends BaseInBean {

    /**
     * An unset ChargeType goes out as 0, which is the WeChat code.
     */
    @JsonProperty("ChargeType")
    private int chargeType;

    /**
     * The amount is text, so it is sent exactly as formatted; nothing here checks that it parses
     * or is positive.
     */
    @JsonProperty("Money")
    private String money;

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
