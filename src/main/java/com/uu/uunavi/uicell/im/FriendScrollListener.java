/*
 * Shows the section letter of the first visible row in the title view while the list scrolls or
 * the letter bar is touched, and hides it once both have stopped. The scrolling and letterTouching
 * flags are shared with the letter-touch handler, so either one keeps the title up.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AbsListView;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 邻友列表滚动时：顶上的标题显示第一行所在的字母段，停下后收起
 */
class FriendScrollListener implements AbsListView.OnScrollListener {

	private final CellIMFriend activity;

	FriendScrollListener(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any non-idle state, touch scrolling or a fling, counts as scrolling.
		activity.scrolling = scrollState != SCROLL_STATE_IDLE;
		if (!activity.scrolling && !activity.letterTouching) {
			activity.titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!activity.scrolling && !activity.letterTouching) {
			return;
		}
		synchronized (activity) {
			if (firstVisibleItem < 0 || firstVisibleItem >= activity.sortedItems.size()) {
				return;
			}
			User user = (User) activity.sortedItems.get(firstVisibleItem);
			// Section header rows (type 1) carry their letter in the show name; other rows use
			// their first pinyin, so pinyin "zhang" shows "Z". A null or empty letter leaves the
			// title as it was.
			String letter = user.getShowType() == 1 ? user.getShowName() : user.getFirstPiyin();
			if (letter != null && letter.length() > 0) {
				activity.titleView.setText(letter.substring(0, 1).toUpperCase());
				activity.titleView.setVisibility(View.VISIBLE);
			}
		}
	}
}
