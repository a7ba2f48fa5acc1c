/*
 * Decodes a JSON reply that holds an int ReceiveStatus and a CityList array, and Jackson builds
 * each array entry as a QueryCoupCityListResp object. Unknown keys are skipped and no root name is
 * declared.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionMarketCitiesResponseBean implements Serializable {

    /**
     * 推广市场 城市列表
     */
    private static final long serialVersionUID = 5624944323107709717L;

    @JsonProperty("ReceiveStatus")
    int receiveStatus; //领取状态

    /**
     * Declared as ArrayList, so Jackson creates that concrete type; it stays null if the key is
     * absent.
     */
    @JsonProperty("CityList")
    ArrayList<QueryCoupCityListResp> cityList;

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public ArrayList<QueryCoupCityListResp> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<QueryCoupCityListResp> cityList) {
        this.cityList = cityList;
    }
}
