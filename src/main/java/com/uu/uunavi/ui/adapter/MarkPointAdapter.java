/*
 * Lists saved favourite destinations, one row per item with its name and its formatted save time;
 * rows reuse their inflated layout through a holder kept in the view's tag.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

/**
 * 搜藏点列表显示适配器
 * 
 */
public class MarkPointAdapter extends BaseAdapter {
	/**
	 * This is the same list object the caller passed in; updateItems empties and refills it rather
	 * than replacing it, so the caller's list changes too.
	 */
	private ArrayList<FavoriteDestination> items;
	private Context context;

	public MarkPointAdapter(Context context,
			ArrayList<FavoriteDestination> items) {
		this.items = items;
		this.context = context;
	}

	public void updateItems(
			ArrayList<FavoriteDestination> items) {

		this.items.clear();
		this.items.addAll(items);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarkPointViewHolder holder;
		// A new row inflates the layout once and caches its two text views in the holder; a
		// recycled row takes them back from its tag and skips findViewById.
		if (convertView == null) {
			holder = new MarkPointViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mark_point_child, parent, false);
			TextView nameText = (TextView) convertView
					.findViewById(R.id.mark_point_child_name);
			TextView timeText = (TextView) convertView
					.findViewById(R.id.mark_point_child_time);
		
			holder.nameView = nameText;
			holder.timeView = timeText;
			convertView.setTag(holder);
		} else {
			holder = (MarkPointViewHolder) convertView.getTag();
		}
		FavoriteDestination item = items.get(position);
		String name = item.getName();
		if (ValueUtil.isNotBlank(name)) {
			holder.nameView.setText(name);
		} else {
			// Cleared explicitly because a recycled row would otherwise keep the previous item's
			// name.
			holder.nameView.setText("");
		}
		// The resource string is the format pattern and the minute-precision time is its argument.
		String string = context.getResources().getString(R.string.collection_time);
		String time = DateUtil.formatDateMinute(item.getTime());
		holder.timeView.setText(String.format(string,time));
	
		return convertView;
	}

	class MarkPointViewHolder {
		private TextView nameView;
		private TextView timeView;
	
	}

}
