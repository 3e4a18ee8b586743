/*
 * Lists previously entered search strings from a snapshot of the history list that is refreshed
 * only inside notifyDataSetChanged. A list passed to setHistoryItems therefore appears only after
 * the next notify. The last row is styled as a centered grey line without the history icon.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.ArrayList;

public class HistroyInputAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> displayItems;
	private ArrayList<String> historyItems;

	public HistroyInputAdapter(Context context, ArrayList<String> items) {
		displayItems = new ArrayList<String>();
		historyItems = new ArrayList<String>();
		this.context = context;
		this.historyItems = items;
		// The snapshot starts as a copy of the caller's list, while historyItems itself stays the
		// caller's reference.
		this.displayItems.addAll(historyItems);
	}

	public final void setHistoryItems(ArrayList<String> historyItems) {
		this.historyItems = historyItems;
	}

	@Override
	public void notifyDataSetChanged() {
		// Copying into displayItems before the base notify keeps getCount and getView consistent
		// with the list being redrawn.
		displayItems.clear();
		displayItems.addAll(historyItems);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return displayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the last-row styling never carries over into
		// rows shown at other positions.
		View view = LayoutInflater.from(context).inflate(R.layout.search_name_row, null);
		if (view != null) {
			TextView nameText = (TextView) view.findViewById(R.id.nameSearchText);
			ImageView historyIcon = (ImageView) view.findViewById(R.id.history_image);
			historyIcon.setVisibility(View.VISIBLE);
			nameText.setText(displayItems.get(position));

			// 最后一项居中显示，且不带历史图标
			if (position == displayItems.size() - 1) {
				nameText.setTextSize(14);
				nameText.setTextColor(context.getResources().getColor(R.color.grey_text_color));
				nameText.setGravity(Gravity.CENTER);
				historyIcon.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
