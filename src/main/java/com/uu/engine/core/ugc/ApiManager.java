/*
 * Starts background threads for the place-feedback records kept by EngineContextInitializer.
 * startSync uploads pending records and posts MSG_UGC_FINISH to the current page; refresh reads
 * server states back and notifies no one. Each call starts a new thread with a fresh UgcRequest.
 */
package com.uu.engine.core.ugc;

import android.os.Message;

import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点反馈的后台事务：上传记下的反馈，向服务器读回本机反馈记录的处理状态
 */
public class ApiManager {

	private static final ApiManager INSTANCE = new ApiManager();

	public static ApiManager getInstance() {
		return INSTANCE;
	}

	/** 消息：反馈同步完了（arg1 为1时都传上去了），界面的 dealGetUGCFinish 收到 */
	public static final int MSG_UGC_FINISH = 1574;

	/** 在后台上传记下还没传上去的反馈，完了通知当前界面 */
	public void startSync() {
		new Thread("ugc-sync") {
			@Override
			public void run() {
				boolean all = EngineContextInitializer.uploadPending(new UgcRequest());
				// arg1 is 1 only when every pending record was accepted, and also when nothing was
				// pending.
				UIActivity.PostME(Message.obtain(null, MSG_UGC_FINISH, all ? 1 : 0, 0));
			}
		}.start();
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

	/** 本机的反馈记录改了：把等着的传上去，完了当前界面收到 MSG_UGC_FINISH 重新读记录 */
	public void notifyDataChanged() {
		startSync();
	}
}
