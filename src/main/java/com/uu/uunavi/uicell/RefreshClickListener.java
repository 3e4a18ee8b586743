/*
 * Refreshes report states off the UI thread. A named thread calls
 * EngineContextInitializer.refreshStates with a new UgcRequest and then tells the history page
 * through onDataChanged.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.core.ugc.UgcRequest;
import com.uu.engine.core.ugc.data.EngineContextInitializer;

/**
 * 反馈记录页的刷新：在后台向服务器读回各条反馈的处理状态，读完通知本页数据变了
 */
class RefreshClickListener implements View.OnClickListener {

	private final CellPlaceErrorHistory history;

	RefreshClickListener(CellPlaceErrorHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		new Thread("ugc-history-refresh") {
			@Override
			public void run() {
				EngineContextInitializer.refreshStates(new UgcRequest());
				// This runs on the worker thread after the refresh returns, so onDataChanged is
				// called off the UI thread.
				history.onDataChanged();
			}
		}.start();
	}
}
