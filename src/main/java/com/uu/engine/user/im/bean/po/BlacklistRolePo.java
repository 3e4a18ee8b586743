/*
 * Stored JSON form of a blacklist entry. The annotated accessors map createTime to the JSON key
 * createTime, and convertToVo copies that time into a new BlacklistRole.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.engine.user.im.bean.vo.BlacklistRole;import com.uu.json.JSONable;

/**
 * 黑名单角色：对方在我的黑名单里，记下拉黑的时间（本地存储的形式）
 */
public class BlacklistRolePo extends JSONable {

	private double createTime;

	@JSONable.JSON(name = "createTime")
	public double getCreateTime() {
		return createTime;
	}

	@JSONable.JSON(name = "createTime")
	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	public BlacklistRole convertToVo() {
		BlacklistRole vo = new BlacklistRole();
		vo.setCreateTime(createTime);
		return vo;
	}
}
