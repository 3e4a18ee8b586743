/*
 * Opens the seat-ticket detail page for a tapped order. The order goes through CityManager's
 * ticket holder rather than through intent extras.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.engine.user.movie.model.SelectTicket;
import com.uu.uunavi.uicell.movie.CellMovieOrderSelectTicketInfo;
import com.uu.uunavi.uicommon.CityManager;

/**
 * 点了一个订单：交给选座票详情页（列表头占的行不算）
 */
final class SelectItemClickListener implements AdapterView.OnItemClickListener {

	private final MovieOrderSelectActor actor;

	SelectItemClickListener(MovieOrderSelectActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift positions: with one header, position 1 is order 0. Taps on a header or
		// footer fall outside 0..size-1 and do nothing.
		int index = position - actor.listView.getHeaderViewsCount();
		if (actor.orders == null || index < 0 || index >= actor.orders.size()) {
			return;
		}
		// Set before the activity starts, because the intent carries no order data.
		CityManager.setSelectTicket(new SelectTicket((SelectOrder) actor.orders.get(index)));
		actor.cell.startActivity(new Intent(actor.cell, CellMovieOrderSelectTicketInfo.class));
	}
}
