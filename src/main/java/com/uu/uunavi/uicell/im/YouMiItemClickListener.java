/*
 * Handles taps on the YouMi list.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 悠密列表：点邀请行看新的悠密申请，点一个悠密看他的资料；首字母行无动作
 */
class YouMiItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMYouMi activity;

	YouMiItemClickListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user;
		// users is read under the activity lock, the same lock the long-click handler takes, and
		// the position is bounds-checked in case the list has shrunk.
		synchronized (activity) {
			if (position >= activity.users.size()) {
				return;
			}
			user = (User) activity.users.get(position);
		}
		// showType 4 opens CellIMNewYouMe. showType 0 stores the user in CurrentUserHolder and
		// opens their details. Any other type does nothing.
		if (user.getShowType() == 4) {
			activity.startActivity(new Intent(activity, CellIMNewYouMe.class));
		} else if (user.getShowType() == 0) {
			CurrentUserHolder.setUser(user);
			Intent intent = new Intent(activity, CellIMPersonDetail.class);
			intent.putExtra("uucode", user.getUucode());
			activity.startActivity(intent);
		}
	}
}
