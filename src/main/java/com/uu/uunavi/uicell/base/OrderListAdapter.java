/*
 * Adapter for taxi order records: each BookingRequest gets one inflated row whose six text fields
 * are filled when the row is built. Rows are kept in cache by order id and returned on later
 * calls, so convertView is never used and each order id's row is built once per adapter.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打车记录的列表：每个订单一行（起点、终点、叫车时间、车型、费用、状态）；做好的行按订单号留在 cache 里
 */
public class OrderListAdapter extends BaseAdapter {

	/** 订单号 → 这个订单做好的行 */
	public final Map<String, View> cache = new HashMap<String, View>();

	private final Context context;

	private final List orders;

	public OrderListAdapter(Context context, List orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookingRequest order = (BookingRequest) orders.get(position);
		// A cached row is returned as is, so a change to an order after its row was built shows
		// only once its cache entry is removed.
		View row = cache.get(order.getOrderId());
		if (row == null) {
			// Passing parent with false takes the parent's layout params without attaching the
			// row.
			row = LayoutInflater.from(context).inflate(R.layout.cell_taxi_order_record_item, parent, false);
			((TextView) row.findViewById(R.id.cell_taxi_order_item_start)).setText(order.getStartName());
			((TextView) row.findViewById(R.id.cell_taxi_order_item_end)).setText(order.getEndName());
			((TextView) row.findViewById(R.id.cell_taxi_order_item_time)).setText(order.getBookingTime());
			((TextView) row.findViewById(R.id.cell_taxi_order_item_car)).setText(order.getCarType());
			((TextView) row.findViewById(R.id.cell_taxi_order_item_fee)).setText(order.getFee());
			((TextView) row.findViewById(R.id.cell_taxi_order_item_status)).setText(order.getStatus());
			cache.put(order.getOrderId(), row);
		}
		return row;
	}
}
