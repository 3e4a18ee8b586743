/*
 * Describes a topic by title, image and topic_id as a JSONable bean; the fields are those of
 * HotInfo plus an image string.
 */
package com.uu.engine.user.topic.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class TopInfo extends JSONable {

	/**
	 * Kept as a plain String; nothing in this class checks or loads it.
	 */
	private String image;
	private String title;
	private String topic_id;

	@JSON(name = "image")
	public String getImage() {
		return image;
	}

	@JSON(name = "title")
	public String getTitle() {
		return title;
	}

	@JSON(name = "topic_id")
	public String getTopic_id() {
		return topic_id;
	}

	@JSON(name = "image")
	public void setImage(String image) {
		this.image = image;
	}

	@JSON(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSON(name = "topic_id")
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

}
