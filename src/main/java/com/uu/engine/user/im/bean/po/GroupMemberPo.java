/*
 * Stored JSON form of a group member, holding the member's uucode and join time.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.json.JSONable;

/**
 * 群成员（本地存储的形式）：UU号与入群时间
 */
public class GroupMemberPo extends JSONable {

	private String uucode;

	private double joinTime;

	@JSONable.JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	/**
	 * The join time is serialized under the key date_joined, not under the field name.
	 */
	@JSONable.JSON(name = "date_joined")
	public double getJoinTime() {
		return joinTime;
	}

	@JSONable.JSON(name = "date_joined")
	public void setJoinTime(double joinTime) {
		this.joinTime = joinTime;
	}
}
