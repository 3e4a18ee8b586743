/*
 * Sends list pull-downs to loadMoreMessages and stores the touched row position in the actor's
 * selectedPosition field.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 消息列表下拉：读更早的消息；按在某一行上：记下这一行
 */
class RefreshListener implements ListRefreshListener {

	private final IMConversationListViewActor actor;

	RefreshListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onRefresh() {
		actor.loadMoreMessages();
	}

	@Override
	public void onSelect(int position) {
		actor.selectedPosition = position;
	}
}
