/*
 * UI-thread result of deleting a correction record. When removed is true it closes the edit page
 * through onActivityFinished; otherwise it shows a delete-failed toast.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 删掉纠错记录之后（界面线程）：删掉了就关掉纠错页，不然提示
 */
class RemoveResultTask implements Runnable {

	private final CellPlaceUpdateRecoveryInfo info;

	private final boolean removed;

	RemoveResultTask(CellPlaceUpdateRecoveryInfo info, boolean removed) {
		this.info = info;
		this.removed = removed;
	}

	@Override
	public void run() {
		if (removed) {
			info.onActivityFinished();
		} else {
			UIActivity.showToast("删除失败");
		}
	}
}
