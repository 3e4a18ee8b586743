/*
 * An answer as a JSONable bean: each field maps to a JSON key through the @JSON annotations on its
 * getter and setter. The text is stored under "content" and the items under "context". The
 * transient SpannableString is for display only and has no @JSON accessor. isWholeInfo tells a
 * full answer apart from the id-only stubs built for new messages.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;

/**
 * 对一个问题的回答
 */
public class AskLifeAnswerQuestion extends JSONable {

	private String answer_id;

	private String question_id;

	private AskLifeReplyUser user;

	private double created_time;

	/** 回答的文字 */
	private String answer;

	private int praise_count;

	/** 被回复的用户（回复别人的回答时） */
	private AskLifeReplyUser reply;

	/** 回答的图片等内容 */
	private AskLiftContextEntity[] contextEntity;

	/** 当前用户已赞过这个回答 */
	public boolean is_praised;

	/** The answer's text as shown, faces turned into pictures (set by the detail page). */
	private transient android.text.SpannableString content;

	@JSON(name = "answer_id")
	public String getAnswer_id() {
		return answer_id;
	}

	@JSON(name = "answer_id")
	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	@JSON(name = "question_id")
	public String getQuestion_id() {
		return question_id;
	}

	@JSON(name = "question_id")
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	@JSON(name = "user")
	public AskLifeReplyUser getUser() {
		return user;
	}

	@JSON(name = "user")
	public void setUser(AskLifeReplyUser user) {
		this.user = user;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	/**
	 * The JSON key is "content", not "answer"; the display text set through setContent is a
	 * separate field that is not serialized.
	 */
	@JSON(name = "content")
	public String getAnswer() {
		return answer;
	}

	@JSON(name = "content")
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@JSON(name = "praise_count")
	public int getPraise_count() {
		return praise_count;
	}

	@JSON(name = "praise_count")
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	@JSON(name = "reply")
	public AskLifeReplyUser getReply() {
		return reply;
	}

	@JSON(name = "reply")
	public void setReply(AskLifeReplyUser reply) {
		this.reply = reply;
	}

	@JSON(name = "context")
	public AskLiftContextEntity[] getContextEntity() {
		return contextEntity;
	}

	@JSON(name = "context")
	public void setContextEntity(AskLiftContextEntity[] contextEntity) {
		this.contextEntity = contextEntity;
	}

	@JSON(name = "is_praised")
	public boolean isIs_praised() {
		return is_praised;
	}

	@JSON(name = "is_praised")
	public void setIs_praised(boolean is_praised) {
		this.is_praised = is_praised;
	}

	public android.text.SpannableString getContent() {
		return content;
	}

	public void setContent(android.text.SpannableString content) {
		this.content = content;
	}

	/** 信息是否完整（新消息里的回答可能只带回答ID）：有回答的人和内容 */
	public boolean isWholeInfo() {
		// An answer is complete only with a user plus either text or content items. For example,
		// an answer with only an id, or with a user but neither text nor items, is incomplete.
		return user != null && (answer != null || contextEntity != null);
	}
}
