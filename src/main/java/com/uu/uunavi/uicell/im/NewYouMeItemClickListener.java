/*
 * Opens the detail page for the applicant on a tapped row. It stores the user in CurrentUserHolder
 * and passes its uucode along with a fromNewConfidants flag.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 新的悠密：点一条申请，看申请人的资料
 */
class NewYouMeItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMNewYouMe activity;

	NewYouMeItemClickListener(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user;
		// The bounds check and the read share the page lock, so a list shrunk by another locker
		// cannot make the get throw.
		synchronized (activity) {
			if (position >= activity.entries.size()) {
				return;
			}
			user = (User) activity.entries.get(position);
		}
		CurrentUserHolder.setUser(user);
		Intent intent = new Intent(activity, CellIMPersonDetail.class);
		intent.putExtra("uucode", user.getUucode());
		intent.putExtra("fromNewConfidants", true);
		activity.startActivity(intent);
	}
}
