/*
 * Adapts a list of ImageTextInfo to rows built from the commondialog image-and-text item layout,
 * showing each entry's subtitle and icon. Rows are recycled through a view holder kept as the
 * view's tag, and each getView call overwrites both views.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.ImageTextInfo;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ImageTextInfo> items;
	
	/**
	 * Caches the two child views of a row so recycled rows skip findViewById.
	 */
	class IconTextViewHolder{
		private TextView titleView;
		private ImageView iconView;
	}
	
	public AppAdapter(Context context, ArrayList<ImageTextInfo> items) {
		this.items = items;
		this.context = context;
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
		// The row position serves as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTextViewHolder holder = null;
		if (convertView == null) {
			holder = new IconTextViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.commondialog_listviewitem_imageview_textview, parent, false);
			TextView textView = (TextView)convertView.findViewById(R.id.listview_item_textview);
			ImageView iconView = (ImageView)convertView.findViewById(R.id.listview_item_imageview);
			holder.titleView = textView;
			holder.iconView = iconView;
			convertView.setTag(holder);
		} else {
			holder = (IconTextViewHolder)convertView.getTag();
		}
		ImageTextInfo info = items.get(position);
		String title = info.getSubtitle();
		// A blank subtitle sets empty text so a recycled row does not keep the previous entry's
		// title.
		if (ValueUtil.isNotBlank(title)) {
			holder.titleView.setText(title);
		} else {
			holder.titleView.setText("");
		}
		// null clears the image.
		holder.iconView.setImageDrawable(info.getIcon());	
		
		return convertView;
	}
	
}
