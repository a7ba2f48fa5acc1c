/*
 * Describes one coupon sale record: the sale amount, the coupon title, the store name and the use
 * time, each bound to its capitalised JSON key. Unknown keys in the payload are skipped, and the
 * root name CouponSalesBean only takes effect when the mapper wraps or unwraps root values.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "CouponSalesBean")
public class CouponSalesBean implements Serializable {

    /**
     * Boxed, so an absent SaleAmount stays null.
     */
    @JsonProperty("SaleAmount")
    Double saleAmount;
    @JsonProperty("CouponTitle")
    String couponTitle;
    @JsonProperty("StoreName")
    String storeName;
    /**
     * Kept as the raw string from the payload; no date parsing happens here, so format checks
     * belong to the caller.
     */
    @JsonProperty("UseTime")
    String useTime;

    public Double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    @Override
    public String toString() {
        return "CouponSalesBean{" +
                "saleAmount=" + saleAmount +
                ", couponTitle='" + couponTitle + '\'' +
                ", storeName='" + storeName + '\'' +
                ", useTime='" + useTime + '\'' +
                '}';
    }
}
