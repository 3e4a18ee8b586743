/*
 * Receives search results and image notices from the group-buy engine. Results are applied on the
 * UI thread. On success the branch list is replaced and the adapter refreshed. The image URL of
 * each branch's first deal is then queued, and loadBranchImages starts. Image notices whose URL is
 * in that queue post message 0 to the activity's handler.
 */
package com.uu.uunavi.uicell.groupbuy;

import com.uu.engine.user.groupbuy.GroupBuyDataListener;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuySearchQuery;

import java.util.List;

/**
 * 搜团购的一页分店到了：列出来，再下载各分店第一条团购的图片；图片好了重排
 */
final class SearchDataListener extends GroupBuyDataListener {

	private final CellGroupBuySearchResult activity;

	SearchDataListener(CellGroupBuySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchFinished(final GroupBuySearchQuery query, List<GroupBuyDeal> deals, final List<GroupBuyBranch> branches,
			final int pageCount, final int errorCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loading = false;
				// On any non-zero error code only the load is finished. The current list and page
				// stay as they were.
				if (errorCode != 0) {
					activity.onLoadFinished();
					return;
				}
				// The page number comes from the answered query, so the page shown matches the one
				// the engine returned.
				activity.pageNo = query.getPage();
				activity.maxPage = pageCount;
				// Each page replaces the list rather than adding to it.
				activity.resultList.clear();
				activity.resultList.addAll(branches);
				activity.refreshAdapter(false);
				activity.onLoadFinished();
				activity.pendingList.clear();
				for (GroupBuyBranch branch : branches) {
					activity.pendingList.add(branch.getDeals().get(0).getImageUrl());
				}
				activity.loadBranchImages();
			}
		});
	}

	@Override
	public void onImageLoaded(String url) {
		if (activity.pendingList.contains(url)) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
