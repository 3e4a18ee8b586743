/*
 * Gson wrapper for the single uucode value in a reply.
 */
package com.uu.uunavi.biz.account.bean;

import com.google.gson.annotations.SerializedName;

public class UucodeInfo {

	@SerializedName(value = "uucode")
	private String uucode;

	public String getUucode() {
		return uucode;
	}

}
