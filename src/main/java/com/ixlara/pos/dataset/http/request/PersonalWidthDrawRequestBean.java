/*
 * Personal withdrawal request: amount, account type, holder name, bank and account number. It
 * mirrors the merchant request but has no branch bank field.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 个人提现请求参数
 */
public class PersonalWidthDrawRequestBean extends BaseInBean {

    /**
     * The amount is a String, so "50" and "50.00" go out as different text; there is no numeric
     * check here.
     */
    @JsonProperty("WithMoney")
    private String withMoney;

    /**
     * An int code, sent as 0 when never set.
     */
    @JsonProperty("AccountType")
    private int accountType;

    @JsonProperty("AccountName")
    private String accountName;

    @JsonProperty("BankName")
    private String bankName;

    /**
     * Kept as text, so leading zeros and long numbers are not altered.
     */
    @JsonProperty("AccountNo")
    private String accountNo;

    public String getWithMoney() {
        return withMoney;
    }

    public void setWithMoney(String withMoney) {
        this.withMoney = withMoney;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
