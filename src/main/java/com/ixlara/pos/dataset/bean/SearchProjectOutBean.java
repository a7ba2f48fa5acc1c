/*
 * Maps an item's name and GUID from JSON under ItemName and ItemGuid, skipping unknown keys, and
 * can be Java-serialized.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SearchProjectOutBean")
public class SearchProjectOutBean implements Serializable {


	/**
	 * Fixing the version id keeps previously serialized instances readable after compatible edits;
	 * changing it makes those instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5623083018919641210L;

	@JsonProperty("ItemName")
	String itemName;
	
	@JsonProperty("ItemGuid")
	String itemGuid;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemGuid() {
		return itemGuid;
	}

	public void setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
	}
}
