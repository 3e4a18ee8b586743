package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.List;

/**
 * The praise list's mood events: a page of this mood's praises has arrived; it is added to the
 * list on the UI thread, and a short page ends loading more.
 */
final class PraiseListMoodListener implements MoodListener {

	private final CellMoodPraiseMeList page;

	PraiseListMoodListener(CellMoodPraiseMeList page) {
		this.page = page;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}

	@Override
	public void onPraisesLoaded(final String moodId, final List praises) {
		if (moodId == null || !moodId.equals(page.moodId)) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				if (page.isFinishing()) {
					return;
				}
				if (praises != null) {
					page.praiseList.addAll(praises);
					page.refreshAdapter();
				}
				page.listView.stopLoadMore();
				page.listView.setPullLoadEnable(praises != null && praises.size() >= page.pageSize);
			}
		});
	}
}
