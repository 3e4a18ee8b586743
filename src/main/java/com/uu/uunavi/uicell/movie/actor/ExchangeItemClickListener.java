/*
 * Opens the exchange-ticket detail page for a tapped order. The order goes through CityManager's
 * ticket holder rather than through intent extras.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.movie.model.ExchangeOrder;
import com.uu.engine.user.movie.model.ExchangeTicket;
import com.uu.uunavi.uicell.movie.CellMovieOrderExchangeTicketInfo;
import com.uu.uunavi.uicommon.CityManager;

/**
 * 点了一个订单：交给通兑票详情页（列表头占的行不算）
 */
final class ExchangeItemClickListener implements AdapterView.OnItemClickListener {

	private final MovieOrderExchangeActor actor;

	ExchangeItemClickListener(MovieOrderExchangeActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift positions: with two headers, position 2 is order 0. Taps on a header
		// or footer fall outside 0..size-1 and do nothing.
		int index = position - actor.listView.getHeaderViewsCount();
		if (actor.orders == null || index < 0 || index >= actor.orders.size()) {
			return;
		}
		// Set before the activity starts, because the intent itself carries no order data.
		CityManager.setExchangeTicket(new ExchangeTicket((ExchangeOrder) actor.orders.get(index)));
		actor.cell.startActivity(new Intent(actor.cell, CellMovieOrderExchangeTicketInfo.class));
	}
}
