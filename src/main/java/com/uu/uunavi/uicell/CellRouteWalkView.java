package com.uu.uunavi.uicell;

import android.os.Bundle;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.ActivityRecorder;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.ArrivalCheck;

/**
 * The map page of a walking route. Until it is closed it is the route page: UIActivity checks for arrival
 * within 50 m of the destination and keeps the destination history, and the map base class draws
 * the walking route when the page first shows.
 */
public class CellRouteWalkView extends CellViewBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRecorder.setCurrent(CellRouteWalkView.class);
		ActivityStack.setRouteActivity(CellRouteWalkView.class);
		ArrivalCheck.setChecking(true);
		setContentView(R.layout.uu_cell_route_walk_view);
		initViews();
	}

	@Override
	protected void onDestroy() {
		ActivityRecorder.setCurrent(CellFU1.class);
		ActivityStack.removeActivity(CellRouteWalkView.class);
		ArrivalCheck.setChecking(false);
		super.onDestroy();
	}
}
