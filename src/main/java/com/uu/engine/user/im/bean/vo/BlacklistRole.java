/*
 * In-memory blacklist entry that holds only the blocking time. convertToPo copies that time into a
 * new BlacklistRolePo for storage.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.bean.po.BlacklistRolePo;

/**
 * 黑名单角色：对方在我的黑名单里，记下拉黑的时间
 */
public class BlacklistRole {

	/** 时间（秒） */
	private double createTime;

	public double getCreateTime() {
		return createTime;
	}

	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	public BlacklistRolePo convertToPo() {
		BlacklistRolePo po = new BlacklistRolePo();
		po.setCreateTime(createTime);
		return po;
	}
}
