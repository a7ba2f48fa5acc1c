/*
 * Request payload naming the item to delete by its ItemGuid, alongside a Bicode value. Both are
 * plain strings that stay null until set, and unknown JSON keys are ignored.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 输入
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "DeleteProjectInBean")
public class DeleteProjectInBean {
    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    @JsonProperty("Bicode")
    String bicode;
    @JsonProperty("ItemGuid")
    String itemGuid;

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public void setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
    }
}
