/*
 * Conversation-list row for feedback, carrying the latest FeedbackMessage next to the summary
 * fields.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.business.feedback.bean.FeedbackMessage;

/**
 * 会话列表里的意见反馈会话（带最近的一条反馈）
 */
public class FeedbackReceipt extends ConversationSummary {

	private FeedbackMessage feedback;

	public FeedbackMessage getFeedback() {
		return feedback;
	}

	public void setFeedback(FeedbackMessage feedback) {
		this.feedback = feedback;
	}
}
