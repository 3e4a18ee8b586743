/*
 * Shows a full-route preview map with an optional remaining-distance label. onCreate gives the
 * helper the "calcType" extra, sizes the map view from the helper's map level and the screen size,
 * and registers the helper with RouteGuideBusiness until onDestroy. The label state and map
 * location are saved and restored when the activity is recreated. showRestDistance and
 * stopLocationAndFinish are public so other code can update the label or close the screen.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.guide.RouteGuideBusiness;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.RouteBroadeMapHelper;
import com.uu.uunavi.ui.preferences.RouteBroadMapView;

/**
 * 活动：预览全路线
 * 
 */
public class RouteBroadeMapActivity extends BaseActivity{
	private RouteBroadMapView mapView;
	
	private ImageButton closeButton;
	
	private TextView restDistanceView;
	
	private RouteBroadeMapHelper helper;
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			RouteBroadeMapActivity.this.finish();
			
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_route_broade_map);
		
		helper = new RouteBroadeMapHelper(this);
		
		//demo导航时固定竖屏
		if(getIntent().getBooleanExtra("isDemo", false)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Intent intent = this.getIntent();
		// Defaults to 1 when the extra is missing; the route type is set before the map level is
		// read from the helper below.
		int type = intent.getIntExtra("calcType", 1);
		helper.setRouteType(type);
		
		
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		
		mapView = (RouteBroadMapView) findViewById(R.id.route_broad_map_view);
		mapView.setup(helper.getRouteVO().getMapLevel(), width, height);
		
		closeButton = (ImageButton) findViewById(R.id.close_img_btn);
		closeButton.setOnClickListener(closeListener);
		
		restDistanceView = (TextView) findViewById(R.id.rest_dis_textview);
		// Hidden until showRestDistance reveals it.
		restDistanceView.setVisibility(View.GONE);
		
		// Registered in onCreate and removed in onDestroy, so the helper keeps receiving updates
		// while the activity is in the background.
		RouteGuideBusiness.addObserver(helper);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The text is saved in every case but restored only when the label was visible.
		outState.putBoolean("restDistanceTextIsVisiable", restDistanceView.getVisibility()==View.VISIBLE);
		outState.putString("restDistanceText", restDistanceView.getText().toString());
		outState.putParcelable("curLocation",mapView.getLocation());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		restDistanceView.setVisibility(savedInstanceState.getBoolean("restDistanceTextIsVisiable") ? View.VISIBLE : View.GONE);
		if (restDistanceView.getVisibility() == View.VISIBLE) {
			restDistanceView.setText(savedInstanceState.getString("restDistanceText"));
		}
		mapView.setLocation((Location)savedInstanceState.getParcelable("curLocation"));
	}
	
	/**
	 * 显示剩余距离文本
	 * 
	 */
	public final void showRestDistance(final String distance){
		// Posted to the UI thread, so this can be called from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				restDistanceView.setVisibility(View.VISIBLE);
				restDistanceView.setText(distance);
			}
		});
	}
	
	
	/**
	 * 停止定位监听并结束自身
	 * 
	 */
	public final void stopLocationAndFinish() {
		// The map view stops receiving location updates before the activity finishes.
		LocationManager.getInstance().removeLocationListener(mapView);
		finish();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is removed before the map view is released, and the view is then marked
		// finished.
		RouteGuideBusiness.removeObserver(helper);
		mapView.release();
		mapView.setFinished(true);
	}
}
