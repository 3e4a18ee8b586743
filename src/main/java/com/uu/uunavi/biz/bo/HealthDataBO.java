/*
 * Carries one health entry as six strings: name, value, unit, remark, type and level. Nothing
 * converts or checks them, so value stays text, and any field is null until its setter runs.
 */
package com.uu.uunavi.biz.bo;

public class HealthDataBO {
	private String name;
	private String value;
	private String unit;
	private String remark;
	private String type;
	private String level;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getValue() {
		return value;
	}

	/**
	 * The value is stored as given text with no parsing, so numeric use needs the caller to parse
	 * it and handle null.
	 */
	public final void setValue(String value) {
		this.value = value;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}
}
