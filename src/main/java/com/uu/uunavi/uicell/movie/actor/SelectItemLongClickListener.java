/*
 * Long-press handler for seat orders. It always returns false, which leaves the long press
 * unconsumed by this listener.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按一个选座订单：不另做什么（不消费，按点击处理）
 */
final class SelectItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final MovieOrderSelectActor actor;

	SelectItemLongClickListener(MovieOrderSelectActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
