/*
 * Value object for the confidant role, carrying the creation time and converting to its storage
 * form.
 */
package com.uu.engine.user.sns.bean.role;

import com.uu.engine.user.sns.bean.po.ConfidantsRolePo;

/**
 * 知己角色：对方是我的知己，记下成为知己的时间
 */
public class ConfidantsRole {

	/** 时间（秒） */
	private double createTime;

	public double getCreateTime() {
		return createTime;
	}

	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	/**
	 * Copies only the creation time into a new storage object.
	 */
	public ConfidantsRolePo convertToPo() {
		ConfidantsRolePo po = new ConfidantsRolePo();
		po.setCreateTime(createTime);
		return po;
	}
}
