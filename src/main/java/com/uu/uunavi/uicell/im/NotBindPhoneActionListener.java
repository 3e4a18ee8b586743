/*
 * The bind-now button opens the CellUserMyAccount page; this page is not finished and stays
 * underneath.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserMyAccount;

/**
 * “马上绑定”：去我的账号，在那里管理手机号
 */
class NotBindPhoneActionListener implements View.OnClickListener {

	private final CellIMNotBindPhone activity;

	NotBindPhoneActionListener(CellIMNotBindPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellUserMyAccount.class));
	}
}
