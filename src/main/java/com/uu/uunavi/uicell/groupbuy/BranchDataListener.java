/*
 * Receives one page of branches on the request thread. Every page field and view is changed inside
 * runOnUiThread, so the list, page count and indicators are updated on the UI thread.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.widget.Toast;
import com.uu.engine.user.groupbuy.GroupBuyDataListener;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 分店列表的一页到了（请求的线程里）：回到界面线程，成功时换上这一页的分店并记下共几页，否则提示；都收起等待框
 */
final class BranchDataListener extends GroupBuyDataListener {

	private final CellGroupBuyingBranchOffices activity;

	BranchDataListener(CellGroupBuyingBranchOffices activity) {
		this.activity = activity;
	}

	@Override
	public void onBranchesLoaded(GroupBuySearchParams params, final GroupBuyShopInfoList branches, final int errorCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loading = false;
				// A nonzero error code or a null list counts as a failure. The dialog closes, the
				// indicators stop and a toast shows, while branchList and maxPage keep their
				// previous values.
				if (errorCode != 0 || branches == null) {
					UIActivity.closeDialog();
					activity.listView.stopRefresh();
					activity.listView.stopLoadMore();
					Toast.makeText(activity, "获取分店列表失败", Toast.LENGTH_SHORT).show();
					return;
				}
				activity.branchList = branches.getShopList();
				activity.maxPage = branches.getPageCount();
				// The list is also published to CenterCache, where CellGroupBuyingDetailMap looks
				// up a branch by its index.
				CenterCache.setShopList(activity.branchList);
				activity.refreshList();
				activity.updateListState();
			}
		});
	}
}
