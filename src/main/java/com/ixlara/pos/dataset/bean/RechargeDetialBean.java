/*
 * Jackson-mapped details of one recharge: amount, account type and number, time, and account
 * balance.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 充值详情
 */
public class RechargeDetialBean {

    /**
     * Boxed Double, so a missing amount stays null and unboxing it unchecked throws
     * NullPointerException.
     */
    @JsonProperty("RechargeMoney")
    private Double rechargeMoney;

    /**
     * Primitive, unlike the two amounts, so a missing AccountType reads as 0.
     */
    @JsonProperty("AccountType")
    private int accountType;

    @JsonProperty("AccountNo")
    private String accountNo;

    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @JsonProperty("RechargeTime")
    private String rechargeTime;

    @JsonProperty("AccountBalance")
    private Double accountBalance;

    public Double getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(Double rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public Double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(Double accountBalance) {
        this.accountBalance = accountBalance;
    }
}
