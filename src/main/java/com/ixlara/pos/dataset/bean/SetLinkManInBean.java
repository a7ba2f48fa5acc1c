/*
 * Carries a Bicode string and an Atten string under those JSON keys; unknown keys are skipped on
 * read, and both fields stay null until set.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SetLinkManInBean")
public class SetLinkManInBean {

    @JsonProperty("Bicode")
    String bicode;
    @JsonProperty("Atten")
    String atten;

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getAtten() {
        return atten;
    }

    public void setAtten(String atten) {
        this.atten = atten;
    }
}
