/*
 * Holds one SetDay string from a JSON list entry, kept exactly as received with no date parsing;
 * any other keys in the entry are ignored.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "DaySetListBean")
public class DaySetListBean {
    @JsonProperty("SetDay")
    private String setDay;

    public String getSetDay() {
        return setDay;
    }

    public void setSetDay(String setDay) {
        this.setDay = setDay;
    }
}
