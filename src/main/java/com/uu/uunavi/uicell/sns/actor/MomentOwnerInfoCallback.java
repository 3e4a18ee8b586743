package com.uu.uunavi.uicell.sns.actor;

import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * Moments list row: the owner (or a commenter) the row did not know yet has been fetched (on the
 * request's thread), so the list is redrawn on the UI thread with the name and avatar.
 */
class MomentOwnerInfoCallback implements UserInfoListener {

	private final SnsMainItem item;

	MomentOwnerInfoCallback(SnsMainItem item) {
		this.item = item;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user != null) {
			redrawList(item);
		}
	}

	/** Redraws the list that shows row (if it is still in one). */
	static void redrawList(final SnsMainItem row) {
		row.post(new Runnable() {
			@Override
			public void run() {
				ViewParent parent = row.getParent();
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
