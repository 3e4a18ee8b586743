/*
 * Singleton passing topic calls straight to TopicRequest; no result is cached, so each call is a
 * fresh request.
 */
package com.uu.engine.user.topic;

import com.uu.engine.user.topic.bean.CommentInfo;
import com.uu.engine.user.topic.bean.TopicDetail;
import com.uu.engine.user.topic.server.TopicRequest;

import java.util.List;

/**
 * 话题：热门话题列表、一个话题的详情与发表评论（都向服务器取，不留本地）
 */
public class TopicManager {

	private static final TopicManager instance = new TopicManager();

	private final TopicRequest request = new TopicRequest();

	public static TopicManager getInstance() {
		return instance;
	}

	/** 热门话题（TopicDetail），新的在前；取不到时为null */
	public List getTopics() {
		return request.topics();
	}

	/** 一个话题；取不到时为null */
	public TopicDetail getTopic(String topicId) {
		return request.topic(topicId);
	}

	/** 一个话题的评论（CommentInfo），先发的在前；取不到时为null */
	public List getComments(String topicId) {
		return request.comments(topicId);
	}

	/**
	 * 评论一个话题
	 * @return 发出的评论（带服务器记下的 comment_id 与时间）；发不出去时为null
	 */
	public CommentInfo comment(String topicId, String content) {
		CommentInfo comment = new CommentInfo();
		comment.setTopic_id(topicId);
		comment.setContent(content);
		// Local time in seconds as a double, for example 1700000000123 ms giving 1700000000.123.
		// It stays only when the server reply lacks created_time.
		comment.setCreated_time(System.currentTimeMillis() / 1000.0);
		// TopicRequest fills in server fields on this same object, so the returned comment is the
		// one that was built here.
		return request.comment(comment) ? comment : null;
	}
}
