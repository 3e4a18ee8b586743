/*
 * Lets the user pick a note location on the map. Taps, long-presses and POI picks are refused with
 * a toast while the map scale is above 50; otherwise they go to the base map screen. Picking a
 * POI, or using it as a route point, returns its longitude, latitude, address, name and admin code
 * as a RESULT_OK result and finishes. A prompt bubble is shown again on resume and after each POI
 * layout update.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.IMLocationHolder;

public class CellNoteChooseLocation extends CellViewBase {
	private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
	private View.OnClickListener chooseClickListener = new ChooseClickListener(this);

	/**
	 * 显示选择位置的提示泡泡
	 */
	private void clearPending() {
		
		// A fresh item with only a title is shown as bubble type 4; onResume and
		// updateLayoutForPoi call this so the prompt comes back after each change.
		ActorItem item = new ActorItem();
		item.setTitle(getResources().getString(2131427972));
		paopaoActor.showItem(4, item);
	}
	/**
	 * 获取当前兴趣点
	 */
	@Override
	protected void onPickPoi(MapPickPOI intResult) {
		// Same scale check as pickupAt, so both ways of picking refuse a coarse map.
		if (mapView.getMapScale() > 50) {
			showToast("请在50米以下比例尺选择位置");
			return;
		}
		super.onPickPoi(intResult);
	}
	@Override
	protected PopupOverlay showPopup(ActorItem actorItem) {
		// The POI is shown in the bubble as type 5 rather than in a PopupOverlay, so no overlay is
		// returned.
		paopaoActor.showItem(5, actorItem);
		return null;
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {
		super.initViews();
		
		TextView title = (TextView) findViewById(2131558921);
		title.setText("选择位置");
		
		ImageButton back = (ImageButton) findViewById(2131558918);
		back.setOnClickListener(backClickListener);
		
		ImageButton choose = (ImageButton) findViewById(2131558919);
		choose.setImageDrawable(getResources().getDrawable(2130838123));
		choose.setOnClickListener(chooseClickListener);
		
		// Both tap and long-press picking are turned on for the map.
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}

	/**
	 * 点击了地图
	 */
	@Override
	protected void pickupAt(GeoPoint pt) {
		if (mapView.getMapScale() > 50) {
			showToast("请在50米以下比例尺选择位置");
			return;
		}		
		super.pickupAt(pt);		
	}

	/**
	 * 打开兴趣点
	 */
	@Override
	protected void openPoiDetail(ActorItem poiData) {
		// The intent that started this activity is reused as the result, so the caller gets its
		// own extras back along with the location ones.
		Intent it = getIntent();		
		
		IMLocationHolder.setActorItem(poiData);
		
		it.putExtra("locationLon", poiData.getLon());
		it.putExtra("locationLat", poiData.getLat());
		// The address extra is the POI address followed directly by its name, with no separator.
		it.putExtra("locationAddress", poiData.getAddress()+poiData.getName());
		it.putExtra("locationName", poiData.getName());
		it.putExtra("admin_code", poiData.getAdminCode());
		
		setResult(RESULT_OK, it);		
		finish();
	}

	/**
	 * 确保默认中心点
	 */
	@Override
	protected void ensureDefaultCenter() {
		// Set before the base method runs, so the default center uses mode 1 and does not follow
		// the device location.
		centerMode = 1;
		followLocation = false;
		super.ensureDefaultCenter();
	}

	@Override
	protected void setRoutePoint(ActorItem actorItem) {
		// Using a POI as a route point returns it as the chosen location.
		openPoiDetail(actorItem);
	}
	/**
	 * 更新兴趣点部局
	 */
	@Override
	public void updateLayoutForPoi(ActorItem poiData) {
		super.updateLayoutForPoi(poiData);
		clearPending();
	}

	/**
	 * 屏幕方向切换时，使paopao view从新获取view play
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Layout parameters are updated before the base class handles the configuration change.
		updateLayoutParams();
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903150);
		initViews();
	}
	/**
	 * onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Location overlay refresh is stopped while paused and turned back on in onResume.
		if (locationOverlay != null) {
			locationOverlay.setRefreshEnabled(false);
		}
	}
	/**
	 * onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (locationOverlay != null) {
			locationOverlay.setRefreshEnabled(true);
		}
		clearPending();
	}
}
