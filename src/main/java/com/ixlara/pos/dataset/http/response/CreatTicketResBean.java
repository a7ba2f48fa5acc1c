/*
 * Reads the "ItemSetGuid" string out of a JSON reply and ignores any other key; the field stays
 * null if the key is missing.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "CreatTicketResBean")
public class CreatTicketResBean {
    @JsonProperty("ItemSetGuid")
    private String itemSetGuid;

    public String getItemSetGuid() {
        return itemSetGuid;
    }

    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
    }
}
