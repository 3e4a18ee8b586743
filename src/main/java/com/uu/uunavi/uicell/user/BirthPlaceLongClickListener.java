/*
 * Returning true consumes every long press on the birthplace field, so no text selection menu
 * appears.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 修改资料页的出生地只能选：长按时不出复制粘贴的菜单
 */
class BirthPlaceLongClickListener implements View.OnLongClickListener {

	BirthPlaceLongClickListener(CellUserEditInfo activity) {
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
