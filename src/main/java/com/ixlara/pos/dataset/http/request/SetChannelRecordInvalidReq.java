/*
 * Request that marks one channel distribution record invalid, identified by its ChannelRecordGuid;
 * unknown JSON keys are ignored when the bean is read.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * Description:使渠道分发记录失效
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class SetChannelRecordInvalidReq extends BaseInBean {
    /**
     * Package-private, so it is also reachable directly from this package.
     */
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }
}
