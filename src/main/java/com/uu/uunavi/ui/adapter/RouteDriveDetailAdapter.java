/*
 * Shows drive route guidance as rows, each pairing an icon chosen by the DriveRouteDetailInfo's
 * type code with its name. setDetails must be called before the list asks for getCount, because
 * details starts out null. Reused rows keep their views in a ViewHolder.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.guide.bean.DriveRouteDetailInfo;
import com.uu.uunavi.R;

import java.util.ArrayList;

public class RouteDriveDetailAdapter extends BaseAdapter {

	/**
	 * Null until setDetails is called.
	 */
	private ArrayList<DriveRouteDetailInfo> details;
	// 布局填充器
	private LayoutInflater inflater;

	public RouteDriveDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.route_drive_detail_list_item, null);
			ImageView detailImage = (ImageView) convertView
					.findViewById(R.id.detail_image);
			TextView detailText = (TextView) convertView
					.findViewById(R.id.detail_text);

			holder.icon = detailImage;
			holder.text = detailText;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 按引导类型选择图标
		int imageId = R.drawable.green_guidecode_straight;
		// Codes missing from the switch keep the straight icon. Several codes share one icon; for
		// example, 24, 34 and 37 all give the right-forward icon.
		switch (details.get(position).getType()) {
		case 24:
		case 34:
		case 37:
			imageId = R.drawable.green_guidecode_rightforward;
			break;
		case 25:
		case 35:
		case 38:
			imageId = R.drawable.green_guidecode_leftforward;
			break;
		case 39:
		case 41:
		case 46:
			imageId = R.drawable.green_guidecode_right;
			break;
		case 40:
		case 42:
		case 47:
			imageId = R.drawable.green_guidecode_left;
			break;
		case 43:
			imageId = R.drawable.green_guidecode_rightback;
			break;
		case 44:
			imageId = R.drawable.green_guidecode_leftback;
			break;
		case 45:
		case 53:
			imageId = R.drawable.green_guidecode_leftturnback;
			break;
		case 52:
			imageId = R.drawable.green_guidecode_rightturnback;
			break;
		case 230:
			imageId = R.drawable.green_guidecode_passpoint;
			break;
		case 249:
			imageId = R.drawable.green_guidecode_tunnel;
			break;
		case 250:
			imageId = R.drawable.green_guidecode_tollgate;
			break;
		case 252:
			imageId = R.drawable.green_guidecode_dest;
			break;
		case 255:
			imageId = R.drawable.green_guidecode_ra;
			break;
		default:
			break;
		}
		// The icon and text are set on every bind, so a reused row never shows the previous row's
		// guidance.
		holder.icon.setImageResource(imageId);
		holder.text.setText(details.get(position).getName());

		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView text;
	}

	/**
	 * Stores the caller's list by reference; nothing here copies it.
	 */
	public final void setDetails(ArrayList<DriveRouteDetailInfo> details) {
		this.details = details;
	}
}
