/*
 * In-memory friend entry that holds only the time the friendship began. convertToPo copies it into
 * a new FriendRolePo.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.bean.po.FriendRolePo;

/**
 * 邻友角色：对方是我的邻友，记下成为邻友的时间
 */
public class FriendRole {

	/** 时间（秒） */
	private double createTime;

	public double getCreateTime() {
		return createTime;
	}

	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	public FriendRolePo convertToPo() {
		FriendRolePo po = new FriendRolePo();
		po.setCreateTime(createTime);
		return po;
	}
}
