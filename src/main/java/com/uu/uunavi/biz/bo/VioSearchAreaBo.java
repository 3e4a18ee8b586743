/*
 * Holds the inputs of an area search: a type, city name, keyword and area. Only the type and the
 * keyword can be read back.
 */
package com.uu.uunavi.biz.bo;

public class VioSearchAreaBo {
	private int type;
	private String cityName;
	private String keyword;
	private String area;

	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public final String getKeyword() {
		// Replaces a null keyword with a new empty string and keeps it. Callers never get null
		// from this getter, and later calls return that same object.
		if(keyword == null){
			keyword = new String();
		}
		return keyword;
	}
	public final void setKeyword(String name) {
		this.keyword = name;
	}
	public final void setArea(String area) {
		this.area = area;
	}
	public VioSearchAreaBo(){
	}
	
}
