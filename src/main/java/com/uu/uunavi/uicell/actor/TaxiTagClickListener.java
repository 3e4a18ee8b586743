/*
 * Tap handler that starts CellTaxiMain from the actor's context with no extras and ignores the
 * tapped view and the search fields.
 */
package com.uu.uunavi.uicell.actor;

import android.content.Intent;
import android.view.View;
import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;

/**
 * 首页周边面板的“打车”：打开打车页
 */
final class TaxiTagClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	TaxiTagClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.context.startActivity(new Intent(actor.context, CellTaxiMain.class));
	}
}
