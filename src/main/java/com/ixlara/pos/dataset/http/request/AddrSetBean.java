/*
 * Wraps a single AddressID in an object, so a list of these goes over the wire as objects with an
 * AddressID key rather than as bare strings.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 优惠券适用的其他地址
 */
public class AddrSetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("AddressID")
    private String addressID;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }
}
