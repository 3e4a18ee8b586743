package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.List;

/**
 * Mood events for the detail page: when this mood was sent, refreshed or its comments arrived,
 * the page reloads it on the UI thread.
 */
final class MoodDetailListener implements MoodListener {

	private final CellMoodDetial page;

	MoodDetailListener(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
		if (mood == page.publishInfo || (page.moodId != null && page.moodId.equals(mood.getMood_id()))) {
			page.moodId = mood.getMood_id();
			page.runOnUiThread(new ReloadTask(page, null));
		}
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}

	@Override
	public void onMoodRefreshed(String moodId) {
		if (moodId != null && moodId.equals(page.moodId)) {
			page.runOnUiThread(new ReloadTask(page, null));
		}
	}

	@Override
	public void onCommentsLoaded(String moodId, int mode, List comments) {
		if (moodId != null && moodId.equals(page.moodId)) {
			page.runOnUiThread(new ReloadTask(page, comments == null ? null : new CommentPage(mode, comments)));
		}
	}

	/** A page of comments: 0 the first, 1 newer than the newest shown, 2 older than the oldest. */
	static final class CommentPage {
		final int mode;
		final List comments;

		CommentPage(int mode, List comments) {
			this.mode = mode;
			this.comments = comments;
		}
	}

	private static final class ReloadTask implements Runnable {
		private final CellMoodDetial page;
		private final CommentPage comments;

		ReloadTask(CellMoodDetial page, CommentPage comments) {
			this.page = page;
			this.comments = comments;
		}

		@Override
		public void run() {
			if (page.isFinishing()) {
				return;
			}
			if (comments != null) {
				page.onCommentsLoaded(comments.mode, comments.comments);
			} else {
				page.loadMood(false);
			}
		}
	}
}
