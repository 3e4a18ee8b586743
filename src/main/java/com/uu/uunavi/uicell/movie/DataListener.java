/*
 * Handles the engine callbacks for the collection page, always switching to the main thread first.
 * When a page of collections arrives, the progress dialog closes and the list data and page count
 * are replaced. The rows and the empty state are then rebuilt and cover downloads start. Each
 * loaded image only sends message 0 to the page's own handler.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 收藏的影片的一页到了：三个一行列出来（一个也没有时显示空页），再下载封面；封面好了重排
 */
final class DataListener implements EngineUserListener {

	private final CellMovieCollectionInfo activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	DataListener(CellMovieCollectionInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCollectionsLoaded(final List collections, final int pageCount) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// With a null list only the refresh and load-more indicators are stopped, and the
				// rows already shown stay as they are.
				if (collections == null) {
					activity.dragListView.stopRefresh();
					activity.dragListView.stopLoadMore();
					return;
				}
				activity.orders = collections;
				// Kept at 1 or more, so a page count of 0 still counts as one page.
				activity.totalPages = Math.max(1, pageCount);
				activity.items.clear();
				activity.buildAdapterItems();
				activity.updateEmptyState();
				activity.loadCoverImages();
			}
		});
	}

	@Override
	public void onImageLoaded(String url) {
		activity.handler.sendEmptyMessage(0);
	}
}
