/*
 * Reports what happened when a comment was added to an order, using four boolean flags. Submitted
 * and rejected are separate fields with no rule tying them together, so both can be true at once,
 * and readers must decide how to combine them.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 为订单添加评论 结果类
 * 
 */
public class DesignatedDriverCommentOrderResult {
	/**
	 * 是否成功
	 */
	private boolean success;
	
	/**
	 * 评论提交
	 */
	private boolean commentSubmitted;
	
	/**
	 * 评论拒绝
	 */
	private boolean commentRejected;
	
	/**
	 * 是否已经回复
	 */
	private boolean hasReply;

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final boolean getCommentSubmitted() {
		return commentSubmitted;
	}

	public final void setCommentSubmitted(boolean commentSubmitted) {
		this.commentSubmitted = commentSubmitted;
	}

	public final boolean getCommentRejected() {
		return commentRejected;
	}

	public final void setCommentRejected(boolean commentRejected) {
		this.commentRejected = commentRejected;
	}

	/**
	 * The reply flag reads false until setHasReply(true) is called.
	 */
	public final boolean getHasReply() {
		return hasReply;
	}

	public final void setHasReply(boolean hasReply) {
		this.hasReply = hasReply;
	}
}
