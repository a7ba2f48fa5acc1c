/*
 * Pairs a day string with an int flag under the JSON keys SetDay and SetFalg. It has no
 * ignoreUnknown setting, so an unknown key makes reading fail unless the mapper is configured
 * otherwise.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DateReq implements Serializable{
	@JsonIgnore
	private static final long serialVersionUID = -5685233694181941196L;
	@JsonProperty("SetDay")
	private String setDay;
	@JsonProperty("SetFalg")
	private int setFalg;
	public String getSetDay() {
		return setDay;
	}
	public void setSetDay(String setDay) {
		this.setDay = setDay;
	}
	public int getSetFalg() {
		return setFalg;
	}
	public void setSetFalg(int setFalg) {
		this.setFalg = setFalg;
	}
	
	

}
