/*
 * Request for adding a redemption address with a name, address text and coordinates. Its equals
 * and hashCode both use only the name and the two coordinates, so hashed collections treat entries
 * that differ only in ID or address text as one.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;
import java.io.Serializable;

/**
 * 添加兑换地址请求参数
 */
public class AddressAddReq extends BaseInBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("AddressID")
    private String addressID;

    @JsonProperty("AddressName")
    private String addressName;

    @JsonProperty("AddressInfo")
    private String addressInfo;

    @JsonProperty("Longitude")
    private double longitude;

    @JsonProperty("Latitude")
    private double latitude;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 同名同坐标的地点视为同一个（地点列表去重、单选）
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AddressAddReq)) {
            return false;
        }
        AddressAddReq other = (AddressAddReq) o;
        // String.valueOf maps a null name to "null", so two null names match. Coordinates compare
        // with ==, e.g. 121.5 matches only exactly 121.5.
        return String.valueOf(addressName).equals(String.valueOf(other.addressName))
                && longitude == other.longitude && latitude == other.latitude;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. For name "A" (hash 65) the first term is 65 * 31 =
        // 2015, and the int sum wraps silently on overflow.
        return String.valueOf(addressName).hashCode() * 31 + Double.valueOf(longitude).hashCode() * 17
                + Double.valueOf(latitude).hashCode();
    }
}
