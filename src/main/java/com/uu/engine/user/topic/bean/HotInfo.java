/*
 * Pairs a topic title with its topic_id as a JSONable bean, with a getter and setter under each
 * @JSON key.
 */
package com.uu.engine.user.topic.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class HotInfo extends JSONable {

	private String title;
	private String topic_id;

	@JSON(name = "title")
	public String getTitle() {
		return title;
	}

	@JSON(name = "topic_id")
	public String getTopic_id() {
		return topic_id;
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
