/*
 * Mood callback for the publish page. A successful send posts FinishTask to the UI thread, and
 * PublishAskLifeListener reuses the same task. Failed sends and loaded lists change nothing.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import java.util.List;

/**
 * 发布入口页收到心情发出的结果（在请求的线程里）：发出成功后这一页关掉，回到打开它的页面
 */
final class PublishMoodListener implements MoodListener {

	private final CellAroundThingPublish activity;

	PublishMoodListener(CellAroundThingPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
		if (success) {
			// The callback arrives on the request thread, so finish() is posted to the UI thread.
			activity.runOnUiThread(new FinishTask(activity));
		}
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}

	/** 在界面线程上关掉发布入口页 */
	static final class FinishTask implements Runnable {

		private final CellAroundThingPublish activity;

		FinishTask(CellAroundThingPublish activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A page that is already finishing is skipped, so a second success or an earlier back
			// press does not call finish twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
