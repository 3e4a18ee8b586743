/*
 * Holds one matched contact: a name, a phone, a phone MD5 and a uucode.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class ContactMatchResult extends JSONable {

	/**
	 * Fields are package-private, so code in this package can set them without the setters.
	 */
	String name;
	String phone;
	String phoneMD5;
	String uucode;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Only phoneMD5 and uucode carry JSON annotations, with phoneMD5 under the key "md5"; name and
	 * phone have none.
	 */
	@JSON(name = "md5")
	public String getPhoneMD5() {
		return phoneMD5;
	}
	
	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@JSON(name = "md5")
	public void setPhoneMD5(String phoneMD5) {
		this.phoneMD5 = phoneMD5;
	}
	
	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}
	
}
