/*
 * Opens the detail page for the user behind a tapped request row. It stores that user in
 * CurrentUserHolder and passes its uucode along with a fromNewFriend flag.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.common.FriendRequestItem;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 新邻友页：点一条请求，看请求人的资料
 */
class NewFriendItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMNewFriend activity;

	NewFriendItemClickListener(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user;
		synchronized (activity) {
			// A position past the end of entries is ignored, for example a tap that lands after
			// the list has shrunk. The check and the read share the page lock.
			if (position >= activity.entries.size()) {
				return;
			}
			user = ((FriendRequestItem) activity.entries.get(position)).getUser();
		}
		CurrentUserHolder.setUser(user);
		Intent intent = new Intent(activity, CellIMPersonDetail.class);
		intent.putExtra("uucode", user.getUucode());
		intent.putExtra("fromNewFriend", true);
		activity.startActivity(intent);
	}
}
