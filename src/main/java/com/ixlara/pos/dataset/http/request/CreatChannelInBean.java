/*
 * Holds the parties and item of a channel creation as JSON fields: an item code, a count, set and
 * item identifiers, and a from and a to pair of codes and business identifiers. Unlike the other
 * beans here it neither extends BaseInBean nor implements Serializable, and its accessors do no
 * checking.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("CreatChannelInBean")
public class CreatChannelInBean {
    @JsonProperty("ItemCode")
    String itemCode;

    /**
     * An int that stays 0 if SendCount is missing from the JSON or never set.
     */
    @JsonProperty("SendCount")
    int sendCount;

    @JsonProperty("ItemSetGuid")
    String itemSetGuid;

    /**
     * The field freeItemGuid is written to and read from the JSON key CompName. Code that reads
     * the JSON directly must use CompName, even though the Java accessors say FreeItemGuid.
     */
    @JsonProperty("CompName")
    String freeItemGuid;

    @JsonProperty("ToBiCode")
    String toBiCode;

    @JsonProperty("ToBusGuid")
    String toBusGuid;

    @JsonProperty("FromBiCode")
    String fromBiCode;

    @JsonProperty("FromBusGuid")
    String fromBusGuid;

    public String getFromBusGuid() {
        return fromBusGuid;
    }

    public void setFromBusGuid(String fromBusGuid) {
        this.fromBusGuid = fromBusGuid;
    }

    public String getFromBiCode() {
        return fromBiCode;
    }

    public void setFromBiCode(String fromBiCode) {
        this.fromBiCode = fromBiCode;
    }

    public String getToBusGuid() {
        return toBusGuid;
    }

    public void setToBusGuid(String toBusGuid) {
        this.toBusGuid = toBusGuid;
    }

    public String getToBiCode() {
        return toBiCode;
    }

    public void setToBiCode(String toBiCode) {
        this.toBiCode = toBiCode;
    }

    public String getFreeItemGuid() {
        return freeItemGuid;
    }

    public void setFreeItemGuid(String freeItemGuid) {
        this.freeItemGuid = freeItemGuid;
    }

    public String getItemSetGuid() {
        return itemSetGuid;
    }

    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
