/*
 * Carries the ids a SystemMessage points at (comment_id, topic_id and a numeric uucode) as a
 * JSONable bean nested under SystemMessage's entity key.
 */
package com.uu.engine.user.topic.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class MessageEntity extends JSONable {

	private String comment_id;
	private String topic_id;
	/**
	 * A long here, while TopicUser keeps uucode as a String.
	 */
	private long uucode;

	@JSON(name = "comment_id")
	public String getComment_id() {
		return comment_id;
	}

	@JSON(name = "topic_id")
	public String getTopic_id() {
		return topic_id;
	}

	@JSON(name = "uucode")
	public long getUucode() {
		return uucode;
	}

	@JSON(name = "comment_id")
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	@JSON(name = "topic_id")
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	@JSON(name = "uucode")
	public void setUucode(long uucode) {
		this.uucode = uucode;
	}
}
