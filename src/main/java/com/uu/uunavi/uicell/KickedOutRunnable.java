/*
 * When the account is signed in elsewhere, clears the route editor's busy flag and closes the
 * shared waiting dialog.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 账号被挤下线时：收起算路的等待框
 */
class KickedOutRunnable implements Runnable {

	private final CellRouteEdit edit;

	KickedOutRunnable(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void run() {
		edit.busy = false;
		UIActivity.closeDialog();
	}
}
