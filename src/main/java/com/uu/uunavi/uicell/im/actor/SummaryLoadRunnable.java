/*
 * Reads the summaries on the calling thread and passes them, with the actor's current
 * conversations and no highlight, to postToUi.
 */
package com.uu.uunavi.uicell.im.actor;

import java.util.List;

/**
 * 后台线程：读取会话列表，交给界面线程排序、生成各行并显示（几次读取交错时，各行和点击读的会话仍出自同一次读取）
 */
class SummaryLoadRunnable implements Runnable {

	private final IMConversationListActor actor;

	SummaryLoadRunnable(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List summaries = actor.imManager.getSummaries();
		actor.postToUi(summaries, actor.conversations, null);
	}
}
