/*
 * Merges a loaded page of older messages into the actor's shared message list, under the same
 * interned string lock that NotifyRunnable uses, then posts a list refresh to the activity's UI
 * thread.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.business.listener.MessageLoadListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import android.app.Activity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 历史消息读出来了：没有的（按id）放进消息列表，排好序，回到界面线程显示并收起下拉头
 */
class MessageListener implements MessageLoadListener {

	private final IMConversationListViewActor actor;

	MessageListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onMessagesLoaded(String conversationId, List messages) {
		synchronized ("activity_lock") {
			if (messages != null) {
				// The ids already in the list are collected first, so a message is added only when
				// its id is new. Repeats within the loaded page are skipped too, because add
				// returns false for them.
				Set<String> ids = new HashSet<String>();
				for (Object o : actor.messages) {
					ids.add(((ChatMessage) o).getId());
				}
				for (Object o : messages) {
					if (ids.add(((ChatMessage) o).getId())) {
						actor.messages.add(o);
					}
				}
				ChatUtils.sortMessages(actor.messages);
				actor.applyFaceSpans();
			}
		}
		((Activity) actor.context).runOnUiThread(new RefreshListRunnable(actor));
	}
}
