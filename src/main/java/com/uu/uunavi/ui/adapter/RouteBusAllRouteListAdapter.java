/*
 * Lists the bus route options held in a BusAllRouteInfo array, one numbered row each, with a time
 * and distance line and a walking line. setRoutes must be called before the list asks for
 * getCount, because routes starts out null.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.UICommonUtil;

public class RouteBusAllRouteListAdapter extends BaseAdapter {

	private BusAllRouteInfo[] routes;

	private LayoutInflater inflater;

	public RouteBusAllRouteListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return routes.length;
	}

	@Override
	public Object getItem(int position) {
		return routes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A newly inflated row caches its three TextViews in a ViewHolder tag, so a reused row
		// skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.route_bus_all_route_list_item, null);
			TextView routeInfoText = (TextView) convertView
					.findViewById(R.id.route_info_textview);
			TextView routeTimeAndDistanceText = (TextView) convertView
					.findViewById(R.id.route_time_and_dis);
			TextView busDistanceText = (TextView) convertView
					.findViewById(R.id.walk_distance);

			holder.routeInfoText = routeInfoText;
			holder.timeAndDistanceText = routeTimeAndDistanceText;
			holder.walkDistanceText = busDistanceText;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusAllRouteInfo busAllRouteInfo = routes[position];
		// Rows are numbered from 1, so position 0 shows as "1. " followed by the route name.
		holder.routeInfoText.setText((position + 1) + ". "
				+ busAllRouteInfo.getRouteName());
		// Minutes are getTransferCount() divided by 60 with integer division, and a result of 0 is
		// raised to 1. For example, 45 gives 1 and 150 gives 2. The part after the slash passes
		// getTotalTime() to formatDistance.
		holder.timeAndDistanceText.setText("约"+(busAllRouteInfo.getTransferCount()/60==0?1:busAllRouteInfo.getTransferCount()/60)+"分钟"
				+ "/"+UICommonUtil.formatDistance(busAllRouteInfo.getTotalTime()));
		// The walking text passes getBusTime() to formatApproxDistance.
		holder.walkDistanceText.setText("步行"
				+ DistanceUtil.formatApproxDistance(busAllRouteInfo.getBusTime()));
		return convertView;
	}

	public final void setRoutes(BusAllRouteInfo[] nRoutes) {
		this.routes = nRoutes;
	}

	static class ViewHolder {
		public TextView routeInfoText;
		public TextView timeAndDistanceText;
		public TextView walkDistanceText;
	}
}
