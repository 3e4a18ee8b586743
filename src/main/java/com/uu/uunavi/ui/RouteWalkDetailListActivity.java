/*
 * Lists the steps of the walking route stored in RouteManager, below a summary of start and end
 * names, time and distance. Only the first path of the walk result is used, both for the summary
 * and for the list. Tapping a step opens RouteWalkDetailMapActivity and passes the tapped list
 * position as the step index.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.ui.adapter.WalkDetailAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.route2.RouteHelper;

import java.util.List;

/**
 * 步行
 * 
 */
public class RouteWalkDetailListActivity extends BaseActivity {

	private TextView routeInfoText;
	
	private TextView routeTimeText;

	private TextView walkDistanceText;
	
	private ListView stepListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_walk_detail_list);
		initTitleBar();
		// Views must be looked up before the summary and the step list write to them.
		initViews();
		
		showRouteSummary();
		
        showWalkSteps();
	}
	
	/**
	 * 初始化页面布局
	 */
	private void initTitleBar() {
        // 标题
        TextView routeNameTextView = (TextView) findViewById(R.id.common_title_name);
        routeNameTextView.setText(R.string.drive_route_detail_title);

        // 返回按钮
        View backView = findViewById(R.id.common_title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton closebtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        closebtn.setVisibility(View.VISIBLE);
        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearAppState();
            }
        });
	}
	
	private void initViews() {
		routeInfoText = (TextView) findViewById(R.id.route_walk_detail_route_info_text);
		
		routeTimeText = (TextView) findViewById(R.id.route_walk_detail_route_info_time);

		walkDistanceText = (TextView) findViewById(R.id.route_walk_detail_route_info_walkDistance);
		
		stepListView = (ListView) findViewById(R.id.walk_route_detail_list);
		stepListView.setOnItemClickListener(itemClickListener);
	}
	
	private void showRouteSummary() {
	    RouteManager rm = RouteManager.getInstance();
        ParkingLocation startPlan = rm.getPrimaryPlan();
        ParkingLocation endPlan = rm.getSecondaryPlan();
	    // Both plans are read without null checks; only their names may be empty.
	    String startPoiName = startPlan.getParkingName();
		String endPoiName = endPlan.getParkingName();
		
		// If either name is null or empty, the route line is cleared instead of showing only part
		// of it.
		if(!TextUtils.isEmpty(startPoiName) && !TextUtils.isEmpty(endPoiName)) {
			// Only the start name goes through normalizeName; the end name is shown as it is.
			routeInfoText.setText(RouteHelper.normalizeName(startPoiName) + " > "  + endPoiName);
		}
		else {
			routeInfoText.setText("");
		}
		WalkRouteResult walkResult = rm.getWalkResult();
	    // With no result or no paths, the time and distance views keep whatever text the layout
	    // gave them.
	    if (walkResult!=null) {
	        List<WalkPath> paths = walkResult.getPaths();
	        if (paths!=null && paths.size()>0) {
                WalkPath path = paths.get(0);
                // Truncated to whole seconds before formatting, then shown after the prefix 约.
                int time = (int) path.getDuration(); // 单位：s
                routeTimeText.setText("约" + DateUtil.formatDurationSeconds(time));
                // Truncated to whole metres before formatting, so 1234.7 becomes 1234.
                int distance = (int) path.getDistance(); // 单位：m
                walkDistanceText.setText(DistanceFormatter.formatDistance(distance));
	        }
	    }
	}

    /**
     * Reads the walk result again and takes the same first path as the summary. It gives that
     * path's steps, with the end plan's name, to WalkDetailAdapter. With no result, paths or
     * steps, the list gets no adapter and stays empty.
     */
    public void showWalkSteps() {
        RouteManager rm = RouteManager.getInstance();
        WalkRouteResult walkResult = rm.getWalkResult();
        if (walkResult != null) {
            List<WalkPath> paths = walkResult.getPaths();
            if (paths != null && paths.size() > 0) {
                WalkPath path = paths.get(0);
                List<WalkStep> steps = path.getSteps();
                if (steps != null) {
                    String endPoiName = rm.getSecondaryPlan()
                            .getParkingName();
                    WalkDetailAdapter stepListViewAdapter = new WalkDetailAdapter(
                            this, steps, endPoiName);
                    stepListView.setAdapter(stepListViewAdapter);
                }
            }
        }
    }

    /**
     * Built when the activity object is constructed, so it is already set when initViews attaches
     * it in onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent walkDetailListIntent = new Intent(RouteWalkDetailListActivity.this,
                    RouteWalkDetailMapActivity.class);
            // The clicked row's position is passed unchanged under the key stepIndex.
            walkDetailListIntent.putExtra("stepIndex", position);   // 步骤编号
            RouteWalkDetailListActivity.this.startActivity(walkDetailListIntent);
        }
    };

}
