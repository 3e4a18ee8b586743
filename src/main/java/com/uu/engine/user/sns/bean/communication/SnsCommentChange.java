/*
 * Immutable record of one comment-list change, holding an action string and the comment it applies
 * to.
 */
package com.uu.engine.user.sns.bean.communication;

/**
 * 一条动态的评论列表的一次变化：action 为 "add"、"delete"（comment）或 "deleteAll"（清空）
 */
public class SnsCommentChange {

	private final String action;

	private final SNSComment comment;

	public SnsCommentChange(String action, SNSComment comment) {
		this.action = action;
		this.comment = comment;
	}

	public String getAction() {
		return action;
	}

	public SNSComment getComment() {
		return comment;
	}
}
