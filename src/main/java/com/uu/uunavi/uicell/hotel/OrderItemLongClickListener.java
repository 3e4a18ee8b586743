/*
 * Treats a long press like a tap by passing it to a new OrderItemClickListener.
 */
package com.uu.uunavi.uicell.hotel;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按一张订单：与点它一样打开订单详情
 */
final class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellHotelMyOrder activity;

	OrderItemLongClickListener(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new OrderItemClickListener(activity).onItemClick(parent, view, position, id);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
