/*
 * Forwards each engine event number to UIActivity.UIPostMe.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.util.EngineNotifier;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 首页接收引擎事件：把事件编号作为消息交给当前页面的消息处理
 */
final class EngineNotifyListener implements EngineNotifier.Listener {

	private final CellFU1 activity;

	EngineNotifyListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onEngineEvent(int event) {
		// Events that arrive while the home page is finishing are dropped.
		if (!activity.isFinishing()) {
			UIActivity.UIPostMe(event);
		}
	}
}
