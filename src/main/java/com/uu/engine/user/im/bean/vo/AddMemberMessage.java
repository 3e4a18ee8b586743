/*
 * Carries a uucode, annotated with the key "uucode", and a raw ArrayList of members whose
 * accessors carry no JSON annotation.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;

/**
 * 邀请人员进群消息
 * 
 *
 */
public class AddMemberMessage extends JSONable {

	private String uucode;
	/**
	 * Starts null and changes only through setMembersList, which stores the given list itself.
	 */
	private ArrayList membersList = null;

	public ArrayList getMembersList() {
		return membersList;
	}

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	public void setMembersList(ArrayList membersList) {
		this.membersList = membersList;
	}

	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
