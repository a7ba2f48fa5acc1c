/*
 * Extra merchant address read from the server, identified by AddressID for equality and hashing.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 商户添加的其他地址
 */
public class AddressOtherBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("AddressID")
    private String addressID;

    @JsonProperty("AddressName")
    private String addressName;

    @JsonProperty("AddressInfo")
    private String addressInfo;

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

    @Override
    public boolean equals(Object o) {
        // Two beans are equal when they are the same object or when both IDs match; name and
        // address text are ignored. A null ID equals only the same instance.
        return this == o || (o instanceof AddressOtherBean && addressID != null && addressID.equals(((AddressOtherBean) o).addressID));
    }

    @Override
    public int hashCode() {
        // Null IDs hash to 0, which keeps hashCode consistent with equals.
        return addressID == null ? 0 : addressID.hashCode();
    }
}
