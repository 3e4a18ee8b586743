/*
 * Callback that UpdateManager.notifyListeners invokes on each registered listener.
 */
package com.uu.uunavi.biz.mine.update;

public interface UpdateListener {
	/**
	 * 有软件升级时回调
	 */
	public void onUpdate();

	
}
