package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.DialogInterface;

/**
 * The "sending" dialog of the contact picker was cancelled: stop waiting and close the picker (the
 * message already handed to the engine is sent all the same).
 */
final class DialogCancelHandler implements DialogInterface.OnCancelListener {

	private final CellMoodChatSelectLinkman page;

	DialogCancelHandler(CellMoodChatSelectLinkman page) {
		this.page = page;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		page.isSendingMode = false;
		page.finish();
	}
}
