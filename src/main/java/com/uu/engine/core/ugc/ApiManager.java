package com.uu.engine.core.ugc;

import com.uu.engine.core.ugc.data.EngineContextInitializer;

/**
 * 地点反馈的后台事务：在后台向服务器读回本机反馈记录的处理状态
 */
public class ApiManager {

	private static final ApiManager INSTANCE = new ApiManager();

	public static ApiManager getInstance() {
		return INSTANCE;
	}

	/** 在后台读回本机各条反馈在服务器上的处理状态与原因，记下 */
	public void refresh() {
		new Thread("ugc-refresh") {
			@Override
			public void run() {
				EngineContextInitializer.refreshStates(new UgcRequest());
			}
		}.start();
	}
}
