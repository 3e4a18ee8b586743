/*
 * Question-sending listener for the home page. It picks the success or failure string on the
 * request thread and shows it as a toast on the UI thread.
 */
package com.uu.uunavi.uicell;

import android.widget.Toast;
import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.R;
import java.util.List;

/**
 * 首页收到问题发出的结果（在请求的线程里）：提示发出成功与否；取回的列表由周边面板自己显示
 */
final class AskLifeMessageListener implements AskLifeListener {

	private final CellFU1 activity;

	AskLifeMessageListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
		// The string id is chosen before leaving the request thread, so the runnable only captures
		// a final int.
		final int text = success ? R.string.cell_question_sent : R.string.cell_question_send_failed;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}
}
