/*
 * Maps the receive settings and a city set used when searching nearby coupons, reading
 * ReceiveTelStatus, ReceiveStatus and CityList and skipping other keys. Fields sit next to their
 * own accessors.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.HashSet;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SearchNearbyCouponsInfoBean")
public class SearchNearbyCouponsInfoBean {

    @JsonProperty("ReceiveTelStatus")
    private int receiveTelStatus;

    public int getReceiveTelStatus() {
        return receiveTelStatus;
    }

    public void setReceiveTelStatus(int receiveTelStatus) {
        this.receiveTelStatus = receiveTelStatus;
    }

    @JsonProperty("ReceiveStatus")
    private int receiveStatus;

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    /**
     * A HashSet, so duplicate City entries collapse according to City's equals and hashCode and
     * order is lost; it stays null when the JSON has no CityList.
     */
    @JsonProperty("CityList")
    private HashSet<City> cityList;

    public HashSet<City> getCityList() {
        return cityList;
    }

    public void setCityList(HashSet<City> cityList) {
        this.cityList = cityList;
    }
}
