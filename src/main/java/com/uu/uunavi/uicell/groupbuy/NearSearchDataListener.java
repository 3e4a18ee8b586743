/*
 * Receives the near-search page's replies on the request thread and applies each inside
 * runOnUiThread, so page fields and views change on the UI thread. A search reply replaces the
 * deal and branch lists, queues uncached thumbnails and shows the list that fits the sort.
 * Category and region replies are stored in GroupBuyCache and on the page before their menus open.
 * An image reply drops its URL from the pending set and redraws whichever list is visible.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;
import com.uu.engine.region.model.RegionInfo;
import com.uu.engine.user.ImageCache;
import com.uu.engine.user.groupbuy.GroupBuyDataListener;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuySearchQuery;
import com.uu.uunavi.uicommon.GroupBuyCache;
import com.uu.uunavi.uicommon.UIActivity;
import java.util.List;

/**
 * 附近团购页的数据（请求的线程里到达，回到界面线程处理）：一页团购或分店（换上列表，取缺的图片），分类与区域（记下并打开对应菜单），
 * 一张图片下载进缓存（刷新列表，从缓存读出）
 */
final class NearSearchDataListener extends GroupBuyDataListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchDataListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchFinished(GroupBuySearchQuery query, final List<GroupBuyDeal> deals,
			final List<GroupBuyBranch> branches, final int pageCount, final int errorCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog and all four pull indicators are reset before the error check, so
				// they stop whether the search succeeded or failed.
				activity.closeLoadingDialog();
				activity.pageLoading = false;
				activity.dealListView.stopLoadMore();
				activity.dealListView.stopRefresh();
				activity.branchListView.stopLoadMore();
				activity.branchListView.stopRefresh();
				if (errorCode != 0) {
					// A failure on the first load shows the reload panel, since there is nothing
					// to fall back on. Later failures keep the old lists and show a toast.
					if (activity.firstData) {
						activity.reloadLayout.setVisibility(View.VISIBLE);
					} else {
						UIActivity.showToast("获取团购失败");
					}
					return;
				}
				// Cleared only on success, so a failed first load still counts as first on the
				// next try.
				activity.firstData = false;
				activity.pageCount = pageCount;
				// Both lists are cleared and refilled, not appended to, so they hold only this
				// reply's deals and branches.
				activity.deals.clear();
				activity.deals.addAll(deals);
				activity.branches.clear();
				activity.branches.addAll(branches);
				// Runs after the new lists are in place, because it scans them for image URLs.
				requestMissingImages();
				// A "distance" sort shows the branch list; any other sort field, null included,
				// shows the deal list. Argument 1 is used here after new data, and 2 in
				// onImageLoaded after an image arrives.
				if ("distance".equals(activity.sortField)) {
					activity.showBranchList(1);
				} else {
					activity.showDealList(1);
				}
				// For example, 0 deals with 3 branches leaves the hint untouched.
				if (deals.isEmpty() && branches.isEmpty()) {
					activity.hintLayout.setVisibility(View.VISIBLE);
				}
				activity.updateModeButton();
			}
		});
	}

	/** 这一页里还没有缩略图的团购图片，交给数据管理下载 */
	private void requestMissingImages() {
		// Requests queued for the previous page are dropped before the new page's URLs are
		// gathered.
		activity.imageRequests.clear();
		for (Object o : activity.deals) {
			addImage(((GroupBuyDeal) o).getImageUrl());
		}
		for (Object o : activity.branches) {
			List<GroupBuyDeal> shopDeals = ((GroupBuyBranch) o).getDeals();
			// A branch without deals adds no image; otherwise its first deal's image stands for
			// the branch.
			if (!shopDeals.isEmpty()) {
				addImage(shopDeals.get(0).getImageUrl());
			}
		}
		activity.requestImages();
	}

	private void addImage(String url) {
		// Skips null URLs, URLs whose thumbnail is already in the image cache, and URLs already
		// queued. For example, two deals that share one uncached URL queue it once.
		if (url != null && activity.imageCache.getBitmap(url, ImageCache.THUMBNAIL) == null
				&& !activity.imageRequests.contains(url)) {
			activity.imageRequests.add(url);
		}
	}

	@Override
	public void onCategoriesLoaded(String cityName, final List<GroupBuyCategory> categories, final int errorCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.closeLoadingDialog();
				// A failure or an empty category list shows a toast and leaves the cache and the
				// page unchanged.
				if (errorCode != 0 || categories.isEmpty()) {
					UIActivity.showToast("获取团购分类失败");
					return;
				}
				GroupBuyCache.setCategories(categories);
				activity.categories = categories;
				activity.locateCategory();
				// Tab 0 is opened only after the categories are stored and located.
				activity.toggleTab(0);
			}
		});
	}

	@Override
	public void onRegionsLoaded(String cityName, final RegionInfo region, final List<String> businessAreas,
			final int errorCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.closeLoadingDialog();
				// A failure or an empty area list shows a toast and changes nothing. On success,
				// tab 2 opens after the region is stored and located.
				if (errorCode != 0 || businessAreas.isEmpty()) {
					UIActivity.showToast("获取商圈失败");
					return;
				}
				GroupBuyCache.setRegions(region, businessAreas);
				activity.regionInfo = region;
				activity.businessAreas = businessAreas;
				activity.locateRange();
				activity.toggleTab(2);
			}
		});
	}

	@Override
	public void onImageLoaded(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The URL leaves the pending set even if no list shows it. Only a visible list is
				// redrawn, and the deal list is checked first.
				activity.imageRequests.remove(url);
				if (activity.dealListView.getVisibility() == View.VISIBLE) {
					activity.showDealList(2);
				} else if (activity.branchListView.getVisibility() == View.VISIBLE) {
					activity.showBranchList(2);
				}
			}
		});
	}
}
