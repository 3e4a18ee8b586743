/*
 * Mutable holder for one list entry, with a moment, its comments, the publisher and local praise
 * and comment counts.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.im.bean.vo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈列表里的一条：动态、它的评论、发布者，以及本地记下的赞数与评论数
 */
public class SnsMomentBundle {

	private SNSMoment moment;

	/**
	 * Starts empty so the comment list is never null.
	 */
	private List comments = new ArrayList();

	private User user;

	private SNSLocalDynamicMoment localMoment;

	public SNSMoment getMoment() {
		return moment;
	}

	public void setMoment(SNSMoment moment) {
		this.moment = moment;
	}

	/** 评论（SNSComment），没有时为空列表 */
	public List getComments() {
		// Returns the live list, not a copy.
		return comments;
	}

	public void setComments(List comments) {
		// Null becomes a new empty list, keeping the never-null rule.
		this.comments = comments == null ? new ArrayList() : comments;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public SNSLocalDynamicMoment getLocalMoment() {
		return localMoment;
	}

	public void setLocalMoment(SNSLocalDynamicMoment localMoment) {
		this.localMoment = localMoment;
	}
}
