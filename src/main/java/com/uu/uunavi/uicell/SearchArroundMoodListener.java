/*
 * Mood callback for the nearby pager. Each loaded batch, whatever its mode, posts
 * refreshNearThingCount to the UI thread; send results are ignored.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.List;

/**
 * 周边页的心情回调：取回了新的心情后（在请求的线程里）到界面线程刷新“身边事”的新心情数
 */
final class SearchArroundMoodListener implements MoodListener {

	private final CellSearchArroundViewPager activity;

	SearchArroundMoodListener(CellSearchArroundViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshNearThingCount();
			}
		});
	}
}
