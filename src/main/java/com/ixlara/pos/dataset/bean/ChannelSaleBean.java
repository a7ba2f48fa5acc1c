/*
 * Jackson-mapped sales line pairing an item title with its sub-income, with a toString that prints
 * both fields.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ChannelSaleBean implements Serializable{

    @JsonProperty("ItemTitle")
    String ItemTitle;
    /**
     * A boxed Double, so an absent SubIncome stays null and toString prints "null".
     */
    @JsonProperty("SubIncome")
    Double SubIncome;

    public String getItemTitle() {
        return ItemTitle;
    }

    /**
     * The field names start upper-case, so the setter assigns them without this.
     */
    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public Double getSubIncome() {
        return SubIncome;
    }

    public void setSubIncome(Double subIncome) {
        SubIncome = subIncome;
    }

    @Override
    public String toString() {
        return "ChannelSaleBean{" +
                "ItemTitle='" + ItemTitle + '\'' +
                ", SubIncome=" + SubIncome +
                '}';
    }
}
