/*
 * Holds a group count and a sale value as strings under the JSON keys GroupCount and Sale; neither
 * is parsed or checked here.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("GroupSetReq")
public class GroupSetBean implements Serializable {
    @JsonProperty("GroupCount")
    private String groupCount;

    @JsonProperty("Sale")
    private String sale;

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    /**
     * Builds a readable text from both fields. For example, groupCount "3" and sale "0.8" give
     * GroupSetReq{groupCount='3', sale='0.8'}, and an unset field prints as null.
     */
    @Override
    public String toString() {
        return "GroupSetReq{" +
                "groupCount='" + groupCount + '\'' +
                ", sale='" + sale + '\'' +
                '}';
    }
}
