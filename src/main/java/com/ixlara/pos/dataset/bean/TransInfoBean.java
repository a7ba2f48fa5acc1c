/*
 * Holds one unit's name, identifier, flag, and its income and cost subtotals as a serializable
 * value object that Jackson maps from and to JSON keys such as UnitName and SubCost.
 */
package com.ixlara.pos.dataset.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped during deserialization, so extra fields from the server do not
 * make parsing fail. The root name only matters when the mapper wraps or unwraps root values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "TransInfoBean")
public class TransInfoBean implements Serializable {
	@JsonProperty(value = "UnitName")
	private String unitName;
	@JsonProperty(value = "UnitGuid")
	private String unitGuid;
	@JsonProperty(value = "UnitFlag")
	private String unitFlag;
	/**
	 * Primitive doubles default to 0.0 when the key is absent, so a missing subtotal reads the
	 * same as a real zero.
	 */
	@JsonProperty(value = "SubIncome")
	private double subIncome;
	@JsonProperty(value = "SubCost")
	private double subCost;

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitGuid() {
		return unitGuid;
	}

	public void setUnitGuid(String unitGuid) {
		this.unitGuid = unitGuid;
	}

	public String getUnitFlag() {
		return unitFlag;
	}

	public void setUnitFlag(String unitFlag) {
		this.unitFlag = unitFlag;
	}

	public double getSubIncome() {
		return subIncome;
	}

	public void setSubIncome(double subIncome) {
		this.subIncome = subIncome;
	}

	public double getSubCost() {
		return subCost;
	}

	public void setSubCost(double subCost) {
		this.subCost = subCost;
	}
}
