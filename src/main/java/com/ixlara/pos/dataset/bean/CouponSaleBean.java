/*
 * Holds a coupon sale line (channel note, item title and sub income), bound to JSON keys of the
 * same capitalised names, with camel-case accessors and a debug toString.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CouponSaleBean implements Serializable{

    @JsonProperty("ChannelNote")
    String ChannelNote;
    @JsonProperty("ItemTitle")
    String ItemTitle;
    /**
     * Nullable Double; when SubIncome is absent from the JSON this stays null rather than 0, and
     * unboxing it would throw a NullPointerException.
     */
    @JsonProperty("SubIncome")
    Double SubIncome;

    public String getChannelNote() {
        return ChannelNote;
    }

    public void setChannelNote(String channelNote) {
        ChannelNote = channelNote;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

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
        return "CouponSaleBean{" +
                "ChannelNote='" + ChannelNote + '\'' +
                ", ItemTitle='" + ItemTitle + '\'' +
                ", SubIncome=" + SubIncome +
                '}';
    }
}
