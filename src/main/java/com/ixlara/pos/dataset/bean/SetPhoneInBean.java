/*
 * Carries a Bicode string and a Phone string under those JSON keys, skipping unknown keys on read;
 * both stay null until set.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("SetPhoneInBean")
public class SetPhoneInBean {

	@JsonProperty("Bicode")
	String bicode;
	@JsonProperty("Phone")
	String phone;

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
