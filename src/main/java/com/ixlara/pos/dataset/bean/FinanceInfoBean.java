/*
 * Jackson-mapped finance summary: balance, income and cost totals, plus a list of per-unit
 * transaction entries.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;

/**
 * 财务信息：余额、收入、支出及各单位收支
 */
public class FinanceInfoBean {

    /**
     * The three totals are primitive doubles, so an absent key reads as 0.
     */
    @JsonProperty("Balance")
    private double balance;

    @JsonProperty("Income")
    private double income;

    @JsonProperty("Cost")
    private double cost;

    /**
     * Declared as ArrayList so Jackson builds that concrete type; the field stays null, not empty,
     * when TransInfoList is absent.
     */
    @JsonProperty("TransInfoList")
    private ArrayList<TransInfoBean> transInfoList;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public ArrayList<TransInfoBean> getTransInfoList() {
        return transInfoList;
    }

    public void setTransInfoList(ArrayList<TransInfoBean> transInfoList) {
        this.transInfoList = transInfoList;
    }
}
