package com.uu.uunavi.uicell.im.actor;

import java.util.List;

/**
 * 后台线程：读取会话列表，排好序生成各行的内容，再回到界面线程显示
 */
class SummaryLoadRunnable implements Runnable {

	private final IMConversationListActor actor;

	SummaryLoadRunnable(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List summaries = actor.imManager.getSummaries();
		actor.setSummaries(summaries);
		actor.summaries = summaries;
		actor.postToUi(summaries, actor.conversations, null);
	}
}
