package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mood answers for CellMoodMain (called on the request's thread). Each mood of a page, as the
 * manager keeps it with its counts, becomes an entry; a first page (mode 1) replaces the fetched
 * rows, an older page (mode 2) is appended after them, and the list is redrawn; a local entry the
 * page lists leaves the local rows. A sent mood redraws the rows.
 */
final class MoodDataListener implements MoodListener {

	private final CellMoodMain page;

	MoodDataListener(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
		if (moods == null) {
			final boolean failedFirstPage = mode == 1;
			page.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					page.loading = false;
					if (failedFirstPage) {
						page.moodListView.refreshComplete();
					} else {
						page.moodListView.loadComplete();
					}
				}
			});
			return;
		}
		final List fetched = new ArrayList();
		for (Object mood : moods) {
			fetched.add(page.moodManager.getMoodDetail(((MoodPublishBaseInfo) mood).getMood_id()));
		}
		final boolean firstPage = mode == 1;
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// the rows change on the UI thread: removing one redraws the list. A mood of one's
				// own that the server lists now is shown once, as the server has it: its local
				// entry goes (an unsent one, which the server doesn't list, stays)
				for (Object mood : fetched) {
					String id = ((MoodEntry) mood).getBaseInfo().getMood_id();
					if (page.removeLocalEntry(id) >= 0) {
						page.removeDisplayItem(id);
					}
				}
				if (firstPage) {
					for (Object old : new ArrayList(page.entries)) {
						page.removeDisplayItem(((MoodEntry) old).getBaseInfo().getMood_id());
					}
					page.entries.clear();
				}
				page.entries.addAll(fetched);
				page.appendItems(fetched);
				page.loading = false;
				page.refreshAdapter();
				if (firstPage) {
					page.moodListView.refreshComplete();
				} else {
					page.moodListView.loadComplete();
				}
			}
		});
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.refreshAdapter();
			}
		});
	}
}
