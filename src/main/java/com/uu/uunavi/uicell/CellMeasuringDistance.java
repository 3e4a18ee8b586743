/*
 * Measures a polyline drawn by tapping the map. Each tapped point is appended both to the points
 * list and to the MeasureOverlay, and showDistance then sums the segment lengths and redraws the
 * map. The clear button empties both together, so the list and the overlay always hold the same
 * points in the same order.
 */
package com.uu.uunavi.uicell;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvevel.android.maps.MeasureOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 测距页面：在地图上逐个点选的点连成折线，显示折线的总长；“清除”重新开始
 */
public class CellMeasuringDistance extends CellViewBase {

	/**
	 * Tapped points in tap order; segments run only between neighbouring entries.
	 */
	private final List<GeoPoint> points = new ArrayList<GeoPoint>();
	private MeasureOverlay measureOverlay;
	private TextView distanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_measuring_distance);
		// initViews looks views up by id, so it must run after setContentView.
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_measuring_distance_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
		findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				points.clear();
				measureOverlay.clearPoints();
				showDistance();
			}
		});
		distanceText = (TextView) findViewById(R.id.measure_distance_text);
		// 点地图就是加一个点，不拾取兴趣点
		mapView.isMapPickUp(false);
		measureOverlay = new MeasureOverlay(BitmapFactory.decodeResource(getResources(), R.drawable.calc_point_start),
				BitmapFactory.decodeResource(getResources(), R.drawable.calc_point_passpoint),
				BitmapFactory.decodeResource(getResources(), R.drawable.calc_point_end));
		mapView.addOverlay(measureOverlay);
		// The list is empty at start, so this shows a total of zero.
		showDistance();
	}

	@Override
	protected void onMapPointSelected(GeoPoint geoPoint) {
		points.add(geoPoint);
		measureOverlay.pushPoint(geoPoint);
		showDistance();
	}

	private void showDistance() {
		double total = 0;
		// The loop starts at 1, so with zero or one point the total stays 0. With points A, B and
		// C it adds AB and then BC.
		for (int i = 1; i < points.size(); i++) {
			GeoPoint from = points.get(i - 1);
			GeoPoint to = points.get(i);
			total += DistanceUtil.getDistance(from.getLongitude(), from.getLatitude(), to.getLongitude(), to.getLatitude());
		}
		// The total is rounded to a whole number before formatting, so 1234.6 becomes 1235.
		distanceText.setText(getString(R.string.cell_measure_total, DistanceUtil.formatDistance((int) Math.round(total))));
		refreshMap();
	}
}
