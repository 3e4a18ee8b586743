/*
 * Ask-life callback for the publish page. A successful question send posts
 * PublishMoodListener.FinishTask to the UI thread so the page closes. Failed sends and loaded
 * question lists are ignored.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import java.util.List;

/**
 * 发布入口页收到问题发出的结果（在请求的线程里）：发出成功后这一页关掉，回到打开它的页面
 */
final class PublishAskLifeListener implements AskLifeListener {

	private final CellAroundThingPublish activity;

	PublishAskLifeListener(CellAroundThingPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
		if (success) {
			activity.runOnUiThread(new PublishMoodListener.FinishTask(activity));
		}
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}
}
