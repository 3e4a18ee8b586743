/*
 * Lets the user pick the electronic-eye type from a single-choice dialog.
 */
package com.uu.uunavi.uicell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 收藏电子眼页标题栏左边的电子眼类别：点它从类别中选一个，选中的类别显示在那里，保存时用它
 */
class TitleClickListener implements View.OnClickListener {

	private final CellStoreEleEye activity;

	TitleClickListener(CellStoreEleEye activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The current typeIndex is preselected. Picking an item stores the new index, shows that
		// type's name on the clicked view (which must be a TextView) and closes the dialog.
		new AlertDialog.Builder(activity)
				.setSingleChoiceItems(activity.typeNames, activity.typeIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.typeIndex = which;
						((TextView) v).setText(activity.typeNames[which]);
						dialog.dismiss();
					}
				})
				.show();
	}
}
