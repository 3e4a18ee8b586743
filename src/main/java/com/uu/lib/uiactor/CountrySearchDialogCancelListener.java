/*
 * Does no work itself: every cancellation of the dialog it is attached to goes straight to the
 * actor's onDialogCancel.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

/**
 * 面板弹出的对话框被取消：交给面板（输入检索时再给出选择）
 */
class CountrySearchDialogCancelListener implements DialogInterface.OnCancelListener {

	private final SearchNameActor actor;

	CountrySearchDialogCancelListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.onDialogCancel();
	}
}
