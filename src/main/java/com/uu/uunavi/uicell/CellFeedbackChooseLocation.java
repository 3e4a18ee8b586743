/*
 * Lets the user pick a point on the map and returns it to the caller as the activity result.
 * initViews turns on map pick-up and long-press pick-up. A chosen point goes through setRoutePoint
 * to openPoiDetail, which stores it in IMLocationHolder, writes its coordinates, address and name
 * into the intent, and finishes with RESULT_OK. The location overlay's refresh is turned off in
 * onPause and back on in onResume.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.OverlayFactory;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.IMLocationHolder;

public class CellFeedbackChooseLocation extends CellViewBase
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_choose_location_view);
		
		initViews();
	}

	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		
		if (locationOverlay != null)
			locationOverlay.setRefreshEnabled(false);
	}



	@Override
	protected void onResume()
	{
		super.onResume();

		if (locationOverlay != null)
			locationOverlay.setRefreshEnabled(true);
		
		// The hint toast appears on every resume, not only the first time the screen is shown.
		showToast(getResources().getString(R.string.mapview_feed_back_info));
	}



	/**
	 * 初始化视图
	 */
	@Override
	protected final void initViews()
	{
		super.initViews();

		// 导航栏
		// ------------------------------------------------
		RelativeLayout topbar = (RelativeLayout) findViewById(2131427425);
		TextView viewTitle = (TextView) topbar.findViewById(R.id.tv_title);
		viewTitle.setText("选择位置");
		// 后退
		ImageButton backButton = (ImageButton) topbar.findViewById(R.id.btn_back);
		// 完成
		ImageButton doneButton = (ImageButton) topbar.findViewById(R.id.btn_done);

		backButton.setOnClickListener(backListener);
		doneButton.setOnClickListener(confirmListener);
		
    	
    	//允许进入地图时的地图选点
		mapView.isMapPickUp(true);
    	//允许地图选点时长按选点
		mapView.isMapLongPressPickUp(true);
	}

	/**
	 * 阻止该视图选点时弹出位置详细信息
	 */
	@Override
	protected final PopupOverlay showPaopao(ActorItem pickPoint)
	{
		// 类型为10时使用默认弹出框
		if (pickPoint.getPoiCategory() == 10)
		{
			return super.showPaopao(pickPoint);
		} 
		// 否则只弹出位置名称
		else
		{
			return OverlayFactory.create(CellFeedbackChooseLocation.this, new GeoPoint(pickPoint.getLatitude(), pickPoint.getLongitude())).setTitle(pickPoint.getName()).build();
		}
	}	
	
	/**
	 * 当时选了某点时
	 */
	@Override
	protected final void setRoutePoint(ActorItem pickPoint)
	{
		// 把经度和纬度赋值给intent
		openPoiDetail(pickPoint);
	}


	@Override
	protected final void openPoiDetail(ActorItem pickPoint)
	{
		// getIntent() returns the intent that started this activity, so any extras it already
		// holds go back to the caller along with the four added here.
		Intent intent = getIntent();

		// The point is also kept in IMLocationHolder for readers that never see the intent.
		IMLocationHolder.setActorItem(pickPoint);
		
		intent.putExtra("locationLon", pickPoint.getLongitude());
		intent.putExtra("locationLat", pickPoint.getLatitude());
		intent.putExtra("locationAddress", pickPoint.getAddress());
		intent.putExtra("locationName", pickPoint.getName());

		setResult(RESULT_OK, intent);

		// Picking a point ends the screen at once; no further confirmation is asked on this path.
		finish();
	}

	private View.OnClickListener backListener = new FinishActivityClickListener(this);

	private View.OnClickListener confirmListener = new ChooseLocationConfirmClickListener(this);

	@Override
	protected final void ensureDefaultCenter()
	{
		//默认未选中
	    centerMode = 1;
		//显示详情为空
	    followLocation = false;
	    // centerMode and followLocation are set before the base method runs, so they already hold
	    // these values when it does.
	    super.ensureDefaultCenter();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Open popups are removed before the base class handles the configuration change.
		clearPopups();
		super.onConfigurationChanged(newConfig);
	}
}
