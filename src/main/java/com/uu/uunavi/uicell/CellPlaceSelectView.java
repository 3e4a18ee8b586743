/*
 * Shows a map centred on one point, read from the int Intent extras "lon" and "lat", with a marker
 * on it and the confirm button hidden. ensureDefaultCenter stores the coordinates in lon and lat
 * and hands the point to savedCenter at scale 200. onResume draws the marker from those fields and
 * onPause clears it again, pausing location refresh while the screen is hidden.
 * UIMapView.sharedEnabled is switched off from onCreate until onDestroy.
 */
package com.uu.uunavi.uicell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.MapMarkers;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * @ClassName:    CellPlaceSelectView
 * @Description:   查看地图Cell
 */
public class CellPlaceSelectView extends CellViewBase {
	
	/**
	 * Coordinates in the map's integer units; a missing extra leaves 0, and both
	 * ensureDefaultCenter and onResume build the same point from them.
	 */
	int lon;
	int lat;
	
	private LinearLayout posLayout;
	private LinearLayout nameLayout;
	
	/**
	 * Left empty, so a request to show an actor item does nothing on this screen.
	 */
	@Override
	public final void showPoi(ActorItem item, boolean animated) {

	}

	@Override
	protected final void initViews() {
		super.initViews();
	}
	
	@Override
	protected final void ensureDefaultCenter()
	{
		mapScale = 200;//地图显示比例
		
		GeoPoint point = null;
		
		lon = getIntent().getIntExtra("lon", 0);
		lat = getIntent().getIntExtra("lat", 0);
		// GeoPoint takes latitude first; with both extras missing the centre is (0, 0).
		point = new GeoPoint(lat, lon);	
		savedCenter = point;
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		// The map is reset before the base class handles the new configuration.
		resetMapView();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * @Title: onCreate
	 * @Description: 初始化查看地图Cell布局及控件数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set view
		setContentView(R.layout.cell_place_select);
		
		// top
		RelativeLayout top = (RelativeLayout) findViewById(R.id.top_title_layout);
		TextView title = (TextView) top.findViewById(R.id.top_title);
		title.setText(getResources().getString(R.string.cell_place_select));
		// btnReturn
		View btnReturn = findViewById(R.id.top_return);
		btnReturn.setOnClickListener(new FinishActivityClickListener(this));
		// btnConfirm
		View btnConfirm = findViewById(R.id.top_confirm);
		btnConfirm.setVisibility(View.GONE);
		
		// pos
		posLayout = (LinearLayout)findViewById(R.id.place_pos);
		posLayout.setOnClickListener(new PosClickListener(this));
		
		// name
		nameLayout = (LinearLayout)findViewById(R.id.place_name);
		nameLayout.setOnClickListener(new NameClickListener(this));
		
		super.initViews();
	
		// Turned off for the life of this activity and set back to true in onDestroy.
		UIMapView.sharedEnabled = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UIMapView.sharedEnabled = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		//暂停时清除参照点
		MapMarkers.clearMarkers(mapView);

		// locationOverlay can be null, so refresh is toggled only when it exists, here off and
		// back on in onResume.
		if(locationOverlay != null){
			locationOverlay.setRefreshEnabled(false);
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(locationOverlay != null){
			locationOverlay.setRefreshEnabled(true);
		}
		
		//创建或更新参照点
		if(mapView != null){
			// The marker is recreated on every resume because onPause clears all markers on
			// mapView.
			GeoPoint point = new GeoPoint(lat, lon);
			MapMarkers.showMarker(this,mapView, point,"","");
		}		
	}
}
