/*
 * Hands the bubble's item to setAsStartOrDest only when the bubble has content and its type is not
 * 4; otherwise the tap does nothing.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.lib.uiactor.PaopaoActor;

/**
 * 选择位置的“确定”：把本页气泡显示的、在本页选中的位置交回给打开本页的页面；气泡还是“定位中”（第4种）或没有气泡时不动
 */
class LocationConfirmClickListener implements View.OnClickListener {

	private final CellIMChooseLocation activity;

	LocationConfirmClickListener(CellIMChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaopaoActor bubble = activity.paopaoActor;
		if (bubble.hasContent() && bubble.type != 4) {
			activity.setAsStartOrDest(bubble.item);
		}
	}
}
