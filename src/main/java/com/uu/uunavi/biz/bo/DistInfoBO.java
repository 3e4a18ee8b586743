/*
 * Holds a distance value and its unit as strings, and the getters fill in defaults when a field is
 * unset.
 */
package com.uu.uunavi.biz.bo;

public class DistInfoBO {
	private String  value;
	private String  unit;

	public final String getValue() {
		// A null value becomes "0" and is stored, so later reads also return "0"; getUnit does the
		// same with "m".
		if(value==null){
			value="0";
		}
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getUnit() {
		if(unit==null){
			unit="m";
		}
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}
		
}
