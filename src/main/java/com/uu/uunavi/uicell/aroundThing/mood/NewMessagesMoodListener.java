/*
 * Handles the mood manager's refresh callbacks for the new-messages page. A refreshed mood or
 * comment is marked whole and put into each message that names it by id. The listener then posts
 * itself to the UI thread, where run redraws the list. Only the two refresh events do anything;
 * sent and loaded events are ignored.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;

import java.util.List;

/**
 * The new-messages page's mood events: a mood or a comment that a message only named has been
 * fetched whole; the messages about it take it and the list is redrawn on the UI thread.
 */
final class NewMessagesMoodListener implements MoodListener, Runnable {

	private final CellMoodNewMessages page;

	NewMessagesMoodListener(CellMoodNewMessages page) {
		this.page = page;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}

	@Override
	public void onMoodRefreshed(String moodId) {
		// The full mood is read back from the manager by id. If there is no entry or no base info,
		// the messages are left unchanged and no redraw is posted.
		MoodEntry entry = page.moodManager.getMoodDetail(moodId);
		if (entry == null || entry.getBaseInfo() == null) {
			return;
		}
		entry.getBaseInfo().setWholeInfo(true);
		// The loop does not stop at the first match, so every message about this mood gets the new
		// info.
		for (int i = 0; i < page.messages.size(); i++) {
			MoodNewsBaseInfo news = (MoodNewsBaseInfo) page.messages.get(i);
			if (news.getMoodPublishBaseInfo() != null && moodId.equals(news.getMoodPublishBaseInfo().getMood_id())) {
				news.setMoodPublishBaseInfo(entry.getBaseInfo());
			}
		}
		page.runOnUiThread(this);
	}

	@Override
	public void onCommentRefreshed(String moodId, MoodComment comment) {
		comment.setWholeInfo(true);
		for (int i = 0; i < page.messages.size(); i++) {
			MoodNewsBaseInfo news = (MoodNewsBaseInfo) page.messages.get(i);
			MoodComment old = news.getMoodComment();
			// The ids are compared only when both are present. A comment with no id matches
			// nothing, yet the redraw below is still posted.
			if (old != null && comment.getComment_id() != null && comment.getComment_id().equals(old.getComment_id())) {
				news.setMoodComment(comment);
			}
		}
		page.runOnUiThread(this);
	}

	@Override
	public void run() {
		page.refreshAdapter();
	}
}
