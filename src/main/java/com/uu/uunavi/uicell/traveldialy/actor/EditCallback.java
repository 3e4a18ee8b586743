/*
 * Four void, no-argument notifications; the implementer decides what locking, unlocking and
 * sharing do.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 卡片面板的锁定（展开查看、禁止翻页）与解锁，以及分享请求
 */
public interface EditCallback {

	void onUnlockPanel();

	void onLockPanel();

	void onShareRequest();

	void onShareAction();
}
