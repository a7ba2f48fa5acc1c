/*
 * Request for setting nearby-coupon options: a receive status, a telephone status and the set of
 * cities they apply to.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.bean.City;

import java.util.HashSet;

/**
 * Description:设置附近优惠券请求bean
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SetNearbyCouponsInfoReq")
public class SetNearbyCouponsInfoReq extends BaseInBean {

    @JsonProperty("ReceiveStatus")
    private int receiveStatus;
    /**
     * Because this is a HashSet, City's equals and hashCode decide which cities count as
     * duplicates, and the order of the JSON array is not kept.
     */
    @JsonProperty("CitySets")
    private HashSet<City> citySets;

    @JsonProperty("TelStatus")
    private  int telStatus;

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }


    /**
     * Returns the stored set itself, so changes made through it alter this request.
     */
    public HashSet<City> getCitySets() {
        return citySets;
    }

    public void setCitySets(HashSet<City> citySets) {
        this.citySets = citySets;
    }

    public int getTelStatus() {
        return telStatus;
    }

    public void setTelStatus(int telStatus) {
        this.telStatus = telStatus;
    }
}
