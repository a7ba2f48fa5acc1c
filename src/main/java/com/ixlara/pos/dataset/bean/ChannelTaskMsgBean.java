/*
 * Message bean adding a channel record id and a logo to MsgBaseBean, with unknown JSON keys
 * ignored.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("ChannelTaskMsgBean")
public class ChannelTaskMsgBean extends MsgBaseBean {
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;
    @JsonProperty("Logo")
    String logo;

    /**
     * Overrides the MsgBaseBean accessors, so calls through the base type read and write this
     * class's own fields.
     */
    @Override
    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    @Override
    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }
}
