/*
 * Holds a coupon cost line (item title, channel note and sub cost) for JSON binding. The fields
 * are capitalised to match the JSON keys, while the accessors use standard camel-case names.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CouponCostBean implements Serializable {

    @JsonProperty("ItemTitle")
    String ItemTitle;
    @JsonProperty("ChannelNote")
    String ChannelNote;
    /**
     * Boxed Double: a missing SubCost key leaves null, so callers doing arithmetic must check it
     * first.
     */
    @JsonProperty("SubCost")
    Double SubCost;

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public Double getSubCost() {
        return SubCost;
    }

    public void setSubCost(Double subCost) {
        SubCost = subCost;
    }

    public String getChannelNote() {
        return ChannelNote;
    }

    public void setChannelNote(String channelNote) {
        ChannelNote = channelNote;
    }

    @Override
    public String toString() {
        return "CouponCostBean{" +
                "ItemTitle='" + ItemTitle + '\'' +
                ", ChannelNote='" + ChannelNote + '\'' +
                ", SubCost=" + SubCost +
                '}';
    }
}
