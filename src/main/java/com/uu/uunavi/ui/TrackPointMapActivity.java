/*
 * Shows a map screen for a track point, titled "地图". The back button finishes the screen and the
 * right title button calls clearAppState. TrackPointMapHelper builds the content and popup, and
 * the popup is destroyed when the activity is destroyed.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.TrackPointMapHelper;

/**
 * 展示行迹点在地图上的位置
 */
public class TrackPointMapActivity extends MapActivity {

	private TrackPointMapHelper helper = new TrackPointMapHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_point_map);
		((TextView) findViewById(R.id.common_title_name)).setText("地图");
		((ImageButton) findViewById(R.id.common_title_back))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		ImageButton title_right_btn = (ImageButton) findViewById(R.id.common_title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearAppState();
			}
		});
		helper.initContent();
		helper.hidePopup();
		// 按钮点击
		helper.onPopupClicked();
	}
	
	/**
	 * Left empty, so this screen registers no map layers of its own.
	 */
	@Override
	protected final void registerMapLayers() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the speed board stays hidden even after returning from another
		// screen.
		setSpeedBoardVisible(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.destroyPopup();
	}

}
