/*
 * Immutable record of one change to a user's moment list, holding an action string and the moment.
 */
package com.uu.engine.user.sns.bean.communication;

/**
 * 一个用户的动态列表的一次变化：action 为 "add"（加进 moment）或 "deleteAll"（清空）
 */
public class SnsUpdate {

	private final String action;

	private final SNSMoment moment;

	public SnsUpdate(String action, SNSMoment moment) {
		this.action = action;
		this.moment = moment;
	}

	public String getAction() {
		return action;
	}

	public SNSMoment getMoment() {
		return moment;
	}
}
