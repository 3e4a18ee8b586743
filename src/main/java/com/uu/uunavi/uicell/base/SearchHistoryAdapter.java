/*
 * Shows each element's toString in a row inflated from cell_search_history_item, using the list
 * position as the id.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.List;

/**
 * 名称列表（搜索历史、城市、区域）的适配器：每项一行文字。列表不复制，调用方改了它之后调用 notifyDataSetChanged 即可刷新。
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;

	private List names;

	public SearchHistoryAdapter(Context context, List names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. The list adapter asks getItem and getView only for
		// positions below this count, so they never meet the null list.
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are cast straight to TextView, which holds because this adapter only
		// creates TextView rows.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = (TextView) View.inflate(context, R.layout.cell_search_history_item, null);
		}
		Object name = names.get(position);
		// A null element shows as an empty row instead of throwing.
		textView.setText(name == null ? "" : name.toString());
		return textView;
	}
}
