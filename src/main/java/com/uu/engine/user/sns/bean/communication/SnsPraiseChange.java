/*
 * Immutable record of one praise-list change, holding an action string and the praise it applies
 * to.
 */
package com.uu.engine.user.sns.bean.communication;

/**
 * 一条动态的赞列表的一次变化：action 为 "add"（praise）或 "deleteAll"（清空）
 */
public class SnsPraiseChange {

	private final String action;

	private final SNSPraise praise;

	public SnsPraiseChange(String action, SNSPraise praise) {
		this.action = action;
		this.praise = praise;
	}

	public String getAction() {
		return action;
	}

	public SNSPraise getPraise() {
		return praise;
	}
}
