/*
 * Jackson-mapped sales summary with four totals (sales, commission, claimed count and redeemed
 * count) and three lists of SalesStatisticsInfo rows for sales, commission, and claims with
 * redemptions.
 */
package com.ixlara.pos.logic.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.SalesStatisticsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown keys are ignored. An absent key leaves its total at 0 and its list null, so callers must
 * null-check the lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalesStatistics implements Serializable {

    /**
     * The money totals are doubles, so sums can carry binary rounding and should be formatted
     * before display.
     */
    @JsonProperty("SumSales")
    private double sumSales;//总销售额
    @JsonProperty("SaleList")
    private List<SalesStatisticsInfo> saleList;//销售额明细列表
    /**
     * The JSON keys are spelled SumCommisson and CommissonList; the annotations, not the Java
     * names, must match the server's keys for these fields to fill.
     */
    @JsonProperty("SumCommisson")
    private double sumCommission;//总提成
    @JsonProperty("CommissonList")
    private List<SalesStatisticsInfo> commissionList;//提成明细列表
    /**
     * The claimed and redeemed totals are ints, and any fraction in the JSON would not fit them.
     */
    @JsonProperty("SumGotCount")
    private int sumGotCount;//总领取
    @JsonProperty("SumUseCount")
    private int sumUseCount;//总核销
    @JsonProperty("GotAndUseList")
    private List<SalesStatisticsInfo> gotAndUseList;//领取核销明细

    public double getSumSales() {
        return sumSales;
    }

    public void setSumSales(double sumSales) {
        this.sumSales = sumSales;
    }

    public List<SalesStatisticsInfo> getSaleList() {
        return saleList;
    }

    public void setSaleList(List<SalesStatisticsInfo> saleList) {
        this.saleList = saleList;
    }

    public double getSumCommission() {
        return sumCommission;
    }

    public void setSumCommission(double sumCommission) {
        this.sumCommission = sumCommission;
    }

    public List<SalesStatisticsInfo> getCommissionList() {
        return commissionList;
    }

    public void setCommissionList(List<SalesStatisticsInfo> commissionList) {
        this.commissionList = commissionList;
    }

    public int getSumGotCount() {
        return sumGotCount;
    }

    public void setSumGotCount(int sumGotCount) {
        this.sumGotCount = sumGotCount;
    }

    public int getSumUseCount() {
        return sumUseCount;
    }

    public void setSumUseCount(int sumUseCount) {
        this.sumUseCount = sumUseCount;
    }

    public List<SalesStatisticsInfo> getGotAndUseList() {
        return gotAndUseList;
    }

    public void setGotAndUseList(List<SalesStatisticsInfo> gotAndUseList) {
        this.gotAndUseList = gotAndUseList;
    }
}
