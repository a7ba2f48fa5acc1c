/*
 * Wraps the "ChannelBusinessList" array of a JSON reply and decodes each entry as a
 * QueryChannelBusAndStoreBean, and other keys are skipped.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "QueryChannelBusAndStoreResp")
public class QueryChannelBusAndStoreResp implements Serializable {

    /**
     * Stays null when the key is absent and is empty when the array is empty, so check both before
     * reading entries.
     */
    @JsonProperty("ChannelBusinessList")
    private List<QueryChannelBusAndStoreBean> channelBusinessList;

    public List<QueryChannelBusAndStoreBean> getChannelBusinessList() {
        return channelBusinessList;
    }

    public void setChannelBusinessList(List<QueryChannelBusAndStoreBean> channelBusinessList) {
        this.channelBusinessList = channelBusinessList;
    }
}
