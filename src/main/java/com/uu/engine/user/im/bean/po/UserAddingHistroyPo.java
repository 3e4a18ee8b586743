/*
 * Stored JSON form of an add-contact record. addTime maps to the JSON key addTime, and convertToVo
 * copies it into a UserAddingHistory.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.engine.user.im.bean.vo.UserAddingHistory;import com.uu.json.JSONable;

/**
 * 我添加对方的记录：添加的时间（本地存储的形式）
 */
public class UserAddingHistroyPo extends JSONable {

	private double addTime;

	@JSONable.JSON(name = "addTime")
	public double getAddTime() {
		return addTime;
	}

	@JSONable.JSON(name = "addTime")
	public void setAddTime(double addTime) {
		this.addTime = addTime;
	}

	public UserAddingHistory convertToVo() {
		UserAddingHistory vo = new UserAddingHistory();
		vo.setAddTime(addTime);
		return vo;
	}
}
