/*
 * Chooses between two paths by friend role.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.uunavi.R;

/**
 * 资料页的“加邻友/加悠密”：不是邻友时加为邻友；已是邻友时去身份验证，加为悠密
 */
class AddFriendClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	AddFriendClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A non-null friend role leads to the verification screen. Otherwise saveUser runs only
		// when showDialogOnce returns true.
		if (activity.user.getFreindRole() != null) {
			activity.startCheckAddActivity();
		} else if (CellIMPersonDetail.showDialogOnce(activity, R.string.common_tip, R.string.desc_add_friend_confirm)) {
			activity.saveUser();
		}
	}
}
