/*
 * Holds the praise and comment figures for one mood as received in JSON: praise count, a praised
 * flag, comment count and a list of recent comments. The mood id is the only field here annotated
 * isServerVisible = false; there is no logic beyond the accessors.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;

/**
 * 点赞实体类
 * 
 * 
 */
public class MoodServerDynamicMoment extends JSONable {

	private int praise_count;
	private boolean is_praised;
	private int comment_count;
	/**
	 * Nothing ties this array's length to comment_count; it stays null until set.
	 */
	private MoodComment[] last_comments;

	private String mood_id;

	@JSONable.JSON(name = "comment_count")
	public int getComment_count() {
		return comment_count;
	}

	@JSONable.JSON(name = "comment_count")
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	@JSONable.JSON(name = "last_comments")
	public MoodComment[] getLast_comments() {
		return last_comments;
	}

	@JSONable.JSON(name = "last_comments")
	public void setLast_comments(MoodComment[] last_comments) {
		this.last_comments = last_comments;
	}

	@JSONable.JSON(name = "praise_count")
	public int getPraise_count() {
		return praise_count;
	}

	@JSONable.JSON(name = "praise_count")
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	@JSONable.JSON(name = "is_praised")
	public boolean isIs_praised() {
		return is_praised;
	}

	@JSONable.JSON(name = "is_praised")
	public void setIs_praised(boolean is_praised) {
		this.is_praised = is_praised;
	}

	@JSONable.JSON(name = "mood_id", isServerVisible = false)
	public String getMood_id() {
		return mood_id;
	}

	@JSONable.JSON(name = "mood_id", isServerVisible = false)
	public void setMood_id(String mood_id) {
		this.mood_id = mood_id;
	}

}
