/*
 * Result of placing a balloon: the new balloon_id and its created_time, each read and written
 * through a getter and setter sharing one JSON name.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class BalloonPuttingResData extends JSONable {

	private String balloon_id;
	
	private double created_time;

	@JSON(name = "balloon_id")
	public String getBalloon_id() {
		return balloon_id;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(name = "balloon_id")
	public void setBalloon_id(String balloon_id) {
		this.balloon_id = balloon_id;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}
	
}
