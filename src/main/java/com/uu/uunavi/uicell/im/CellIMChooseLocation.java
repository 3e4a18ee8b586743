/*
 * Map screen for picking a location and returning it to the caller. initViews enables tap and
 * long-press picking. A chosen item reaches openPoiDetail, which puts its longitude, latitude,
 * address and name into the launching intent, sets RESULT_OK and finishes; setAsStartOrDest also
 * routes there. updateNavigationLayers runs on resume and after each scale adjustment, and it
 * shows a type-4 "locating" popup and sets locationPending. createPopupOverlay clears
 * locationPending when a popup of any other type arrives. While the flag is set, layoutForPopup
 * shows the status text and hides the scale and back-to-my-position controls.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.uu.lib.map.MapUtils;
import com.uu.uunavi.uicommon.MapModeState;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMMapBase;

/**
 * 选择位置
 */
public class CellIMChooseLocation extends CellIMMapBase {
	/**
	 * Starts true and is set again whenever the loading popup is shown; it becomes false once a
	 * popup of another type is created.
	 */
	private boolean locationPending = true;
	/**
	 * 搜索框的监听
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable sb) {
		}
	};

	private View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CellIMChooseLocation.this.finish();
		}
	};

	private View.OnClickListener confirmClick = new LocationConfirmClickListener(this);

	/**
	 * Shows a placeholder popup of type 4 titled with the loading string, marking the location as
	 * pending until another popup replaces it.
	 */
	private void updateNavigationLayers() {
		locationPending = true;
		ActorItem currentPosition = new ActorItem();
		//先显示定位中
		currentPosition.setTitle(getResources().getString(
				R.string.cell_im_position_title_loading));
		paopaoActor.showItem(4, currentPosition);
	}

	@Override
	protected PopupOverlay createPopupOverlay(final ActorItem item) {
		// Type 4 is the loading popup from updateNavigationLayers, so only other types clear the
		// pending flag.
		if(item.getType() != 4) {
			locationPending = false;
		}
		
		// The superclass popup is built on the UI thread, possibly after this method returns, so
		// the method itself always returns null.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CellIMChooseLocation.super.createPopupOverlay(item);
			}
		});

		return null;
	}

	@Override
	protected void initViews() {
		super.initViews();

		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.cell_loc_poi_head);
		TextView titleView = (TextView) headLayout.findViewById(R.id.txtView_title);
		titleView.setText("选择位置");
		
        ImageButton leftButton = (ImageButton) headLayout
            .findViewById(R.id.backBtn_title);
        ImageButton rightButton = (ImageButton) headLayout
            .findViewById(R.id.btnView_settings);
        rightButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(backClick);
		rightButton.setOnClickListener(confirmClick);

		// Tap and long-press picking let the user choose any point on the map, not only existing
		// items.
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
		mapView.setCanTap(true);
	}
	
	@Override
	public void layoutForPopup(int typeId,final ActorItem item)
	{
		// Checked before the superclass lays out the popup, so the pending layout is applied
		// first.
		if(locationPending)
		{
			statusText.setVisibility(View.VISIBLE);
			viewScaleActor.hide();
			backToMyPosition.hide();
		}
		super.layoutForPopup(typeId, item);
	}
	
	@Override
	protected void ensureStartPoint() {
		// These values are set before super.ensureStartPoint so that it runs with following
		// switched off and centre mode 1.
		this.centerModeValue = 1;
		this.isFollowing = false;
		super.ensureStartPoint();
	}

	@Override
	protected void openPoiDetail(ActorItem actorItem) {
		// Reuses the launching intent as the result, so any extras already on it are returned as
		// well.
		Intent data = getIntent();
		data.putExtra("locationLon", actorItem.getLongitude());
		data.putExtra("locationLat", actorItem.getLatitude());
		data.putExtra("locationAddress", actorItem.getAddress());
		data.putExtra("locationName", actorItem.getName());
		setResult(Activity.RESULT_OK, data);
		CellIMChooseLocation.this.finish();
	}

	@Override
	protected void refreshMapLayers() {
		// Skipped when the map view has not been created.
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 10);
		}
	}
	@Override
	protected void setAsStartOrDest(ActorItem aitem) {
		openPoiDetail(aitem);
	}
	
	@Override
	public void adjustScaleLayout(ActorItem item) {

		super.adjustScaleLayout(item);
		// After each scale change the loading popup is shown again and the pending flag is set.
		updateNavigationLayers();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_choose_location);

		// 初始化控件
		initViews();
	}


	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // On every resume the location overlay refresh is re-enabled if the overlay exists, map
        // mode is marked active, and the loading popup is shown.
        if(myLocationOverlay != null) {
                myLocationOverlay.setRefreshEnabled(true);
        }
        MapModeState.setActive(true);
        updateNavigationLayers();
	}
}
