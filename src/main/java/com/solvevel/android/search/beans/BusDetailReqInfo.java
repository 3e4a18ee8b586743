/*
 * Request holding a single bus line ID string, which is null until setLineID is called.
 */
package com.solvevel.android.search.beans;

public class BusDetailReqInfo {
	private String lineID;
/**
 * 获取lineid
 * @return
 */
	public String getLineID() {
		return lineID;
	}
	/**
	 * 设置lineid
	 * @param lineID
	 */
	public void setLineID(String lineID) {
		this.lineID = lineID;
	}

}
