package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The title bar's confirm: hands the choice back to the caller ("permission": 0 everyone, 1
 * friends only) and closes the page.
 */
class PermissionConfirmClickListener implements View.OnClickListener {

	private final CellSnsSetPermission activity;

	PermissionConfirmClickListener(CellSnsSetPermission activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		result.putExtra("permission", activity.optionFriendsBox.isChecked() ? 1 : 0);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
