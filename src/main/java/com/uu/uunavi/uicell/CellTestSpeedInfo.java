/*
 * Shows live speed from the location fixes that the GpsFixPage parent delivers. Each fix is
 * converted to km/h and passed to showSpeed, which updates both labels and the running maximum in
 * maxSpeed.
 */
package com.uu.uunavi.uicell;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 测速页面：GPS定位报来的当前速度和打开本页以来的最高速度（公里/小时）
 */
public class CellTestSpeedInfo extends GpsFixPage {

	private TextView currentSpeedText;
	private TextView maxSpeedText;
	/**
	 * Highest speed seen since this page instance was created; starts at 0 and never decreases.
	 */
	private int maxSpeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_test_speed_info);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_test_speed_info_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		currentSpeedText = (TextView) findViewById(R.id.speed_current);
		maxSpeedText = (TextView) findViewById(R.id.speed_max);
		// Fills both labels with 0 before the first fix arrives.
		showSpeed(0);
	}

	/**
	 * Keeps the larger of the old maximum and the new value; readings 36, 50, 20 leave the maximum
	 * at 50.
	 */
	private void showSpeed(int speed) {
		maxSpeed = Math.max(maxSpeed, speed);
		currentSpeedText.setText(getString(R.string.cell_speed_current, speed));
		maxSpeedText.setText(getString(R.string.cell_speed_max, maxSpeed));
	}

	/**
	 * 10 m/s becomes round(36.0) = 36 km/h; a fix without speed reports 0.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// 米/秒换成公里/小时
		showSpeed(Math.round(location.getSpeed() * 3.6f));
	}
}
