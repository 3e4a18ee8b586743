/*
 * Response data returned after publishing a mood: the new mood's id and its creation time, read
 * and written under mood_id and created_time.
 */
package com.uu.engine.user.aroundthing.mood.server.bean;

import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodPublishResData.java
 * </p>
 * <p>
 * Description: 发布心情Res返回对象
 * </p>
 * 
 */
public class MoodPublishResData extends JSONable {
	/**
	 * Both fields stay at their defaults, 0 and null, until they are set or read from the
	 * response.
	 */
	private double	created_time	= 0d;
	private String	mood_id			= null;

	@JSONable.JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSONable.JSON(name = "mood_id")
	public String getMood_id() {
		return mood_id;
	}

	@JSONable.JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	@JSONable.JSON(name = "mood_id")
	public void setMood_id(String mood_id) {
		this.mood_id = mood_id;
	}

}
