/*
 * Supplies the rows of a share target list. Each row is inflated from share_list_item once and
 * reused when recycled, and it shows the icon and subtitle of the ImageTextData at that position.
 * A null list counts as empty. The list is held by reference, so changes show once the caller
 * notifies the adapter.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.ImageTextData;

import java.util.List;

/**
 * 分享对象列表：每项是应用图标和名称
 */
public class ShareAdapter extends BaseAdapter {
	private Context context;
	private List<ImageTextData> targets;

	public ShareAdapter(Context context, List<ImageTextData> targets) {
		this.context = context;
		this.targets = targets;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getItem or getView for a position.
		return targets == null ? 0 : targets.size();
	}

	@Override
	public Object getItem(int position) {
		return targets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it. A recycled convertView keeps its
			// layout, and only the icon and name are set again.
			convertView = LayoutInflater.from(context).inflate(R.layout.share_list_item, parent, false);
		}
		ImageTextData target = targets.get(position);
		((ImageView) convertView.findViewById(R.id.share_item_icon)).setImageDrawable(target.getIcon());
		((TextView) convertView.findViewById(R.id.share_item_name)).setText(target.getSubtitle());
		return convertView;
	}
}
