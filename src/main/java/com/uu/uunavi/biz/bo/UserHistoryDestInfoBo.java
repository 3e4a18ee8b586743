/*
 * Holds one history destination on top of the common user data fields, with district, address, POI
 * name and note as its own fields. The name is stored in the inherited remark field and the info
 * id in the inherited title field. As a result, getRemark and getTitle return the name and the id.
 */
package com.uu.uunavi.biz.bo;

public class UserHistoryDestInfoBo extends UserDataInfoBo {

	private String district;
	private String address;
	private String poiName;
	private String note;
	
	public UserHistoryDestInfoBo() {
		super();
	}
	
	public final String getName() {
		return remark;
	}

	public final void setName(String name) {
		this.remark = name;
	}

	public final String getInfoId() {
		return title;
	}

	public final void setInfoId(String infoId) {
		this.title = infoId;
	}

	public final String getAddress() {
		return address;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	public final String getDistrict() {
		return district;
	}
	public final void setDistrict(String district) {
		this.district = district;
	}
	public final String getPoiName() {
		return poiName;
	}
	public final void setPoiName(String poiName) {
		this.poiName = poiName;
	}
	public final String getNote() {
		return note;
	}
	public final void setNote(String note) {
		this.note = note;
	}

}
