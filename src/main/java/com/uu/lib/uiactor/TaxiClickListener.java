/*
 * Starts the taxi page from the surroundings page, using the actor's viewPager field as the
 * launching context.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;

/**
 * 周边页的“打车”：打开打车页
 */
final class TaxiClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	TaxiClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.viewPager.startActivity(new Intent(actor.viewPager, CellTaxiMain.class));
	}
}
