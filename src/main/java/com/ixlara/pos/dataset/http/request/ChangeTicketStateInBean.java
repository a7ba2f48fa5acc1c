/*
 * Request bean with two values, written as CouponID and SendState alongside any BaseInBean fields.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value="ChangeTicketStateInBean")
public class ChangeTicketStateInBean extends BaseInBean {
    /**
     * The JSON keys come from JsonProperty, so the names itemSetGuid and itemState never appear in
     * the output. An unset state is sent as 0.
     */
    @JsonProperty(value = "CouponID")
    String itemSetGuid;
    @JsonProperty(value = "SendState")
    int itemState;
    public String getItemSetGuid() {
        return itemSetGuid;
    }
    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
    }
    public int getItemState() {
        return itemState;
    }
    public void setItemState(int itemState) {
        this.itemState = itemState;
    }
}
