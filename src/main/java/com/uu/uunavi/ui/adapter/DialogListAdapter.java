/*
 * Shows text-only rows for a dialog list. Each row is inflated from
 * common_dialog_listview_item_textview and reused when recycled, and its itemtext is set from the
 * string at that position. A null list counts as empty, and each item's id is its position.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.List;

/**
 * 对话框里的文字选项列表
 */
public class DialogListAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public DialogListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never called with it.
		return items == null ? 0 : items.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_dialog_listview_item_textview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.itemtext)).setText(items.get(position));
		return convertView;
	}
}
