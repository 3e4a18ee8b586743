/*
 * JSON bean for one mood news item. The type field holds a code such as 10303 for a comment or
 * 10304 for a praise. The item also holds the owner's uucode, the mood info under "mood_info", an
 * optional comment under "mood_comment" and a creation time.
 */
package com.uu.engine.user.aroundthing.mood.bean.message;

import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodNewsBaseInfo.java
 * </p>
 * <p>
 * Description: 消息基本信息
 * </p>
 * 
 */
public class MoodNewsBaseInfo extends JSONable {
	/**
	 * 评论
	 */
	public static final int	TYPE_COMMNET						= 10303;
	/**
	 * 我的心情被赞
	 */
	public static final int	TYPE_PRAISE_ME						= 10304;

	/**
	 * 消息评论ID
	 * 
	 */
	private String			id									= null;
	/**
	 * uucode
	 */
	private String			uucode								= null;
	/**
	 * 消息类型
	 */
	private int				type								= 0;
	/**
	 * 心情基本信息
	 */
	private MoodPublishBaseInfo	moodPublishBaseInfo					= null;
	/**
	 * 消息创建时间
	 */
	private double				creat_time							= 0d;
	/**
	 * 消息评论实体
	 */
	private MoodComment			moodComment							= null;

	/**
	 * The JSON key keeps the spelling creat_time, so renaming it would stop this field matching
	 * data that uses that key; it stays 0 until set.
	 */
	@JSONable.JSON(name = "creat_time")
	public double getCreat_time() {
		return creat_time;
	}

	/**
	 * id has no JSON name annotation, unlike every other accessor in this bean.
	 */
	public String getId() {
		return id;
	}

	@JSONable.JSON(name = "mood_comment")
	public MoodComment getMoodComment() {
		return moodComment;
	}

	@JSONable.JSON(name = "mood_info")
	public MoodPublishBaseInfo getMoodPublishBaseInfo() {
		return moodPublishBaseInfo;
	}

	/**
	 * type defaults to 0, which matches neither constant until it is set.
	 */
	@JSONable.JSON(name = "type")
	public int getType() {
		return type;
	}

	@JSONable.JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSONable.JSON(name = "creat_time")
	public void setCreat_time(double creat_time) {
		this.creat_time = creat_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JSONable.JSON(name = "mood_comment")
	public void setMoodComment(MoodComment moodComment) {
		this.moodComment = moodComment;
	}

	@JSONable.JSON(name = "mood_info")
	public void setMoodPublishBaseInfo(MoodPublishBaseInfo moodPublishBaseInfo) {
		this.moodPublishBaseInfo = moodPublishBaseInfo;
	}

	@JSONable.JSON(name = "type")
	public void setType(int type) {
		this.type = type;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
