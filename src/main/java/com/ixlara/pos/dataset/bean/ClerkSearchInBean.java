/*
 * Request payload carrying a single Bicode value; Jackson fills it from the JSON key Bicode and
 * skips any other keys in the payload.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 输入
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "ClerkSearchInBean")
public class ClerkSearchInBean extends BaseInBean {
    @JsonProperty("Bicode")
    private String bicode;

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }
}
