/*
 * Carries a Bicode string and a MemberCount integer under those JSON keys. memberCount is a
 * primitive, so an unset bean still writes 0 rather than leaving the key null.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SetFansNumInBean")
public class SetFansNumInBean {

    @JsonProperty("Bicode")
    String bicode;
    @JsonProperty("MemberCount")
    int memberCount;

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
