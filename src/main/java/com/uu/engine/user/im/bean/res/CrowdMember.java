/*
 * One crowd member: the date joined and a numeric uucode.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

/**
 * 表示群成员。用于表示一个详细的群成员信息。担当{@link CrowdMemberListInfo}的部分子结构。
 */
public class CrowdMember extends JSONable {

	double joinedDate;
	long uucode;

	/**
	 * Only the setters carry JSON names ("date_joined", "uucode"); the getters are plain.
	 */
	public double getJoinedDate() {
		return this.joinedDate;
	}

	public long getUucode() {
		return this.uucode;
	}

	@JSONable.JSON(name = "date_joined")
	public void setJoinedDate(double date) {
		this.joinedDate = date;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(long uucode) {
		this.uucode = uucode;
	}
}
