/*
 * Holds one comment as a JSONable bean: text, praise count, creation time, its topic_id and two
 * nested TopicUser beans, user and reply. Each getter and its setter carry the same @JSON key.
 */
package com.uu.engine.user.topic.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class CommentInfo extends JSONable {

	private String comment_id;
	private String content;
	/**
	 * Stored as a double, the same type TopicDetail uses for created_time and SystemMessage uses
	 * for time.
	 */
	private double created_time;
	private long praise_count;
	/**
	 * Same type as user; a nested TopicUser that stays null until set.
	 */
	private TopicUser reply;
	private String topic_id;
	private TopicUser user;

	@JSON(name = "comment_id")
	public String getComment_id() {
		return comment_id;
	}

	@JSON(name = "content")
	public String getContent() {
		return content;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(name = "praise_count")
	public long getPraise_count() {
		return praise_count;
	}

	@JSON(name = "reply")
	public TopicUser getReply() {
		return reply;
	}

	/**
	 * This is the only key in this class flagged isServerVisible = false.
	 * TopicPictureContextEntity puts the same flag on its local picture paths.
	 */
	@JSON(name = "topic_id", isServerVisible = false)
	public String getTopic_id() {
		return topic_id;
	}

	@JSON(name = "user")
	public TopicUser getUser() {
		return user;
	}

	@JSON(name = "comment_id")
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	@JSON(name = "content")
	public void setContent(String content) {
		this.content = content;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	@JSON(name = "praise_count")
	public void setPraise_count(long praise_count) {
		this.praise_count = praise_count;
	}

	@JSON(name = "reply")
	public void setReply(TopicUser reply) {
		this.reply = reply;
	}

	@JSON(name = "topic_id", isServerVisible = false)
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	@JSON(name = "user")
	public void setUser(TopicUser user) {
		this.user = user;
	}

}
