/*
 * Store entry with city ID, store guid and name, mapped to CityID, StoreGuid and StoreName in
 * JSON. Equality and hashing depend on the store guid alone, so hash-based collections treat
 * entries with the same guid as one.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BicodeReq implements Serializable {

    @JsonIgnore
    private static final long serialVersionUID = 5053183822345825978L;

    @JsonProperty(value = "CityID")
    private String cityId;

    @JsonProperty(value = "StoreGuid")
    private String storeGuid;

    @JsonProperty(value = "StoreName")
    private String storeName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof BicodeReq)) {
            return false;
        } else {
            BicodeReq other = (BicodeReq) object;
            // Equal whenever this guid is non-null and matches the other's. Name and city are not
            // compared.
            if (getStoreGuid() != null && getStoreGuid().equals(other.getStoreGuid())) {
                return true;
            }
        }
        // Reached only when the guids differ or this guid is null. Since this != object here,
        // Object.equals returns false, so two entries with null guids are equal only if they are
        // the same instance.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal guids give equal hashes, and a null guid hashes to 0.
        return getStoreGuid() == null ? 0 : getStoreGuid().hashCode();
    }

    @Override
    public String toString() {
        // cityId is left out of this text.
        return "BicodeReq{" +
                "storeGuid='" + storeGuid + '\'' +
                ", storeName='" + storeName + '\'' +
                '}';
    }
}
