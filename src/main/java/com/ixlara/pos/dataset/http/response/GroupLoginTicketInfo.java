/*
 * Maps four keys of a JSON reply, CityCode, CouponCount, StoreGuid and StoreName, onto
 * package-private fields that keep the keys' capitalized names, and unknown keys are skipped.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("GroupLoginTicketInfo")
public class GroupLoginTicketInfo {
    @JsonProperty("CityCode")
    String CityCode;
    /**
     * A missing key leaves 0, not null, because the field is a primitive int.
     */
    @JsonProperty("CouponCount")
    int CouponCount;
    @JsonProperty("StoreGuid")
    String StoreGuid;
    @JsonProperty("StoreName")
    String StoreName;

    public String getCityCode() {
        return CityCode;
    }

    /**
     * The setters assign the capitalized fields directly, because the parameter names differ from
     * them in case and so need no this. prefix.
     */
    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public int getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(int couponCount) {
        CouponCount = couponCount;
    }

    public String getStoreGuid() {
        return StoreGuid;
    }

    public void setStoreGuid(String storeGuid) {
        StoreGuid = storeGuid;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
}
