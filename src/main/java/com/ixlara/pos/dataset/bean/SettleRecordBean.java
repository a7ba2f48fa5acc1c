/*
 * Maps one settlement record, its id, amount and time, from JSON and can be Java-serialized. The
 * amount is a boxed Double and stays null when the key is missing. toString gives a readable
 * one-line form for logs.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SettleRecordBean")
public class SettleRecordBean implements Serializable {
    @JsonProperty("SettleID")
    String settleID;
    @JsonProperty("SettleMoney")
    Double settleMoney;
    @JsonProperty("SettleTime")
    String settleTime;

    public String getSettleID() {
        return settleID;
    }

    public void setSettleID(String settleID) {
        this.settleID = settleID;
    }

    public Double getSettleMoney() {
        return settleMoney;
    }

    public void setSettleMoney(Double settleMoney) {
        this.settleMoney = settleMoney;
    }

    public String getSettleTime() {
        return settleTime;
    }

    /**
     * settleTime is kept as the raw string from the JSON, so any date parsing happens outside this
     * bean.
     */
    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes but the amount is not, and nulls print as null.
        // Example: id A1, amount 12.5, time null gives SettleRecordBean{settleID='A1',
        // settleMoney=12.5, settleTime='null'}.
        return "SettleRecordBean{" +
                "settleID='" + settleID + '\'' +
                ", settleMoney=" + settleMoney +
                ", settleTime='" + settleTime + '\'' +
                '}';
    }
}
