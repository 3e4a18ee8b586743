/*
 * Takes the three counts of a list scroll; LoadConversationListView passes them in from its scroll
 * callbacks.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 消息列表滚动了：第一个可见行、可见行数与总行数
 */
interface ListScrollListener {

	void onScroll(int firstVisible, int visibleCount, int totalCount);
}
