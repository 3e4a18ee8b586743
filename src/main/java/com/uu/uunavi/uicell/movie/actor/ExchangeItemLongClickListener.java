/*
 * Long-press handler for exchange orders. It always returns false, which leaves the long press
 * unconsumed by this listener.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按一个通兑票订单：不另做什么（不消费，按点击处理）
 */
final class ExchangeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final MovieOrderExchangeActor actor;

	ExchangeItemLongClickListener(MovieOrderExchangeActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
