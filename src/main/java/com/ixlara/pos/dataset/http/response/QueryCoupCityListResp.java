/*
 * Adds CityID-spelled accessors that read and write the same value as the inherited getCityId and
 * setCityId. Both are hidden from Jackson with @JsonIgnore, so they add no JSON property of their
 * own.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ixlara.pos.dataset.bean.City;

/**
 * 城市列表中的城市，即 City，调用方用 CityID 的写法取值
 */
public class QueryCoupCityListResp extends City {

    @JsonIgnore
    public String getCityID() {
        return getCityId();
    }

    @JsonIgnore
    public void setCityID(String cityID) {
        setCityId(cityID);
    }
}
