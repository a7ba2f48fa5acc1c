/*
 * One detail entry in GetRecordOutBean's list: a got time, a VIP GUID and an integer use state,
 * each mapped from its capitalised JSON key, with unknown keys ignored.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "GetRecordOutSoonBean")
public class GetRecordOutSoonBean implements Serializable {
    private static final long serialVersionUID = -414076244790790656L;
    @JsonProperty("GotTime")
    String gotTime;
    @JsonProperty("VipGuid")
    String vipGuid;
    /**
     * Primitive int, so an absent UseState reads as 0 and cannot be told apart from an explicit 0.
     */
    @JsonProperty("UseState")
    int useState;

    public String getGotTime() {
        return gotTime;
    }

    public void setGotTime(String gotTime) {
        this.gotTime = gotTime;
    }

    public String getVipGuid() {
        return vipGuid;
    }

    public void setVipGuid(String vipGuid) {
        this.vipGuid = vipGuid;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }
}
