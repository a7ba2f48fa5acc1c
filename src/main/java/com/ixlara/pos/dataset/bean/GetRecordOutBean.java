/*
 * Groups records under one GotDate: a count and a list of detail entries, each of which Jackson
 * deserializes into a GetRecordOutSoonBean.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "GetRecordOutBean")
public class GetRecordOutBean implements Serializable {

    private static final long serialVersionUID = -9190962063006860644L;

    @JsonProperty("GotDate")
    String gotDate;
    /**
     * Read straight from the JSON; nothing here keeps it equal to the size of gotDtlList.
     */
    @JsonProperty("GotCount")
    int gotCount;
    /**
     * Stays null when GotDtlList is absent. The getter returns this same list, so changes made
     * through it alter the bean.
     */
    @JsonProperty("GotDtlList")
    ArrayList<GetRecordOutSoonBean> gotDtlList;

    public String getGotDate() {
        return gotDate;
    }

    public void setGotDate(String gotDate) {
        this.gotDate = gotDate;
    }

    public int getGotCount() {
        return gotCount;
    }

    public void setGotCount(int gotCount) {
        this.gotCount = gotCount;
    }

    public ArrayList<GetRecordOutSoonBean> getGotDtlList() {
        return gotDtlList;
    }

    public void setGotDtlList(ArrayList<GetRecordOutSoonBean> gotDtlList) {
        this.gotDtlList = gotDtlList;
    }
}
