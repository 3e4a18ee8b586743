package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单列表的适配器：每一项是一个 {@link ListGroupItem}，由 {@link ListRowView} 显示。
 * 列表不复制，调用方改了它之后调用 notifyDataSetChanged 即可刷新。
 */
public class SimpleModeAdapter extends BaseAdapter {

	private Context context;

	private List items;

	public SimpleModeAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
	public boolean isEnabled(int position) {
		return ((ListGroupItem) items.get(position)).isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListGroupItem item = (ListGroupItem) items.get(position);
		ListRowView rowView;
		// 只有同一布局的行视图才能复用
		if (convertView instanceof ListRowView && ((ListRowView) convertView).getLayoutId() == item.getLayoutId()) {
			rowView = (ListRowView) convertView;
		} else {
			rowView = new ListRowView(context, item.getLayoutId());
		}
		rowView.bindItem(item, position);
		return rowView;
	}
}
