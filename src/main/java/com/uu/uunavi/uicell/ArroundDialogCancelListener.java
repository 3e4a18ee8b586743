/*
 * Hands the dialog's cancel to the page's dismissSearchDialog, which holds the cleanup for an
 * abandoned search.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
/**
 * 取消检索的等待框：收起等待框，可以再检索（晚到的结果只在输入栏有字时才显示）
 */
final class ArroundDialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchArround activity;

	ArroundDialogCancelListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissSearchDialog();
	}
}
