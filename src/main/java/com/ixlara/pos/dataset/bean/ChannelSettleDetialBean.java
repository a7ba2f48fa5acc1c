/*
 * Jackson-mapped settlement row: income, channel and platform commission, settle time, account
 * balance and the commission detail list. Unlike ChannelInfoBean it has no JsonIgnoreProperties,
 * so how unknown keys are handled is left to the ObjectMapper's own setting.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 结算对账列表 单笔数据
 */
public class ChannelSettleDetialBean implements Serializable {
    /**
     * The amounts are boxed Doubles, so a missing key leaves null rather than 0, and unboxing one
     * in arithmetic throws NullPointerException.
     */
    @JsonProperty("Income")
    Double income;
    @JsonProperty("ChannelCommission")
    Double channelCommission;
    @JsonProperty("PlatCommission")
    Double platCommission;
    @JsonProperty("SettleTime")
    String settleTime;
    @JsonProperty("AccountBalance")
    Double accountBalance;
    /**
     * Null when CommissionDtlList is absent; the getter returns the stored list itself.
     */
    @JsonProperty("CommissionDtlList")
    List<CommissionDetialBean> commissionDtlList;

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public Double getChannelCommission() {
        return channelCommission;
    }

    public void setChannelCommission(Double channelCommission) {
        this.channelCommission = channelCommission;
    }

    public Double getPlatCommission() {
        return platCommission;
    }

    public void setPlatCommission(Double platCommission) {
        this.platCommission = platCommission;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public Double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(Double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public List<CommissionDetialBean> getCommissionDtlList() {
        return commissionDtlList;
    }

    public void setCommissionDtlList(List<CommissionDetialBean> commissionDtlList) {
        this.commissionDtlList = commissionDtlList;
    }
}
