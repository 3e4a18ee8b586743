/*
 * Reloads the open conversation's messages from the data manager, replaces the shared list with
 * them under the shared string lock, sorts it, and then updates the adapter.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.List;

/**
 * 界面线程：重新读出当前会话的消息（悠悠上报由读出回调送来），排好序后刷新列表
 */
class NotifyRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	NotifyRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		// Nothing happens once the actor's list view is gone.
		if (actor.listView == null) {
			return;
		}
		List fresh = null;
		// Report conversations are not reloaded here, so fresh stays null for them.
		if (actor.isGroup) {
			fresh = actor.imDataManager.getGroupMessages(actor.conversationId);
		} else if (!actor.isReport) {
			fresh = actor.imDataManager.getPersonMessages(actor.conversationId);
		}
		// A null or empty result keeps the current messages instead of clearing the list; the
		// adapter is updated either way.
		if (fresh != null && !fresh.isEmpty()) {
			synchronized ("activity_lock") {
				actor.messages.clear();
				actor.messages.addAll(fresh);
				ChatUtils.sortMessages(actor.messages);
				actor.applyFaceSpans();
			}
		}
		actor.updateAdapter();
	}
}
