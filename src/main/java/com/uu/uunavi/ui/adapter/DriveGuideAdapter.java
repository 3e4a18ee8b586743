/*
 * Shows a driving route's guide segments as list rows, each with a turn icon and a sentence built
 * from the segment's road name, formatted length and turn action. The owner passes the list in
 * through setGuides, which must happen before the list view first asks for the count or a row,
 * because guides starts out null. Rows reuse their views through a ViewHolder kept in the row's
 * tag.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviGuide;
import com.uu.uunavi.R;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.route.RouteGuideUtil;

import java.util.List;

public class DriveGuideAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<AMapNaviGuide> guides;

	public DriveGuideAdapter(Context ctx) {
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return guides.size();
	}

	@Override
	public Object getItem(int position) {
		return guides.get(position);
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
		// Only a newly inflated row looks up its icon and text views. A recycled row takes the
		// holder stored in its tag, so the tag and the layout must stay paired.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.route_drive_detail_list_item, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.detail_image);
			TextView text = (TextView) convertView.findViewById(R.id.detail_text);
			viewHolder.icon = icon;
			viewHolder.text = text;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AMapNaviGuide guide = guides.get(position);
		if(guide != null) {
			int id = RouteGuideUtil.getGreenTurnIconRes(guide.getIconType());
			viewHolder.icon.setImageResource(id);
			String disString = "";
			// A guide whose name is null or empty gets the shorter sentence. A named guide puts
			// its name between a leading fixed word and the travel phrase.
			if(TextUtils.isEmpty(guide.getName())){
				disString = "行进" + DistanceFormatter.formatDistance(guide.getLength())
						+ RouteGuideUtil.getTurnActionText(guide.getIconType());
			} else {
				disString = "在" + guide.getName() + "行进"
						+ DistanceFormatter.formatDistance(guide.getLength())
						+ RouteGuideUtil.getTurnActionText(guide.getIconType());
			}
			viewHolder.text.setText(disString);
		}
		return convertView;
	}
	


	public void setGuides(List<AMapNaviGuide> guides) {
		this.guides = guides;
	}
}
