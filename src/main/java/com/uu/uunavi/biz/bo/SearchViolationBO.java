/*
 * Area node for traffic violation lookup, with a support flag and vehicle number fields.
 * fromComponent builds one from a plain AreaComponent, and copyViolation makes a new node that is
 * given this one's children.
 */
package com.uu.uunavi.biz.bo;

import uu.com.area.AreaComponent;

public class SearchViolationBO  extends AreaComponent {
	
	public boolean converted;
	public boolean vioChecked;				// 是否支持违章查询
	private String plateNumber;
	private String engineNumber;
	private String frameNumber;
	
	/**
	 * Copies the type, name and code and marks the result converted; children are not copied.
	 */
	public static SearchViolationBO fromComponent(AreaComponent component){
		SearchViolationBO violation = new SearchViolationBO();
		violation.setType(component.getType());
		violation.converted = true;
		violation.setName(component.getName());
		violation.setCode(component.getCode());
		return violation;
	}
	
	public SearchViolationBO copyViolation(){
		SearchViolationBO component = new SearchViolationBO();
		component.setType(this.getType());	
		component.setName(this.getName());
		component.setCode(this.getCode());
		component.converted=converted;
		// The copy receives whatever getChildren returns. vioChecked and the plate, engine and
		// frame numbers are not carried over and stay at their defaults.
		component.setChildren(this.getChildren());
		return component;
	}

	/** 城市编码，即区域的 code */
	public final String getCityCode() {
		return getCode();
	}

	public final String getPlateNumber() {
		return plateNumber;
	}

	public final String getEngineNumber() {
		return engineNumber;
	}

	public final String getFrameNumber() {
		return frameNumber;
	}
}
