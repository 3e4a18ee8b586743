/*
 * Takes the tapped order out of extraList, stores it as selectedOrder and shows the loading
 * dialog.
 */
package com.uu.uunavi.uicell.hotel;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.hotel.bean.HotelOrder;

/**
 * 点一张订单：记下它，查它的酒店，查到后打开订单详情
 */
final class OrderItemClickListener implements AdapterView.OnItemClickListener {

	private final CellHotelMyOrder activity;

	OrderItemClickListener(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list positions are shifted by one for the pull-refresh header
		if (position < 1 || position - 1 >= activity.extraList.size()) {
			// The header row and any row past the end of the list are ignored.
			return;
		}
		// selectedOrder is set before the dialog opens. DetailLoadTask reads this field, and
		// cancelling the dialog clears it.
		activity.selectedOrder = (HotelOrder) activity.extraList.get(position - 1);
		activity.showLoadingDialog();
	}
}
