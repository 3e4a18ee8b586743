/*
 * Tapping the note strip above the order history starts the taxi home page (CellTaxiMain) to call
 * another car.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.Intent;
import android.view.View;

/**
 * 记录上方的说明条：再叫一辆车（到叫车首页）
 */
final class TextBlockClickListener implements View.OnClickListener {

	private final CellTakeTaxiHistoryOrder activity;

	TextBlockClickListener(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellTaxiMain.class));
	}
}
