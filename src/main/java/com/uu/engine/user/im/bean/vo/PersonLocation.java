/*
 * Holds another user's distance from the current user as an int and the time of their last
 * position update as a double, under the keys "distance" and "updated_time".
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 个人位置分享信息
 * 
 *
 */
public class PersonLocation extends JSONable {

	//此用户距离我的距离
	private int distance;
	
	//更新位置的时间戳
	private double updated_time;
	
	@JSON(name = "distance")
	public int getDistance() {
		return distance;
	}

	@JSON(name = "updated_time")
	public double getUpdated_time() {
		return updated_time;
	}

	@JSON(name = "distance")
	public void setDistance(int distance) {
		this.distance = distance;
	}

	@JSON(name = "updated_time")
	public void setUpdated_time(double updated_time) {
		this.updated_time = updated_time;
	}

	
	
}
