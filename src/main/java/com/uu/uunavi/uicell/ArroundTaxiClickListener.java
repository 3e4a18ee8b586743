/*
 * Opens the taxi page CellTaxiMain from the around page with a plain intent that carries no
 * extras.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;

/**
 * 周边页的“打车”：打开打车页
 */
final class ArroundTaxiClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundTaxiClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellTaxiMain.class));
	}
}
