/*
 * Request that looks up a customer's claimed coupon by its redemption code, sent as the Captcha
 * string.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 按核销码查询顾客领取的券
 */
public class QueryCouponByCaptchaReq extends BaseInBean {

    @JsonProperty("Captcha")
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
