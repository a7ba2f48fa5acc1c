/*
 * One time window for coupon use, held as begin and finish strings; UseTimeSetBean extends it
 * unchanged.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 优惠券的可用时段
 */
public class TimeSets implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Times are plain strings; nothing checks their format or that the finish comes after the
     * begin.
     */
    @JsonProperty("TimeBegin")
    private String timeBegin;

    @JsonProperty("TimeFinish")
    private String timeFinish;

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeFinish() {
        return timeFinish;
    }

    public void setTimeFinish(String timeFinish) {
        this.timeFinish = timeFinish;
    }
}
