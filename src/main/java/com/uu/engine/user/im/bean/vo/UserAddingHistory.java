/*
 * In-memory add-contact record that holds only the add time. convertToPo copies it into a new
 * UserAddingHistroyPo.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.bean.po.UserAddingHistroyPo;

/**
 * 我添加对方的记录：添加的时间
 */
public class UserAddingHistory {

	/** 时间（秒） */
	private double addTime;

	public double getAddTime() {
		return addTime;
	}

	public void setAddTime(double addTime) {
		this.addTime = addTime;
	}

	public UserAddingHistroyPo convertToPo() {
		UserAddingHistroyPo po = new UserAddingHistroyPo();
		po.setAddTime(addTime);
		return po;
	}
}
