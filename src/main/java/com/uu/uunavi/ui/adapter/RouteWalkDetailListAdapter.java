/*
 * Lists the steps of a walking route, one row per step, showing the step name beside an icon
 * chosen by the step's place in the list. Steps come from setSteps and are read on every call, so
 * setSteps must run before the list view asks for a count.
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
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;

import java.util.List;

public class RouteWalkDetailListAdapter extends BaseAdapter {
	private List<WalkRouteDetailInfo> steps;
	private LayoutInflater inflater;

	public RouteWalkDetailListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void setSteps(List<WalkRouteDetailInfo> steps) {
		this.steps = steps;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder from the view tag, so the icon is set on every call
		// rather than only when inflating.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.route_walk_detail_route_item, null);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.walkIcon);
			TextView text = (TextView) convertView.findViewById(R.id.walkText);
			holder.icon = icon;
			holder.text = text;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last-step check comes first, so in a one-step list position 0 gets the destination
		// icon; with three steps, positions 0, 1 and 2 get the walk, circle and destination icons.
		if (position == (steps.size() - 1)) {
			holder.icon.setImageResource(R.drawable.detail_calc_dest);
		} else  if (position == 0) {
			holder.icon.setImageResource(R.drawable.detail_calc_walk);
		} else {
			holder.icon.setImageResource(R.drawable.circlebg);
		}
		holder.text.setText(steps.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView text;
	}
}
