/*
 * Holds a row index and a pixel offset from construction and, when run, places that row that far
 * below the list's top edge.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 界面线程：列表滚到指定的行与偏移
 */
class ScrollRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	private final int index;

	private final int top;

	ScrollRunnable(IMConversationListViewActor actor, int index, int top) {
		this.actor = actor;
		this.index = index;
		this.top = top;
	}

	@Override
	public void run() {
		actor.listView.setSelectionFromTop(index, top);
	}
}
