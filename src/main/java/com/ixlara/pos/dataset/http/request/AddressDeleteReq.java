/*
 * Request bean carrying one value, the address identifier, which Jackson writes under the key
 * AddressID together with any BaseInBean fields. Unknown keys are ignored when reading.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "AddressDeleteReq")
public class AddressDeleteReq extends BaseInBean {

    @JsonProperty(value = "AddressID")
    String addressID;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }
}
