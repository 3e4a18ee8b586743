/*
 * Handles two kinds of message for the hotel result list. IMAGE_LOADED only refreshes the adapter
 * in place, and every other what value is treated as the end of a search. A nonzero arg1 stops the
 * list spinners, closes the dialog and shows a toast. Zero copies the engine's page of hotels and
 * its page count, updates the sort bar and map button, rebuilds the list and queues any thumbnails
 * the cache lacks.
 */
package com.uu.uunavi.uicell.hotel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uu.engine.user.ImageCache;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

/**
 * 酒店列表页的消息（界面线程）：检索结束时换上引擎的这一页酒店、排序栏和地图按钮跟着更新、
 * 重建列表，再去下载还没有的图片；图片下载好了就原地刷新列表
 */
final class ResultHandler extends Handler {

	static final int SEARCH_FINISHED = 0;

	static final int IMAGE_LOADED = 1;

	private final CellHotelSearchListResult activity;

	ResultHandler(CellHotelSearchListResult activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the screen has started finishing are dropped, so its views
		// are not touched.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == IMAGE_LOADED) {
			activity.refreshAdapter(1);
			return;
		}
		activity.loading = false;
		if (msg.arg1 != 0) {
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			UIActivity.closeDialog();
			Toast.makeText(activity, "\u9152\u5e97\u68c0\u7d22\u5931\u8d25", Toast.LENGTH_SHORT).show();
			return;
		}
		// The engine's results are put in a new list, so later changes to the engine's own list do
		// not reach the adapter.
		activity.results = new ArrayList(activity.hotelEngine.getResults());
		activity.maxPage = activity.hotelEngine.getPageCount();
		activity.updateSearchState(activity.searchSession);
		activity.setMapButtonState(!activity.results.isEmpty());
		activity.refreshAdapter(0);
		if (!activity.results.isEmpty()) {
			activity.addHotelMarker((HotelResult) activity.results.get(0));
		}

		// The pending set is rebuilt for this page. A hotel with no detail is skipped, and one
		// whose thumbnail the cache already returns is not queued.
		activity.pendingHotels.clear();
		for (Object o : activity.results) {
			HotelResult hotel = (HotelResult) o;
			if (hotel.getDetail() == null) {
				continue;
			}
			Bitmap bm = activity.imageCache.getBitmap(hotel.getDetail().getImageUrl(), ImageCache.THUMBNAIL_SIZE);
			if (bm == null) {
				activity.pendingHotels.add(hotel);
			}
		}
		activity.loadPendingImages();
	}
}
