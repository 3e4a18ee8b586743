/*
 * Stored JSON form of a friend entry. The annotated accessors map createTime to the JSON key
 * createTime, and convertToVo copies that time into a new FriendRole.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.engine.user.im.bean.vo.FriendRole;import com.uu.json.JSONable;

/**
 * 邻友角色：对方是我的邻友，记下成为邻友的时间（本地存储的形式）
 */
public class FriendRolePo extends JSONable {

	private double createTime;

	@JSONable.JSON(name = "createTime")
	public double getCreateTime() {
		return createTime;
	}

	@JSONable.JSON(name = "createTime")
	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	public FriendRole convertToVo() {
		FriendRole vo = new FriendRole();
		vo.setCreateTime(createTime);
		return vo;
	}
}
