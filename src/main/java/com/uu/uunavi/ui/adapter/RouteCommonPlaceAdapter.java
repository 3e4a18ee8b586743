/*
 * Shows the user's common places as rows with a label, a name and an edit area, and sends taps
 * back into the owning RouteCommonUsePlaceActivity. Tapping the text area records the index on the
 * activity, then opens a map page for a place with coordinates or a POI selection page for one
 * without. Tapping the edit area opens the activity's name-edit dialog. Whether a row can be
 * edited is also decided by the activity.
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
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.common.PlaceSelection;
import com.uu.uunavi.ui.RouteCommonUsePlaceActivity;
import com.uu.uunavi.ui.RouteCommonUsePlaceMapActivity;
import com.uu.uunavi.ui.RouteSelectPoiActivity;

import java.util.ArrayList;

public class RouteCommonPlaceAdapter extends BaseAdapter {
	private ArrayList<PlaceInfo> places;
	private LayoutInflater inflater;
	private RouteCommonUsePlaceActivity activity;
	public RouteCommonPlaceAdapter(RouteCommonUsePlaceActivity activity, ArrayList<PlaceInfo> places){
		this.activity=activity;
		this.places = places;
		inflater = LayoutInflater.from(activity);
	}
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows themselves are never enabled, so list item clicks are not delivered. The click
		// listeners on the inner layouts handle taps instead.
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
		if(convertView == null){
			convertView = inflater.inflate(R.layout.route_common_use_place_list_item, null);
		}

		TextView name = (TextView)convertView.findViewById(R.id.name_textview);
		TextView address =  ((TextView)convertView.findViewById(R.id.address_textview));
		ImageView editImg = (ImageView) convertView.findViewById(R.id.edit_img);
		LinearLayout textLayout = (LinearLayout)convertView.findViewById(R.id.text_layout);
		LinearLayout editLayout = (LinearLayout)convertView.findViewById(R.id.edit_layout);
		// Listeners are attached again on every call, because a recycled row may now stand for
		// another position, which the handlers capture.
		texcLayoutListener(textLayout, position);
		editImageListener(editLayout , position );
		PlaceInfo place = places.get(position);
		
		name.setText(activity.getPlaceLabel(place));
		address.setText(place.getName());

		boolean editable = activity.isEditable(places.get(position));
		editImg.setEnabled(editable);
		// This runs after setOnClickListener, which makes the view clickable, so a place that
		// can't be edited ends up with an edit area that isn't clickable.
		editLayout.setClickable(editable);
		return convertView;
	}

	private void texcLayoutListener( LinearLayout textLayout,  final int position  ){
		textLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mapIntent = new Intent();
				activity.editIndex = position;

				//判断收藏的的经纬度是否存在，分别进入不同的地图页面。
				if(hasValidLocation(places.get(position))){
					//存在地图定位的经纬度信息
					mapIntent.setClass(activity, RouteCommonUsePlaceMapActivity.class);
					mapIntent.putExtra("placeId", places.get(position).getInfoId());
				} else{
					//不存在地图定位的经纬度信息
					mapIntent.setClass(activity, RouteSelectPoiActivity.class);
					// Without coordinates, the type code for the row's position is stored in the
					// shared static PlaceSelection.value before the POI page starts.
					activity.pendingAction = 0;
					PlaceSelection.value = getPlaceTypeCode(position);
				}
				activity.startActivity(mapIntent);
			}
		});
	}
	
	private void editImageListener(LinearLayout editLayout ,  final int position ){
		editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(activity!=null && !activity.isFinishing()){
					//弹出编辑框

					activity.new EditPlaceNameDialog(activity, R.style.Dialog, places.get(position)).show();

				}
			}
		});
	}

		// 根据地点所在的列表位置显示不同的收藏类型
		public int getPlaceTypeCode(int position) {
			// Rows 0, 1 and 2 map to 5, 6 and 7, and any later position keeps the default 7.
			int typeCode = 7;
			switch (position) {
				case 0:
					typeCode = 5;
					break;
				case 1:
					typeCode = 6;
					break;
				case 2:
					typeCode = 7;
					break;
			}
			return typeCode;
		}
		
		public boolean hasValidLocation(PlaceInfo place){
			// A place counts as located only when both coordinates are nonzero. A longitude or
			// latitude of exactly 0 sends the tap to the POI selection page.
			if(place.getLon() == 0 || place.getLat() == 0){
				return false;
			}
			
			return true;
		}
}
