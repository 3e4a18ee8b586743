/*
 * Group member built from a User and a join time in seconds. toPo stores only the user's uucode
 * and the join time.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.bean.po.GroupMemberPo;

/**
 * 群成员：用户与入群时间（秒）
 */
public class GroupMember {

	private User user;

	private double joinTime;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public double getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(double joinTime) {
		this.joinTime = joinTime;
	}

	public GroupMemberPo toPo() {
		GroupMemberPo po = new GroupMemberPo();
		// A member with no user is stored with a null uucode instead of failing.
		po.setUucode(user == null ? null : user.getUucode());
		po.setJoinTime(joinTime);
		return po;
	}
}
