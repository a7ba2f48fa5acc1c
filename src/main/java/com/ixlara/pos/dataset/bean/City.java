/*
 * Jackson-mapped city with a name, an id and a zmCode. Equality is by id or by name, and ordering
 * is by zmCode, then by name.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 城市数据
 */

public class City implements Serializable, Comparable {
    @JsonProperty("CityName")
    private String cityName;

    @JsonProperty("CityID")
    private String cityId;

    @JsonProperty("ZmCode")
    private String zmCode;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZmCode() {
        return zmCode;
    }

    public void setZmCode(String zmCode) {
        this.zmCode = zmCode;
    }

    @Override
    public String toString() {
        return "City{" +
                "zmCode='" + zmCode + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Two cities are equal if their ids match ignoring case or their names match exactly; for
        // ids "BJ" and "bj" the first test succeeds. Otherwise it falls back to Object.equals,
        // which is false here because identity was already checked.
        boolean b = false;
        if (this == o) {
            b = true;
        } else if (o instanceof City) {
            City city = (City) o;
            if (getCityId().toLowerCase().equals(city.getCityId().toLowerCase())) {
                b = true;
            } else if (getCityName().equals(city.getCityName())) {
                b = true;
            } else {
                b = super.equals(o);
            }
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Cities can be equal by id or by name alone, so every city shares one hash to stay
        // consistent with equals.
        return 0;
    }

    /**
     * Sorts by zmCode, then by cityName to break ties; for example, codes "A" and "B" are ordered
     * by code alone. The cast means a non-City argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        City city = (City) another;
        int result = this.getZmCode().compareTo(city.getZmCode());
        if (result == 0) {
            result = this.getCityName().compareTo(city.getCityName());
        }
        return result;
    }
}
