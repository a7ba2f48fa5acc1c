/*
 * One wallet ledger entry as returned by the server, filled by Jackson from the capitalised JSON
 * key on each field and read back through plain getters. Every getter returns the stored value
 * unchanged, with no conversion or validation. A key missing from the JSON leaves its field at the
 * Java default: null for strings, 0 for the type code and the amounts.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 钱包明细记录（0 提现，1 充值，2 代发佣金结算，3 支出，6 提现退回）
 */
public class WalletRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("WalletRecordID")
    private String walletRecordID;

    /**
     * An int code, so a missing TransactionType reads as 0, the same value as a real withdrawal
     * entry.
     */
    @JsonProperty("TransactionType")
    private int transactionType;

    @JsonProperty("TransactionNote")
    private String transactionNote;

    @JsonProperty("TransactionMoney")
    private double transactionMoney;

    @JsonProperty("OperateTime")
    private String operateTime;

    /**
     * Balance after this entry, as sent by the server; nothing here recomputes it from
     * TransactionMoney.
     */
    @JsonProperty("AccountBalance")
    private double accountBalance;

    @JsonProperty("Remark")
    private String remark;

    public String getWalletRecordID() {
        return walletRecordID;
    }

    public void setWalletRecordID(String walletRecordID) {
        this.walletRecordID = walletRecordID;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionNote() {
        return transactionNote;
    }

    public void setTransactionNote(String transactionNote) {
        this.transactionNote = transactionNote;
    }

    public double getTransactionMoney() {
        return transactionMoney;
    }

    public void setTransactionMoney(double transactionMoney) {
        this.transactionMoney = transactionMoney;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
