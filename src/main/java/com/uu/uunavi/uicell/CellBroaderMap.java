/*
 * Shows a full map of the current route through a BroaderMapActor loaded with the rcType passed in
 * the intent. The first resume loads the actor and, for a route with an entry and exit, posts
 * message 17158 with arg1 set to 4. dealOsMsg handles that message by showing the remaining route
 * distance on the info button. Any resume without a current route closes the screen, and so do
 * messages 16650 and 17160. The actor is released on destroy.
 */
package com.uu.uunavi.uicell;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.guide.model.NaviRoute;
import com.uu.lib.uiactor.BroaderMapActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

public class CellBroaderMap extends UIActivity {
	// 返回按钮
	private ImageButton backButton;

	/**
	 * Read from the intent extras in onCreate, -1 when absent, and passed to the actor's load
	 * call.
	 */
	private int rcType = 0;

	private boolean started = false;

	private BroaderMapActor mapActor = null;
	
	private boolean fromDemoGuide = false;

	private boolean firstResume = true;
	
	private Button infoButton;

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
			overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromDemoGuide = getIntent().getBooleanExtra("isFromDemoGuide", false);
		if(fromDemoGuide) {
			// 设置界面为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.nav_map_layout);
		backButton = (ImageButton) findViewById(R.id.nav_quit_imagebutton);
		backButton.setOnClickListener(backClickListener);

		rcType = getIntent().getExtras().getInt("rcType", -1);

		mapActor = (BroaderMapActor) findViewById(R.id.nav_broader_map);
		
		infoButton = (Button) findViewById(R.id.nav_broadmap_btn_id_turninto);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released after super.onDestroy and then set to null, so the actor is released only once.
		if (mapActor != null) {
			mapActor.release();
			mapActor = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NaviRoute currentRoute = RouteManager.getCurrentRoute();
		
		// started and firstResume flip together, so the actor is loaded and the message posted
		// only on the first resume.
		if (started == false) {
			started = true;

			mapActor.load(rcType);

			if(firstResume) {
				if(currentRoute != null && currentRoute.hasEntryExit()){
					UIActivity.UIPostMe(17158, 4);
				}
				firstResume = false;
			}
		}
		// Checked after loading, so a missing route still loads the actor once before the screen
		// closes.
		if(currentRoute==null){
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		}
	
	}

	@Override
	public void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 16650:
			case 17160:
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
				break;
			case 17158:			
				// The label starts as the entrance text. For a route with entry and exit, arg1 5
				// switches it to the exit text and arg1 4 keeps the entrance text. A route without
				// them gets the plain distance label. When there is no current route, the button
				// is left untouched.
				String interval = "  距入口：";
				int nDistance = RouteManager.getRemainDistance();
				NaviRoute routeData = RouteManager.getCurrentRoute();
				String distanceString = DensityUtil.formatDistanceText(nDistance);
				if (routeData != null) {
					if (routeData.hasEntryExit()) {
						if (msg.arg1 == 5) {
							interval = " 距出口：";
						}else if(msg.arg1 == 4){
							interval = " 距入口：";
						}
					} else {
						interval = " 距 离 ：";
					}
					infoButton.setVisibility(View.VISIBLE);
					infoButton.setText(interval + distanceString);
				}
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
