/*
 * Maps one spread log entry: item title, send, read, got and use counts, a validity note and the
 * originating business name, skipping unknown keys. Every value, counts included, is held as text,
 * so sums or comparisons need the caller to parse it first. A count that does not parse as a
 * number fails at that parse, not here.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SpreadLogsBean")
public class SpreadLogsBean implements Serializable {
    /**
     * Fields are capitalised, so each setter can assign without this, because its lowercase
     * parameter name differs in case from the field.
     */
    @JsonProperty("ItemTitle")
    String ItemTitle;
    /**
     * A String rather than an int, so "10" sorts before "9" in text order; parse before comparing
     * counts.
     */
    @JsonProperty("SendCount")
    String SendCount;
    @JsonProperty("ReadCount")
    String ReadCount;
    @JsonProperty("ValidNote")
    String ValidNote;
    @JsonProperty("GotCount")
    String GotCount;
    @JsonProperty("UseCount")
    String UseCount;
    @JsonProperty("FromBusinessName")
    String FromBusinessName;

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public String getUseCount() {
        return UseCount;
    }

    public void setUseCount(String useCount) {
        UseCount = useCount;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public void setReadCount(String readCount) {
        ReadCount = readCount;
    }

    public String getGotCount() {
        return GotCount;
    }

    public void setGotCount(String gotCount) {
        GotCount = gotCount;
    }

    public String getSendCount() {
        return SendCount;
    }

    public void setSendCount(String sendCount) {
        SendCount = sendCount;
    }

    public String getValidNote() {
        return ValidNote;
    }

    public void setValidNote(String validNote) {
        ValidNote = validNote;
    }

    public String getFromBusinessName() {
        return FromBusinessName;
    }

    public void setFromBusinessName(String fromBusinessName) {
        FromBusinessName = fromBusinessName;
    }
}
