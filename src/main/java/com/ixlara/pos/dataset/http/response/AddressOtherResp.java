/*
 * Holds the "AddrList" array of a JSON reply as a list of AddressOtherBean, and other keys are
 * skipped.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "AddressOtherResponseBean")
public class AddressOtherResp implements Serializable {

    /**
     * Stays null when the key is absent, so callers must check it before iterating.
     */
    @JsonProperty("AddrList")
    private List<AddressOtherBean> addrList;

    public List<AddressOtherBean> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<AddressOtherBean> addrList) {
        this.addrList = addrList;
    }
}
