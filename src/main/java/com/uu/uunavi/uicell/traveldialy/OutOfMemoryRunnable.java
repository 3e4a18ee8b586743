package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * On the UI thread: a note's picture marker couldn't be made for want of memory.
 */
class OutOfMemoryRunnable implements Runnable {

	private final CellNoteMap activity;

	OutOfMemoryRunnable(CellNoteMap activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.showToast("系统内存不足");
	}
}
