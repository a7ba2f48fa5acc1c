/*
 * Maps one withdrawal record, its id, amount and time, from JSON, skipping unknown keys, and can
 * be Java-serialized. The amount is a boxed Double and stays null when absent.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("TakeOutBean")
public class TakeOutBean implements Serializable {
    @JsonProperty("WithdrawID")
    String withdrawID;
    @JsonProperty("TakeMoney")
    Double takeMoney;
    @JsonProperty("TakeTime")
    String takeTime;

    public String getWithdrawID() {
        return withdrawID;
    }

    public void setWithdrawID(String withdrawID) {
        this.withdrawID = withdrawID;
    }

    public Double getTakeMoney() {
        return takeMoney;
    }

    public void setTakeMoney(Double takeMoney) {
        this.takeMoney = takeMoney;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    @Override
    public String toString() {
        // Strings are single-quoted and the amount is not; nulls print as null. Example: id W7,
        // amount 50.0, time null gives TakeOutBean{withdrawID='W7', takeMoney=50.0,
        // takeTime='null'}.
        return "TakeOutBean{" +
                "withdrawID='" + withdrawID + '\'' +
                ", takeMoney=" + takeMoney +
                ", takeTime='" + takeTime + '\'' +
                '}';
    }
}
