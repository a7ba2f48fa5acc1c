/*
 * Extends MsgBaseBean but keeps its own ChannelDetailGuid field. The overriding accessors read and
 * write this field, so the inherited field of the same name is not touched through them.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "CouponTaskForMeBean")
public class CouponTaskForMeBean extends MsgBaseBean {

    @JsonProperty("ChannelDetailGuid")
    String channelDetailGuid;


    @Override
    public String getChannelDetailGuid() {
        return channelDetailGuid;
    }

    @Override
    public void setChannelDetailGuid(String channelDetailGuid) {
        this.channelDetailGuid = channelDetailGuid;
    }
}
