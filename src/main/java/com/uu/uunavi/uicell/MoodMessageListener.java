/*
 * Receives mood results for the home screen. A send result becomes a short success or failure
 * toast posted to the UI thread; loaded mood lists are ignored here.
 */
package com.uu.uunavi.uicell;

import android.widget.Toast;
import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.uunavi.R;
import java.util.List;

/**
 * 首页收到心情发出的结果（在请求的线程里）：提示发出成功与否；取回的列表由周边面板自己显示
 */
final class MoodMessageListener implements MoodListener {

	private final CellFU1 activity;

	MoodMessageListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
		// The resource id is picked before posting, so the inner Runnable reads a final value.
		final int text = success ? R.string.cell_mood_sent : R.string.cell_mood_send_failed;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Empty: this listener does nothing with loaded lists.
	 */
	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}
}
