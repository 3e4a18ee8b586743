/*
 * Pairs a notification payload about friend-circle activity with the user who sent it, wrapping
 * that user in a Sender holder.
 */
package com.uu.engine.user.sns.bean;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 朋友圈的一条新消息：别人评论了、赞了自己的动态，或在动态里提到了自己（confidants，带那条动态与评论），
 * 以及发这条消息的人（sender）
 */
public class SnsMessage {

	/** 发消息的人 */
	public static class Sender {

		private final User user;

		public Sender(User user) {
			this.user = user;
		}

		public User getUser() {
			return user;
		}
	}

	private final SysMsgConfidants confidants;

	private final Sender sender;

	public SnsMessage(SysMsgConfidants confidants, User sender) {
		this.confidants = confidants;
		// Any user, even null, is wrapped, so getSender never returns null.
		this.sender = new Sender(sender);
	}

	public SysMsgConfidants getConfidants() {
		return confidants;
	}

	public Sender getSender() {
		return sender;
	}
}
