/*
 * Holds a withdrawal account binding read from JSON: contact mobile, account type, holder name,
 * account number and bank details, each bound to its capitalized key by Jackson. It implements
 * Serializable, with a fixed serialVersionUID, so it can be passed or stored as a serialized
 * object.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 提现绑定信息（AccountType 0 银行卡，1 对公账户，2 支付宝，3 微信）
 */
public class QueryWithdrawBindInfoResponseBean implements Serializable {

    /**
     * A fixed version id; changing it makes copies serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("Mobile")
    private String mobile;

    /**
     * Stored as a primitive int, so a response without AccountType reads as 0, the same value as
     * the bank card type.
     */
    @JsonProperty("AccountType")
    private int accountType;

    @JsonProperty("AccountName")
    private String accountName;

    @JsonProperty("AccountNo")
    private String accountNo;

    /**
     * The bank and branch names stay null when the JSON omits them, so check them before display.
     */
    @JsonProperty("BankName")
    private String bankName;

    @JsonProperty("BranchBankName")
    private String branchBankName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }
}
