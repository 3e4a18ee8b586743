/*
 * When contact matching finishes, hides the loading view on the UI thread. A null result shows a
 * failure toast and leaves the list as it was. Otherwise the results replace matchResults, and the
 * rows are rebuilt and redrawn.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.business.contact.ContactMatchListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 通讯录匹配完（匹配的线程里）：在界面线程收起加载中，把结果排进列表；没匹配成时说一声
 */
class PhoneBookMatchListener implements ContactMatchListener {

	private final CellIMAddFriendFromPhoneBook activity;

	PhoneBookMatchListener(CellIMAddFriendFromPhoneBook activity) {
		this.activity = activity;
	}

	@Override
	public void onContactsMatched(final List results) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.findViewById(R.id.ll_loading).setVisibility(View.GONE);
				if (results == null) {
					UIActivity.showToast(R.string.im_request_failed);
					return;
				}
				// Clearing before adding means a second match replaces the earlier results rather
				// than appending to them.
				activity.matchResults.clear();
				activity.matchResults.addAll(results);
				activity.buildItems();
				activity.refreshAdapter();
			}
		});
	}
}
