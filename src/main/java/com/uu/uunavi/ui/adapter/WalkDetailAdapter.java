/*
 * Lists the steps of a walking route, and each row pairs an icon chosen by position with the
 * step's instruction text. The constructor copies the given steps into its own list, so later
 * changes to the caller's list do not reach the adapter, and a null list would throw there. Rows
 * reuse their views through a ViewHolder stored in the tag.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

public class WalkDetailAdapter extends BaseAdapter {
	private List<WalkStep> steps;
	private LayoutInflater inflater;
	private String title;
	public WalkDetailAdapter(Context ctx,List<WalkStep> steps,String title) {
		this.steps = new ArrayList<WalkStep>();
		this.inflater = LayoutInflater.from(ctx);
		for(WalkStep step:steps){
			this.steps.add(step);
		}
		this.title = title;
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
	
	static class ViewHolder {
		public ImageView icon;
		public TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.route_walk_detail_route_item, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.walkIcon);
			TextView text = (TextView) convertView.findViewById(R.id.walkText);
			viewHolder.icon = icon;
			viewHolder.text = text;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WalkStep step = steps.get(position);
		viewHolder.icon.setImageResource(getIconForPosition(position));
		viewHolder.text.setText(step.getInstruction());
		
		return convertView;
	}
	
	private int getIconForPosition(int position){
    	// The last-position check comes first, so a route with a single step shows the destination
    	// icon instead of the walk icon. With 3 steps, positions 0, 1 and 2 get the walk icon, the
    	// dot and the destination icon.
    	if(position == steps.size()-1){
    		return R.drawable.detail_calc_dest;
    	}else if(position == 0){//首段用步行图标
    		return R.drawable.detail_calc_walk;
    	}else{//中间路段用圆点
    		return R.drawable.circlebg;
    	}
    }

}
