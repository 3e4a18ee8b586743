/*
 * JSON-mapped storage form of the confidant role, carrying only the creation time and converting
 * back to the value object.
 */
package com.uu.engine.user.sns.bean.po;

import com.uu.engine.user.sns.bean.role.ConfidantsRole;
import com.uu.json.JSONable;

/**
 * 知己角色：对方是我的知己，记下成为知己的时间（本地存储的形式）
 */
public class ConfidantsRolePo extends JSONable {

	private double createTime;

	/**
	 * The getter and setter carry the same key so the value is read and written as createTime.
	 */
	@JSONable.JSON(name = "createTime")
	public double getCreateTime() {
		return createTime;
	}

	@JSONable.JSON(name = "createTime")
	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	/**
	 * Copies only the creation time into a new value object.
	 */
	public ConfidantsRole convertToVo() {
		ConfidantsRole vo = new ConfidantsRole();
		vo.setCreateTime(createTime);
		return vo;
	}
}
