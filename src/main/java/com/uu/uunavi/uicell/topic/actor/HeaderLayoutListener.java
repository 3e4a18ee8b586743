package com.uu.uunavi.uicell.topic.actor;

import android.view.ViewTreeObserver;

/**
 * Once the pull-to-refresh header has been laid out, its content height becomes the distance to
 * pull before a release refreshes; then it stops listening.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final TopicDetialListView list;

	HeaderLayoutListener(TopicDetialListView list) {
		this.list = list;
	}

	@Override
	public void onGlobalLayout() {
		list.headerHeight = list.headerContent.getHeight();
		list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
