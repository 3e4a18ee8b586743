/*
 * Receives a page of nearby users on the request thread and moves all handling to the UI thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.business.listener.NearbyListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 附近的人取回了（请求的线程里）：在界面线程上第一页换掉列表、后面的页接在后面，重建并刷新，
 * 收起加载的样子；没取到时提示
 */
class AroundPeopleNearbyListener implements NearbyListener {

	private final CellIMAroundPeople activity;

	AroundPeopleNearbyListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onNearbyUsers(final List users) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// requestCount grows for every response, failed ones included, before the outcome
				// is checked.
				activity.requestCount++;
				if (users == null) {
					UIActivity.showToast(R.string.cell_im_aroundpeople_load_failed);
				} else {
					// Page 1 replaces the list and later pages append to it. This happens under
					// the activity lock shared with the item-click and user-info code.
					synchronized (activity) {
						if (activity.pageNum == 1) {
							activity.userList.clear();
						}
						activity.userList.addAll(users);
					}
					activity.buildItems();
					activity.updateDividerHeight();
					activity.refreshAdapter();
				}
				// The loading view and dialog are closed on both success and failure.
				activity.hideLoading();
				activity.dismissDialog();
			}
		});
	}
}
