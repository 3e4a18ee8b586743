/*
 * Feeds a list view with bus route choices, one row per BusPath, showing a numbered route name, an
 * estimated time with total distance, and the walking distance. getView inflates a row only when
 * no recycled view is offered. It caches the row's three text views in a ViewHolder stored as the
 * row's tag, then fills them from the path at that index. setPaths replaces the backing list, and
 * rows change only once the list view is told the data changed.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.uu.uunavi.R;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.List;

public class BusRouteAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BusPath> paths;

	/**
	 * The list is kept by reference, so later changes to it show up once the list view is
	 * refreshed.
	 */
	public BusRouteAdapter(Context context, List<BusPath> paths) {
		this.inflater = LayoutInflater.from(context);
		this.paths = paths;

	}
		
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int index) {
		return paths.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.route_bus_all_route_list_item, null);
			
			TextView lineInfoText = (TextView) convertView.findViewById(R.id.route_info_textview);
			TextView timeDistanceText = (TextView) convertView.findViewById(R.id.route_time_and_dis);
			TextView walkDistanceText = (TextView) convertView.findViewById(R.id.walk_distance);
			
			holder.routeInfoText = lineInfoText;
			holder.timeDistanceText = timeDistanceText;
			holder.walkText = walkDistanceText;
			
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BusPath path = paths.get(index);
		// Row numbers are 1-based, so index 0 shows "1. " before the route name. Duration is
		// multiplied by 1000 (seconds to milliseconds), e.g. 1500 becomes 1,500,000. Distances are
		// cast to int, dropping any fraction, so 1234.7 becomes 1234.
		if(path != null){
			//设置线路名称
			holder.routeInfoText.setText((index+1) + ". " + GeoUtils.getBusPathName(path));
			//设置线路描述（时间、距离）
			holder.timeDistanceText.setText("约" + DateUtil.formatTimeSpan(path.getDuration()*1000L, 0L, false) 
					+ "/" + DistanceFormatter.formatDistance((int) path.getDistance()));
			//设置步行距离信息
			holder.walkText.setText("步行" + DistanceFormatter.formatWalkDistance((int) path.getWalkDistance()));
			
		}
		return convertView;
	}
	
	/**
	 * 设置paths
	 * @param paths
	 */
	public void setPaths(List<BusPath> paths){
		this.paths = paths;
	}

	
	static class ViewHolder {
		public TextView routeInfoText;//线路信息
		public TextView timeDistanceText;//时间、距离
		public TextView walkText;//步行距离
	}
}
