/*
 * Adds a store name and a selection flag to PromotionBaseBean; equality still uses only the base
 * fields, so two stores differing only in name or selection are equal.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PromotionStoreBean extends PromotionBaseBean implements Serializable {
    @JsonProperty("StoreName")
    private String storeName;
    /**
     * Carries no JSON key annotation and is not part of equals or hashCode, so toggling it leaves
     * hash set membership unchanged.
     */
    boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
