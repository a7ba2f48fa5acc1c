/*
 * Holds one store entry from a JSON response. The name and GUID are bound to PascalCase keys,
 * unknown keys are ignored, and the class is Serializable with a fixed serialVersionUID.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 查询适用门店
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "QueryChannelListResp")
public class QueryCoupStoreListResp  implements Serializable {
	private static final long serialVersionUID = -8810655416931462627L;
	@JsonProperty("StoreName")
    String storeName;
    @JsonProperty("StoreGuid")
    String storeGuid;
    /**
     * This field has no annotation, so under Jackson's default naming it is filled through its
     * public setter from a key spelled cityId. It stays null when the response lacks that key.
     */
    String cityId;
    
    
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStoreGuid() {
		return storeGuid;
	}
	public void setStoreGuid(String storeGuid) {
		this.storeGuid = storeGuid;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

    
}
