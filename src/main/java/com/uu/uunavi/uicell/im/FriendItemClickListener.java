/*
 * Routes a tap on the sorted friend list by row type. Type 0 opens that friend's detail page, type
 * 4 opens the new-friend requests page, and other types do nothing.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 点一行：邻友去他的资料页，“新的朋友”去新朋友请求页，字母段不响应
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMFriend activity;

	FriendItemClickListener(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user;
		// The bounds check and the read happen under the activity's lock, so sortedItems cannot
		// change between them; the lock is released before any activity is started.
		synchronized (activity) {
			if (position < 0 || position >= activity.sortedItems.size()) {
				return;
			}
			user = (User) activity.sortedItems.get(position);
		}
		if (user.getShowType() == 0) {
			// The user is placed in CurrentUserHolder, and its uucode is put in the intent, before
			// the detail page starts.
			CurrentUserHolder.setCurrentUser(user);
			Intent intent = new Intent(activity, CellIMPersonDetail.class);
			intent.putExtra("uucode", user.getUucode());
			activity.startActivity(intent);
		} else if (user.getShowType() == 4) {
			activity.startActivity(new Intent(activity, CellIMNewFriend.class));
		}
	}
}
