/*
 * Carries a single MessageID string in a JSON request, on top of what BaseInBean adds. Unknown
 * incoming keys are skipped, and the root name applies only when the mapper wraps root values.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("CouponTaskForMeReq")
public class CouponTaskForMeReq extends BaseInBean {
    @JsonProperty("MessageID")
    String messageID;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
