/*
 * Fills rows that may use different layouts. getView inflates item.layoutId, tags the view with
 * that id, and reuses convertView only when its tag matches. Each DestListChild then finds its
 * view by id and sets its visibility. It also sets the text when that view is a TextView. Child
 * ids missing from the layout are skipped.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.ui.item.DestListChild;
import com.uu.uunavi.ui.item.DestListItem;

import java.util.ArrayList;

/**
 * 历史目的地列表适配器：每项按其布局展开，并把各子视图的文字与可见性填入
 */
public class HistoryDestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<DestListItem> items;

	public HistoryDestAdapter(Context context, ArrayList<DestListItem> items) {
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		DestListItem item = items.get(position);
		View view = convertView;
		// The tag check stops a recycled view from the wrong layout being reused. If convertView
		// was tagged with layout 5 and the item uses layout 7, a fresh view is inflated.
		// Integer.valueOf boxes the id so that equals matches the Integer stored by setTag.
		if (view == null || !Integer.valueOf(item.layoutId).equals(view.getTag())) {
			view = inflater.inflate(item.layoutId, parent, false);
			view.setTag(item.layoutId);
		}
		for (DestListChild child : item.children) {
			View childView = view.findViewById(child.viewId);
			// Skips a child whose id does not exist in this row's layout.
			if (childView == null) {
				continue;
			}
			childView.setVisibility(child.visibility);
			// Views that are not TextViews only get their visibility set, and the child's text is
			// ignored.
			if (childView instanceof TextView) {
				((TextView) childView).setText(child.text);
			}
		}
		return view;
	}
}
