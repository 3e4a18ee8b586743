/*
 * Shows one location, passed in through the intent, on a map with a popup and a green pin.
 * onCreate reads the coordinates, address and name, fills in defaults and wires the title bar.
 * ensureDefaultCenter centres the map on the same coordinates. Each onResume with both coordinates
 * non-zero rebuilds a type-12 ActorItem in showLocation, stores it in IMLocationHolder and shows
 * it, then adds the pin if it is missing. IMLocationHolder is also where openPoiDetail and message
 * 1573 pick up the actor, so all three share it.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * Title: CellMoodShowLocation.java
 * 
 * Description: 展示位置
 */
public class CellMoodShowLocation extends CellMarkViewBase {
	/**
	 * 位置名称
	 */
	private String locationName;
	/**
	 * 地址信息
	 */
	private String address;
	/**
	 * 经纬度 longitude：经度
	 */
	long longitude;
	/**
	 * 经纬度 latitude：纬度
	 */
	long latitude;
	/**
	 * Geo点
	 */
	private GeoPoint point;
	/**
	 * 位置标志点图层
	 */
	private CinemaMarkerOverlay cinemaOverlay;

	/**
	 * Answers every item tap on the pin overlay with false and does nothing else.
	 */
	private OverlayEventListener overlayListener = new OverlayEventListener() {

		@Override
		public boolean onItemTap(MapOverlayItem mapOverlayItem) {
			return false;
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener actionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 全览当前位置和经纬度
			showLocation();
		}
	};

	/**
	 * 添加位置标志点
	 */
	private void addLocationOverlay() {
		// cinemaOverlay is set only after addOverlay succeeds, so an exception leaves it null and
		// the next resume tries again.
		if (cinemaOverlay != null) {
			return;
		}
		try
		{
			MapOverlayItem overlayItem = new MapOverlayItem();
			overlayItem.setPoint(point);
			overlayItem.setMarker(getResources().getDrawable(R.drawable.aar_pin_green),
					false);
			CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(this, 9, overlayListener);
			overlay.addItem(overlayItem);
			mapView.addOverlay(overlay);
			cinemaOverlay = overlay;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellViewBase#showPaopao(com.uu.lib.map.actor.ActorItem)
	 */
	@Override
	protected PopupOverlay showPaopao(ActorItem actor) {
		// Actors of type 2 or 13 get no popup; any other type is shown through paopaoActor slot 1.
		// Both paths return null.
		if (actor.getType() == 2
				|| actor.getType() == 13) {
			return null;
		}
		paopaoActor.showItem(1, actor);
		return null;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("位置显示");
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.title_back_ib);
		backBtn.setOnClickListener(backClickListener);
		ImageButton actionBtn = (ImageButton) findViewById(R.id.title_action_ib);
		actionBtn.setImageResource(R.drawable.aar_poi_showall);
		actionBtn.setOnClickListener(actionClickListener);

		// Long presses are not used to pick points, while taps stay enabled so map actors can be
		// tapped.
		mapView.isMapLongPressPickUp(false);
		mapView.setCanTap(true);
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellMarkViewBase#openPoiDetail(com.uu.lib.map.actor.ActorItem)
	 */
	@Override
	protected void openPoiDetail(ActorItem actor) {
		Intent intent = new Intent(); //只有名字和地址，先设置进ActorItem
		// The intent's name and address replace whatever the actor carries, and the actor goes
		// through IMLocationHolder to the detail page.
		actor.setName(this.locationName);
		actor.setAddress(this.address);
		IMLocationHolder.setActor(actor);
		// An already open detail page is passed to ExitToActivityBefore before a new one is
		// started.
		if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class))
		{
			UIActivity.ExitToActivityBefore(CellPoiDetailWebView.class);
		}
		intent.setClass(this, CellPoiDetailWebView.class);
		startActivity(intent);
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellViewBase#ensureDefaultCenter()
	 */
	@Override
	protected void ensureDefaultCenter() {
		// GeoPoint takes latitude first. Both values came from getIntExtra, so the int casts lose
		// nothing; with no extras the centre is (0, 0).
		this.savedCenter = new GeoPoint((int) this.latitude, (int) this.longitude);
		super.ensureDefaultCenter();
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellMarkViewBase#dealOsMsg(android.os.Message)
	 */
	@Override
	protected void dealOsMsg(Message msg) {
		if (null != msg) {
			switch (msg.what) {
			// The actor is read from IMLocationHolder into lastPoi and shown unless its poi kind
			// is "markPoint". A null message is ignored and other codes go to the base class.
			case 1573: // 映射表点信息
				this.lastPoi = IMLocationHolder.getActor();
				if ((null != this.lastPoi) && !"markPoint".equals(this.lastPoi.getPoiKind())) // 地图端发的数据
				{
					showPoi(this.lastPoi, true);
				}				
				break;
			default:
				super.dealOsMsg(msg);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellViewBase#clearMapOverlays()
	 */
	@Override
	protected void clearMapOverlays() {
		// Layers are refreshed only once the map view exists.
		if (this.mapView != null) {
			MapUtils.refreshLayers(this, this.mapView, 10);
		}
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellViewBase#onMapLoaded()
	 */
	@Override
	protected void onMapLoaded() {
	}

	/* (non-Javadoc)
	 * @see com.uu.uunavi.uicell.base.CellMarkViewBase#onMapDestroy()
	 */
	protected void onMapDestroy() {
	}

	/**
	 * 显示位置标记物
	 */
	protected void showLocation() {
		// 全览当前位置和经纬度
		ActorItem actorItem = new ActorItem();
		// Copies the intent-derived fields, so the popup shows the defaulted name and address.
		actorItem.setName(this.locationName);
		actorItem.setAddress(this.address);
		actorItem.setLongitude((int) this.longitude);
		actorItem.setLatitude((int) this.latitude);
		// Type 12 is not filtered out by showPaopao, so this actor still gets its popup.
		actorItem.setType(12);
		IMLocationHolder.setActor(actorItem);
		showPoi(actorItem, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Popups are cleared before the base class handles the change.
		clearPopups();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_location_show);
		// 获取传过来的intent数据
		Intent intent = getIntent();
		// Missing coordinate extras become 0, which makes onResume skip both the popup and the
		// pin.
		longitude = intent.getIntExtra("LocationLon", 0);
		latitude = intent.getIntExtra("LocationLat", 0);
		address = intent.getStringExtra("LocationAddress");
		locationName = intent.getStringExtra("locationName");
		// point is built here, before initViews and onResume, because addLocationOverlay places
		// the pin at it.
		point = new GeoPoint((int) latitude, (int) longitude);
		if(address == null){
			address = "";
		}
		// The name falls back to "位置" when it is missing or empty, or when it equals the address;
		// for example, name "A St" with address "A St" becomes "位置".
		if(locationName==null||"".equals(locationName)||locationName.equals(address)){
			locationName = "位置";
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Refresh of locationOverlay stops while paused and is turned back on in onResume.
		if ((null != this.locationOverlay)) {
			this.locationOverlay.setRefreshEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((null != this.locationOverlay)) {
			this.locationOverlay.setRefreshEnabled(true);
		}
		if ((this.longitude != 0 && latitude != 0)) {
			showLocation();
			// Runs on every resume, but the pin overlay is only added to the map once.
			addLocationOverlay();
		}
	}

}
