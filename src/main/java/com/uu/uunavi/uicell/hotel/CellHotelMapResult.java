/*
 * Shows the hotels of the engine's current result page as numbered markers on a map. onCreate sets
 * up the title and the back and home buttons, then adds one marker per hotel. When the base class
 * asks for a default view, ensureDefaultCenter fits a rectangle around all the hotels. It sets
 * mapScale and savedCenter from that rectangle, then lets the base class continue with those
 * values.
 */
package com.uu.uunavi.uicell.hotel;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.user.HomePageClickListener;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;

/**
 * 酒店列表的地图：把列表这一页的酒店按序号标在地图上
 */
public class CellHotelMapResult extends CellMarkViewBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_hotel_map_result);
		initViews();
		((TextView) findViewById(R.id.title)).setText(R.string.hotel_map_title);
		findViewById(R.id.btn_back).setOnClickListener(new FinishActivityClickListener(this));
		findViewById(R.id.right_btn).setOnClickListener(new HomePageClickListener(this));
		showHotels(HotelEngine.getInstance().getResults());
	}

	/** 地图打开时以这一页的酒店所在的范围为中心和比例尺（同周边、影院的结果地图） */
	@Override
	protected void ensureDefaultCenter() {
		List<HotelResult> hotels = HotelEngine.getInstance().getResults();
		// With no hotels the saved values are left unchanged and only the base behaviour runs.
		if (!hotels.isEmpty()) {
			// The rectangle starts as the single point of the first hotel and grows to cover each
			// hotel. Extending by that first hotel again changes nothing.
			GeoRect rect = new GeoRect(new GeoPoint(hotels.get(0).getLocation()), new GeoPoint(hotels.get(0).getLocation()));
			for (HotelResult hotel : hotels) {
				rect.extend(hotel.getLocation());
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The zoom is fitted to the screen minus margins. The width loses 40 px, so 1080 px
			// gives 1040. The height loses 60 px plus twice 110 dp. The fitted zoom level goes
			// through a scale round trip and is cast to int.
			mapScale = (int) SolvevelManager.getScale((int) SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(rect,
					dm.widthPixels - 40, dm.heightPixels - 2 * DensityUtil.dip2px(this, 110.0F) - 60)));
			savedCenter = rect.getCenter();
		}
		super.ensureDefaultCenter();
	}

	private void showHotels(List<HotelResult> hotels) {
		for (int i = 0; i < hotels.size(); i++) {
			HotelResult hotel = hotels.get(i);
			ActorItem item = new ActorItem();
			// The marker index is the hotel's position in the list, starting at 0.
			item.setIndex(i);
			item.setName(hotel.getName());
			item.setAddress(hotel.getAddress());
			item.setLatitude(hotel.getLocation().getLatitude());
			item.setLongitude(hotel.getLocation().getLongitude());
			item.setHotelDetail(hotel.getDetail());
			showActorMarker(item);
		}
	}
}
