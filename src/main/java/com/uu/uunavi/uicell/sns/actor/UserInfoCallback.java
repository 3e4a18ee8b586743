package com.uu.uunavi.uicell.sns.actor;

import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * New messages row: a sender the row did not know yet has been fetched (on the request's thread),
 * so the list is redrawn with the sender's name and avatar.
 */
class UserInfoCallback implements UserInfoListener {

	private final SnsNewMessageItem item;

	UserInfoCallback(SnsNewMessageItem item) {
		this.item = item;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null) {
			return;
		}
		item.post(new Runnable() {
			@Override
			public void run() {
				ViewParent parent = item.getParent();
				if (!(parent instanceof AdapterView)) {
					return;
				}
				ListAdapter adapter = (ListAdapter) ((AdapterView) parent).getAdapter();
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				if (adapter instanceof BaseAdapter) {
					((BaseAdapter) adapter).notifyDataSetChanged();
				}
			}
		});
	}
}
