/*
 * Message entity for "my mood was commented on". It holds the mood id, the comment id, the comment
 * and the mood content, and getType always returns 10303.
 */
package com.uu.engine.user.aroundthing.mood.bean.message;

import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodMsgCommentBean.java
 * </p>
 * <p>
 * Description: 我的心情被评论
 * </p>
 * 
 */
public class MoodMsgCommentBean extends MoodMsgBaseBean {
	/**
	 * Same value as MoodMsgConfidants.TYPE_COMMNET, which is the code that isConfidantsCommentMe
	 * tests for.
	 */
	public static final int	TYPE_COMMNET	= 10303;

	/**
	 * 被评论的心情id
	 */
	private String			mood_id;
	/**
	 * 评论
	 */
	private MoodComment		moodComment;
	/**
	 * 心情内容
	 */
	private MoodPublishBaseInfo moodPublishBaseInfo;
	/**
	 * 评论id
	 */
	private String			comment_id;

	/**
	 * Only comment_id and mood_id have JSON names on their accessors; moodComment and
	 * moodPublishBaseInfo have none.
	 */
	@JSONable.JSON(name = "comment_id")
	public String getComment_id() {
		return comment_id;
	}

	public MoodComment getMoodComment() {
		return moodComment;
	}

	public MoodPublishBaseInfo getMoodPublishBaseInfo() {
		return moodPublishBaseInfo;
	}

	@JSONable.JSON(name = "mood_id")
	public String getMood_id() {
		return mood_id;
	}

	@Override
	public int getType() {
		return TYPE_COMMNET;
	}

	@JSONable.JSON(name = "comment_id")
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public void setMoodComment(MoodComment moodComment) {
		this.moodComment = moodComment;
	}

	public void setMoodPublishBaseInfo(MoodPublishBaseInfo moodPublishBaseInfo) {
		this.moodPublishBaseInfo = moodPublishBaseInfo;
	}

	@JSONable.JSON(name = "mood_id")
	public void setMood_id(String mood_id) {
		this.mood_id = mood_id;
	}

}
