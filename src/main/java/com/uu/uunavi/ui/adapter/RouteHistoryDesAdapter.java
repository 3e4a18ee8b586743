/*
 * Shows a list of history destinations, one row per bean, with each row's title taken from the
 * bean's name. The list comes from setDestinations and is read directly by getCount, getItem and
 * getView, so it has to be set before the adapter is attached to a list view.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;

import java.util.ArrayList;

public class RouteHistoryDesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; while it is null, getCount throws, so the list view must not
	 * query the adapter before setDestinations has run.
	 */
	private ArrayList<HistoryDestinationBean> destinations;

	public RouteHistoryDesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return destinations.size();
	}

	@Override
	public Object getItem(int position) {

		return destinations.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.route_history_des_list_item,
					null);
			ImageView ivIcon = (ImageView) convertView
					.findViewById(R.id.history_icon);
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.history_title);
			holder.icon = ivIcon;
			holder.title = tvTitle;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(destinations.get(position).getName());
		return convertView;
	}

	public final void setDestinations(
			ArrayList<HistoryDestinationBean> destinations) {
		this.destinations = destinations;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
