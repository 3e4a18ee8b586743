/*
 * Holds one mood for a list row: its published info, its comments and the locally kept moment. The
 * comment list starts empty, and the setter turns null into an empty list, so getComments never
 * returns null.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情列表里的一条：心情本身、它的评论（MoodComment），以及本地记下的赞数与评论数
 */
public class MoodEntry {

	private MoodPublishBaseInfo baseInfo;

	/**
	 * Raw list; the class comment describes its items as MoodComment.
	 */
	private List comments = new ArrayList();

	private MoodLocalDynamicMoment moment;

	public MoodPublishBaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(MoodPublishBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	/** 评论，没有时为空列表 */
	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		// A null argument becomes a new empty list, so callers can iterate the result without a
		// null check.
		this.comments = comments == null ? new ArrayList() : comments;
	}

	public MoodLocalDynamicMoment getMoment() {
		return moment;
	}

	public void setMoment(MoodLocalDynamicMoment moment) {
		this.moment = moment;
	}
}
