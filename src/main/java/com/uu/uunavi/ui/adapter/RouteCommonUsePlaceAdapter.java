/*
 * Lists the saved common places as rows. Tapping a row's text opens the map screen when the place
 * has coordinates, and otherwise opens the POI picker. Tapping the edit area opens the activity's
 * edit dialog. Both screens get the same start and end extras from the activity helper's place VO.
 * Click handlers are attached once per inflated row and read the row's position from tags that are
 * reset on every bind.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.biz.route.commonplace.NaviPlace;
import com.uu.uunavi.ui.RouteCommonUsePlaceActivity;
import com.uu.uunavi.ui.RouteCommonUsePlaceMapActivity;
import com.uu.uunavi.ui.RouteSelectPoiActivity;
import com.uu.uunavi.ui.helper.RouteCommonUsePlaceHelper;
import com.uu.uunavi.ui.vo.route.RouteCommonUsePlaceVO;

import java.util.ArrayList;

public class RouteCommonUsePlaceAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null, so getCount works before setPlaces is called.
	 */
	private ArrayList<NaviPlace> places = new ArrayList<NaviPlace>();

	private RouteCommonUsePlaceHelper helper;

	private LayoutInflater inflater;

	private RouteCommonUsePlaceActivity activity;

	public RouteCommonUsePlaceAdapter(RouteCommonUsePlaceActivity activity,
			RouteCommonUsePlaceHelper helper) {
		this.helper = helper;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Both methods defer to BaseAdapter, so every row uses one view type and convertView can be
	 * reused across positions.
	 */
	@Override
	public int getViewTypeCount() {

		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	/**
	 * No row is an enabled list item; all input goes through the listeners on textLayout and
	 * editLayout.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {

		return places.size();
	}

	@Override
	public Object getItem(int position) {

		return places.get(position);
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
					.inflate(R.layout.route_common_use_place_list_item, null);
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.name_textview);
			TextView addressTextView = (TextView) convertView
					.findViewById(R.id.address_textview);
			ImageView editImg = (ImageView) convertView
					.findViewById(R.id.edit_img);
			LinearLayout text_layout = (LinearLayout) convertView
					.findViewById(R.id.text_layout);
			LinearLayout edit_layout = (LinearLayout) convertView
					.findViewById(R.id.edit_layout);
			holder.nameText = nameTextView;
			holder.addressText = addressTextView;
			holder.editImage = editImg;
			holder.textLayout = text_layout;
			holder.editLayout = edit_layout;

			// 已有位置时进入地图，否则进入选点页面
			holder.textLayout.setOnClickListener(new View.OnClickListener() {
				// The row's current position is read from the view's tag, which is refreshed on
				// every bind so that reused rows act on the place they now show.
				public void onClick(View v) {
					final int position = (Integer) v.getTag();

					// The map path needs both lon and lat to be non-zero; a place with either one
					// equal to 0 goes to the picker.
					if (places.get(position).getLon() != 0
							&& places.get(position).getLat() != 0) {
						Intent intent = new Intent(activity,
								RouteCommonUsePlaceMapActivity.class);
						intent.putExtra("infoID", places.get(position)
								.getInfoId());

						// The same six start and end extras are copied from the helper's place VO
						// in both branches.
						RouteCommonUsePlaceVO vo = activity.getHelper().getPlaceVO();
						intent.putExtra("startName", vo.getKey());
						intent.putExtra("startLat", vo.getRank());
						intent.putExtra("startLon", vo.getRadius());

						intent.putExtra("endName", vo.getLabel());
						intent.putExtra("endLat", vo.getHeight());
						intent.putExtra("endLon", vo.getDelay());

						activity.startActivity(intent);

					} else {
						Intent intent = new Intent(activity,
								RouteSelectPoiActivity.class);
						intent.putExtra("parentSourceType", 12);
						intent.putExtra("parentAction", 0);

						// Position 0 maps to typeHome and position 1 to typeCompany; any later
						// position also falls back to typeHome.
						int type = NaviCommonPlaceManager.typeHome;
						if (position == 0) {
							type = NaviCommonPlaceManager.typeHome;
						} else if (position == 1) {
							type = NaviCommonPlaceManager.typeCompany;
						}
						intent.putExtra("placeType", type);

						RouteCommonUsePlaceVO vo = activity.getHelper().getPlaceVO();
						intent.putExtra("startName", vo.getKey());
						intent.putExtra("startLat", vo.getRank());
						intent.putExtra("startLon", vo.getRadius());

						intent.putExtra("endName", vo.getLabel());
						intent.putExtra("endLat", vo.getHeight());
						intent.putExtra("endLon", vo.getDelay());

						activity.startActivity(intent);
					}
				}
			});

			holder.editLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is only shown while the activity exists and is not finishing.
					final int position = (Integer) v.getTag();
					if (activity != null && !activity.isFinishing()) {
						activity.new CommonUsePlaceSettingEditDialog(activity,
								places.get(position), position).show();
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NaviPlace Place = places.get(position);
		holder.nameText.setText(RouteCommonUsePlaceHelper
				.getPlaceDisplayName(Place));
		holder.addressText.setText(Place.getName());
		// The tags are rewritten on every bind, so a reused row's listeners act on the place the
		// row now shows.
		holder.textLayout.setTag(position);
		holder.editLayout.setTag(position);

		// The edit area is enabled and clickable only when hasLocation holds. Since this runs on
		// every bind, a reused row never keeps a previous place's state.
		boolean locationDefinded = RouteCommonUsePlaceHelper
				.hasLocation(places.get(position));
		holder.editImage.setEnabled(locationDefinded);
		holder.editLayout.setClickable(locationDefinded);
		return convertView;
	}

	/**
	 * Keeps the caller's list itself, so getCount and getView read it directly.
	 */
	public final void setPlaces(ArrayList<NaviPlace> places) {
		this.places = places;
	}

	static class ViewHolder {
		public TextView nameText;
		public TextView addressText;
		public ImageView editImage;
		public LinearLayout textLayout;
		public LinearLayout editLayout;
	}
}
