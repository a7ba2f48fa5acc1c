/*
 * Wraps one day string sent under the JSON key SetDay, plus a second string that stays in memory
 * only. Unknown incoming keys are skipped.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * 
 *ClassName:GroundReq    
 *Description:投放时间区间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("Serializable")
public class GroundReq implements Serializable {

	@JsonIgnore
	private static final long serialVersionUID = 6150090763434830132L;
	@JsonProperty("SetDay") //设置时间
    String setDay;
	
	/**
	 * JsonIgnore keeps tempDate out of the JSON both ways, so it holds only what the app sets.
	 */
	@JsonIgnore
	private String tempDate;

	public String getTempDate() {
		return tempDate;
	}

	public void setTempDate(String tempDate) {
		this.tempDate = tempDate;
	}

	public String getSetDay() {
		return setDay;
	}

	public void setSetDay(String setDay) {
		this.setDay = setDay;
	}
}
