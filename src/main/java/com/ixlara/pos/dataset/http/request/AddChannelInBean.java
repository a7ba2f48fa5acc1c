/*
 * Holds the fields of a channel request and lets Jackson write them as JSON under the PascalCase
 * names given in each JsonProperty, alongside whatever BaseInBean contributes. Every field has a
 * plain getter and setter with no checks or conversion. Unknown keys are skipped when reading, and
 * the JsonRootName applies only if the mapper wraps the root value.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * ignoreUnknown lets JSON with extra keys be read into this class without an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value="AddChannelInBean")
public class AddChannelInBean extends BaseInBean {
    /**
     * The fields are package-private, so code in this package can read or write them directly
     * without going through the setters.
     */
    @JsonProperty(value = "BusinessGuid")
    String businessGuid;
    @JsonProperty(value = "Bicode")
    String bicode;

    @JsonProperty(value = "CodeGuid")
    String codeGuid;
    @JsonProperty(value = "ItemSetGuid")
    String itemSetGuid;
    /**
     * The getter and setter names getdTF_ItemCode and setdTF_ItemCode match this field's implicit
     * name. That lets Jackson merge all three under the single key DTF_ItemCode. Renaming one so
     * it no longer matches would let Jackson treat it as a separate property with its own key.
     */
    @JsonProperty(value = "DTF_ItemCode")
    String dTF_ItemCode;
    @JsonProperty(value = "ItemCode")
    String itemCode;
    /**
     * int fields default to 0, so any count left unset is sent as 0 rather than being absent. This
     * holds for SendCount and for the fan and store counts below.
     */
    @JsonProperty(value = "SendCount")
    int sendCount;
    @JsonProperty(value = "CompName")
    String compName;
    @JsonProperty(value = "StoreWxFans")
    int storeWxFans;
    @JsonProperty(value = "StoreQunFans")
    int storeQunFans;
    @JsonProperty(value = "CityStoreCount")
    int cityStoreCount;
    @JsonProperty(value = "CityStoreWxFans")
    int cityStoreWxFans;
    @JsonProperty(value = "CityStoreQunFans")
    int cityStoreQunFans;
    @JsonProperty(value = "Bak")
    String bak;

    public String getBusinessGuid() {
        return businessGuid;
    }

    public void setBusinessGuid(String businessGuid) {
        this.businessGuid = businessGuid;
    }

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getCodeGuid() {
        return codeGuid;
    }

    public void setCodeGuid(String codeGuid) {
        this.codeGuid = codeGuid;
    }

    public String getItemSetGuid() {
        return itemSetGuid;
    }

    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
    }

    public String getdTF_ItemCode() {
        return dTF_ItemCode;
    }

    public void setdTF_ItemCode(String dTF_ItemCode) {
        this.dTF_ItemCode = dTF_ItemCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public int getStoreWxFans() {
        return storeWxFans;
    }

    public void setStoreWxFans(int storeWxFans) {
        this.storeWxFans = storeWxFans;
    }

    public int getStoreQunFans() {
        return storeQunFans;
    }

    public void setStoreQunFans(int storeQunFans) {
        this.storeQunFans = storeQunFans;
    }

    public int getCityStoreCount() {
        return cityStoreCount;
    }

    public void setCityStoreCount(int cityStoreCount) {
        this.cityStoreCount = cityStoreCount;
    }

    public int getCityStoreWxFans() {
        return cityStoreWxFans;
    }

    public void setCityStoreWxFans(int cityStoreWxFans) {
        this.cityStoreWxFans = cityStoreWxFans;
    }

    public int getCityStoreQunFans() {
        return cityStoreQunFans;
    }

    public void setCityStoreQunFans(int cityStoreQunFans) {
        this.cityStoreQunFans = cityStoreQunFans;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }
}
