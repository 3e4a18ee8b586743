/*
 * Crowd member list response: the member entries, deleted ids as long values rather than strings,
 * and a timestamp.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

/**
 * 表示返回的群成员列表的完整信息对象。
 */
public class CrowdMemberListInfo extends JSONable {

	long[] deleted;
	CrowdMember[] members;
	double timestamp;

	/**
	 * As in CrowdMember, only the setters below are annotated with JSON names; these getters are
	 * plain.
	 */
	public long[] getDeleted() {
		return this.deleted;
	}

	public CrowdMember[] getMembers() {
		return this.members;
	}

	public double getTimestamp() {
		return this.timestamp;
	}

	@JSONable.JSON(name = "deleted")
	public void setDeleted(long[] arr) {
		this.deleted = arr;
	}

	@JSONable.JSON(name = "members")
	public void setMembers(CrowdMember[] members) {
		this.members = members;
	}

	@JSONable.JSON(name = "timestamp")
	public void setTimestamp(double tm) {
		this.timestamp = tm;
	}

}
