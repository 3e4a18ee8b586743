/*
 * Holds one batch of CommentInfo items plus success, hasMore and completed flags.
 */
package com.uu.uunavi.biz.designatedriving.bean;

import java.util.List;

/**
 * 获取代驾师傅评论 结果类
 * 
 */
public class DesignatedDriverCommentResult {
	/**
	 * 是否成功
	 */
	private boolean success;
	
	/**
	 * 是否有更多内容
	 */
	private boolean hasMore;
	
	/**
	 * 完成
	 */
	private boolean completed;
	
	/**
	 * 评论集合
	 */
	private List<CommentInfo> comments;

	public final boolean getSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * hasMore is only a stored flag; the class never compares it with the size of the comment
	 * list.
	 */
	public final boolean getHasMore() {
		return hasMore;
	}

	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public final boolean getCompleted() {
		return completed;
	}

	public final void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public final List<CommentInfo> getComments() {
		return comments;
	}

	/**
	 * Keeps the caller's list reference; a null list is stored unchanged.
	 */
	public final void setComments(List<CommentInfo> comments) {
		this.comments = comments;
	}
}
