/*
 * Request payload for a photo operation: ticket ID, operation flag, picture path and name, source
 * indicator and serial number. Its JSON keys are lowercase and camel-case, unlike the other beans.
 * Unknown keys are ignored, and the ints default to 0 when absent.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 输入
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "PhotoRequestBean")
public class PhotoRequestBean implements Serializable{

    private static final long serialVersionUID = -7634268408548383470L;

    @JsonProperty("ticketid")
    private String ticketid;
    /**
     * Int flag with no range check here; an absent operflag deserializes as 0.
     */
    @JsonProperty("operflag")
    private int operflag;
    /**
     * Jackson joins getPath and setPath to this field by its implicit name path, so the JSON key
     * stays picpath in both directions.
     */
    @JsonProperty("picpath")
    private String path;
    @JsonProperty("srcFrom")
    private int srcFrom;
    @JsonProperty("serNo")
    private int serNo;
    @JsonProperty("picname")
    private String picname;

    public int getOperflag() {
        return operflag;
    }

    public void setOperflag(int operflag) {
        this.operflag = operflag;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public String getTicketid() {
        return ticketid;
    }
    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }
    public int getSrcFrom() {
        return srcFrom;
    }
    public void setSrcFrom(int srcFrom) {
        this.srcFrom = srcFrom;
    }
    public int getSerNo() {
        return serNo;
    }
    public void setSerNo(int serNo) {
        this.serNo = serNo;
    }
    public String getPicname() {
        return picname;
    }
    public void setPicname(String picname) {
        this.picname = picname;
    }


}
