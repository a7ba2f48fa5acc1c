/*
 * Signed request naming one channel record by its RecordGuid. As a BaseInBean it also carries
 * Token and Sign, and buildSignParam picks up RecordGuid through its JsonProperty key.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("Channel")
public class Channel extends BaseInBean {
    @JsonProperty("RecordGuid")
    private String recordGuid; //渠道数据的唯一id

    public String getRecordGuid() {
        return recordGuid;
    }

    public void setRecordGuid(String recordGuid) {
        this.recordGuid = recordGuid;
    }
}
