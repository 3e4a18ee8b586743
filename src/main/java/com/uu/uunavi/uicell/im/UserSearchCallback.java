/*
 * Receives the uucode search result on the request thread and handles it on the UI thread.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 按UU号查到的用户（请求的线程里）：在界面线程关掉等待框，查到就打开他的资料，没有就提示
 */
class UserSearchCallback implements UserInfoListener {

	private final CellIMAddFromUUCode activity;

	UserSearchCallback(CellIMAddFromUUCode activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(final String uucode, final User user) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// Cleared on every result, so another search can be sent.
				activity.requesting = false;
				if (user == null) {
					activity.resultView.setText(R.string.im_addfrom_uucode_notfound);
					return;
				}
				activity.resultView.setText("");
				// CurrentUserHolder carries the found user to the detail page, and the extra is
				// the uucode that was searched for.
				CurrentUserHolder.setUser(user);
				Intent intent = new Intent(activity, CellIMPersonDetail.class);
				intent.putExtra("uucode", uucode);
				activity.startActivity(intent);
			}
		});
	}
}
