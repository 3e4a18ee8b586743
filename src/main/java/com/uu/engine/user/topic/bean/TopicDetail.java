/*
 * Holds a full topic as a JSONable bean: title, body content, comment and view counts, creation
 * time, the user who started it, and a context array of attached entities. The array is declared
 * with the base TopicContextEntity type. That type carries TopicContextEntitySelector, which
 * chooses between the picture and unknown subclasses by code.
 */
package com.uu.engine.user.topic.bean;

import com.uu.engine.user.topic.bean.TopicContextEntityStruts.TopicContextEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class TopicDetail extends JSONable {

	/**
	 * Counts are ints here, whereas CommentInfo's praise_count is a long.
	 */
	private int comment_count;
	private String content;
	/**
	 * Elements may be TopicPictureContextEntity or TopicUnKnownContextEntity; check the runtime
	 * type or code before casting.
	 */
	private TopicContextEntity[] context;
	private double created_time;
	private String title;
	private String topic_id;
	private int view_count;
	/** 发起话题的人 */
	private TopicUser user;

	@JSON(name = "comment_count")
	public int getComment_count() {
		return comment_count;
	}

	@JSON(name = "content")
	public String getContent() {
		return content;
	}

	@JSON(name = "context")
	public TopicContextEntity[] getContext() {
		return context;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(name = "title")
	public String getTitle() {
		return title;
	}

	@JSON(name = "topic_id")
	public String getTopic_id() {
		return topic_id;
	}

	@JSON(name = "view_count")
	public int getView_count() {
		return view_count;
	}

	@JSON(name = "comment_count")
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	@JSON(name = "content")
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Stores the caller's array reference as is, so later changes to that array show through
	 * getContext.
	 */
	@JSON(name = "context")
	public void setContext(TopicContextEntity[] context) {
		this.context = context;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	@JSON(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSON(name = "topic_id")
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	@JSON(name = "view_count")
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	@JSON(name = "user")
	public TopicUser getUser() {
		return user;
	}

	@JSON(name = "user")
	public void setUser(TopicUser user) {
		this.user = user;
	}

}
