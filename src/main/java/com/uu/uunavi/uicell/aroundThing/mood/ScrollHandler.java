package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;
import android.widget.AbsListView;

import com.uu.engine.user.im.bean.vo.User;

/**
 * While the contact list scrolls, the title over it shows the letter of the section at the top;
 * it is hidden again when the list stops.
 */
final class ScrollHandler implements AbsListView.OnScrollListener {

	private final CellMoodChatSelectLinkman page;

	private boolean scrolling;

	ScrollHandler(CellMoodChatSelectLinkman page) {
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;
		if (!scrolling && page.titleView != null) {
			page.titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!scrolling || page.titleView == null || firstVisibleItem < 0
				|| firstVisibleItem >= page.contacts.size()) {
			return;
		}
		User user = (User) page.contacts.get(firstVisibleItem);
		String letter = user.getShowType() == 1 ? user.getShowName() : user.getFirstPiyin();
		if (letter != null && letter.length() > 0) {
			page.titleView.setText(letter.substring(0, 1).toUpperCase());
			page.titleView.setVisibility(View.VISIBLE);
		}
	}
}
