/*
 * Request body for querying a channel business and the outlets under it. It carries one StoreGuid
 * key on top of whatever BaseInBean contributes, and unknown JSON keys are skipped when it is read
 * back.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * Description:查询渠道商家以及旗下网点
 */

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("QueryChannelBusAndStoreReq")
public class QueryChannelBusAndStoreReq extends BaseInBean{
    @JsonProperty("StoreGuid")
    private String storeGuid;

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }
}
