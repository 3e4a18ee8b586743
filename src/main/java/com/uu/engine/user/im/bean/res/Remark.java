/*
 * A remark paired with the uucode it belongs to. Both fields map to JSON keys of the same name.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

public class Remark extends JSONable {

	private String remark;
	private String uucode;

	@JSONable.JSON(name = "remark")
	public String getRemark() {
		return this.remark;
	}

	@JSONable.JSON(name = "uucode")
	public String getUucode() {
		return this.uucode;
	}

	@JSONable.JSON(name = "remark")
	public void setRemark(String r) {
		this.remark = r;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}
}
