/*
 * Applies one load result on the UI thread: the summaries, highlight and rows captured together at
 * construction are handed to the actor in order.
 */
package com.uu.uunavi.uicell.im.actor;

import java.util.List;

/**
 * 界面线程：由这份会话列表生成各项内容（点击读的也是它），重建列表的行，再刷新列表（没有会话时显示空白页）
 */
class PostToUiRunnable implements Runnable {

	private final IMConversationListActor actor;

	private final List summaries;

	private final String highlight;

	private final List rows;

	PostToUiRunnable(IMConversationListActor actor, List summaries, String highlight, List rows) {
		this.actor = actor;
		this.summaries = summaries;
		this.highlight = highlight;
		this.rows = rows;
	}

	@Override
	public void run() {
		actor.setSummaries(summaries);
		// The setter and the field get the same list, so clicks and the rows built next both use
		// this one load.
		actor.summaries = summaries;
		actor.buildRows(highlight, rows);
		actor.setAdapter(summaries);
		// Cleared last, after the adapter already holds the new summaries.
		actor.refreshing = false;
	}
}
