/*
 * Dispatches a tap on a search result by showType. Type 0 stores the user in CurrentUserHolder and
 * opens the person detail page. Type 2 with a uucode opens a group conversation. Anything else
 * goes to the page's onItemClick, for example a "more" row.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 点一个结果：悠友去他的资料页，群去群聊，“更多”展开那一类
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMSearchResult activity;

	ResultItemClickListener(CellIMSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user;
		// Reads under the page lock with a bounds check, because RefreshTask rebuilds displayItems
		// under the same lock.
		synchronized (activity) {
			if (position < 0 || position >= activity.displayItems.size()) {
				return;
			}
			user = (User) activity.displayItems.get(position);
		}
		if (user.getShowType() == 0) {
			activity.hideKeyboard();
			// The user is stored before the detail page is started.
			CurrentUserHolder.setCurrentUser(user);
			Intent intent = new Intent(activity, CellIMPersonDetail.class);
			intent.putExtra("uucode", user.getUucode());
			activity.startActivity(intent);
		} else if (user.getShowType() == 2 && user.getUucode() != null) {
			activity.hideKeyboard();
			Intent intent = new Intent(activity, CellIMConversation.class);
			intent.putExtra("uucode", user.getUucode());
			intent.putExtra("type", "group");
			activity.startActivity(intent);
		} else {
			activity.onItemClick(view, position);
		}
	}
}
