/*
 * Request that sets the coupon send count on one channel distribution record, naming the record by
 * ChannelRecordGuid and the new count by SendCount.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * Description: 设置优惠券数量请求bean
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class UpdateSendCountOfCouponReq extends BaseInBean {
    @JsonProperty("ChannelRecordGuid")
    String channelRecordGuid;

    /**
     * A primitive int, so it never holds null and defaults to 0.
     */
    @JsonProperty("SendCount")
    int sendCount;

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
