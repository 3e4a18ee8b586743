package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.List;

/**
 * The my-moods page's mood events: a page of this person's moods has arrived (0 the first page,
 * which replaces the list, 1 an older page, appended), or one of one's own moods was sent; the
 * list is redrawn and a finished older page ends the list's loading.
 */
final class MoodPublishListener implements MoodListener {

	private final CellMoodMyPublishPage page;

	MoodPublishListener(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
		page.notifyListChanged();
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onUserMoodsLoaded(String uucode, int mode, List moods) {
		if (uucode == null || !uucode.equals(page.userCode)) {
			return;
		}
		if (moods == null || (mode == 1 && moods.isEmpty())) {
			page.runOnUiThread(new EmptyListTask(page));
			return;
		}
		synchronized (page.publishInfos) {
			if (mode == 0) {
				// 本地还没发出（没有服务器ID）的心情留在前面
				for (int i = page.publishInfos.size() - 1; i >= 0; i--) {
					if (((MoodPublishBaseInfo) page.publishInfos.get(i)).getSend_status() == MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL) {
						page.publishInfos.remove(i);
					}
				}
			}
			page.publishInfos.addAll(moods);
		}
		page.notifyListChanged();
		if (mode == 1) {
			page.runOnUiThread(new EmptyListTask(page));
		}
	}
}
