/*
 * Maps one promotion record between JSON and Java, pairing each PascalCase JSON key with a
 * camelCase field through its annotation and skipping unknown keys on read. PromotionBusinessBean
 * and PromotionStoreBean extend it, so all three share these fields and the equality rule below.
 * Equality and hashing rest only on business name, business GUID, store GUID and unit flag. Hash
 * sets and maps therefore treat beans that differ only in counts, percentages or contact details
 * as one entry. The root name applies only when the mapper wraps or unwraps root values.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("PromotionBaseBean")
public class PromotionBaseBean implements Serializable {
    @JsonProperty("BusinessName")
    private String businessName;
    @JsonProperty("BusinessGuid")
    private String businessGuid;
    @JsonProperty("Industry")
    private String industry;
    /**
     * The counts are primitive ints, so a record without the key leaves them at 0 rather than
     * null, and an absent count looks the same as a real zero.
     */
    @JsonProperty("CouponCount")
    private int couponCount;
    @JsonProperty("GotCount")
    private int gotCount;
    @JsonProperty("UseCount")
    private int useCount;
    /**
     * The percentages are boxed Doubles and stay null when the key is missing, so unboxing one
     * without a check throws NullPointerException.
     */
    @JsonProperty("GotPercent")
    private Double gotPercent;
    /**
     * The annotation fixes the JSON key as UsePercent, so the field and its accessors can be named
     * usedPercent without changing the key on the wire.
     */
    @JsonProperty("UsePercent")
    private Double usedPercent;
    @JsonProperty("Address")
    String address;
    @JsonProperty("LogoUrl")
    private String logoUrl;
    @JsonProperty("Telephone")
    private String telephone;
    @JsonProperty("ReceiveTelStatus")
    private int receiveTelStatus;
    @JsonProperty("UnitFlag")
    private int unitFlag;
    @JsonProperty("StoreGuid")
    private String storeGuid;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessGuid() {
        return businessGuid;
    }

    public void setBusinessGuid(String businessGuid) {
        this.businessGuid = businessGuid;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getGotCount() {
        return gotCount;
    }

    public void setGotCount(int gotCount) {
        this.gotCount = gotCount;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public Double getGotPercent() {
        return gotPercent;
    }

    public void setGotPercent(Double gotPercent) {
        this.gotPercent = gotPercent;
    }

    public Double getUsedPercent() {
        return usedPercent;
    }

    public void setUsedPercent(Double usedPercent) {
        this.usedPercent = usedPercent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getReceiveTelStatus() {
        return receiveTelStatus;
    }

    public void setReceiveTelStatus(int receiveTelStatus) {
        this.receiveTelStatus = receiveTelStatus;
    }

    public int getUnitFlag() {
        return unitFlag;
    }

    public void setUnitFlag(int unitFlag) {
        this.unitFlag = unitFlag;
    }

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means a PromotionBusinessBean never equals a PromotionStoreBean
        // or a plain PromotionBaseBean, even with identical fields; subclass fields are not
        // compared.
        if (o == null || getClass() != o.getClass()) return false;
        PromotionBaseBean bean = (PromotionBaseBean) o;
        return unitFlag == bean.unitFlag &&
                (businessName != null ? businessName.equals(bean.businessName) : bean.businessName == null) &&
                (businessGuid != null ? businessGuid.equals(bean.businessGuid) : bean.businessGuid == null) &&
                (storeGuid != null ? storeGuid.equals(bean.storeGuid) : bean.storeGuid == null);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal beans hash alike. Example: all three
        // strings null and unitFlag 2 give 0, 0, 0, then 31*0+2 = 2. A field added to equals must
        // be added here too.
        int result = businessName != null ? businessName.hashCode() : 0;
        result = 31 * result + (businessGuid != null ? businessGuid.hashCode() : 0);
        result = 31 * result + (storeGuid != null ? storeGuid.hashCode() : 0);
        result = 31 * result + unitFlag;
        return result;
    }
}
