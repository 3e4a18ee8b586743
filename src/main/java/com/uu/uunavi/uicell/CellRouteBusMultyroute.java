/*
 * Lists the bus plans between the start and end held in RouteHistory, with three tabs that choose
 * the plan priority. onCreate loads the endpoints, sets up the views and shows whatever plans
 * RouteManager already holds for the starting priority. A tab click changes routeType and calls
 * requestRoute, which either shows cached plans at once or starts a calculation whose outcome
 * arrives in dealRGCalcSuccess or dealRGCalcErro. Every failure or cancel puts routeType back to
 * lastRouteType, and after initViews lastRouteType moves only when plans are shown. Tapping a plan
 * opens CellRouteBusDetailRoute with that plan's index and priority.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellRouteBusMultyroute extends UIActivity implements AdapterView.OnItemClickListener {
    private ListView routeListView;
    private SimpleModeAdapter routeAdapter;
    private ArrayList routeItems;
    private TextView firstTabText;
    private TextView secondTabText;
    private TextView thirdTabText;
    private LinearLayout firstTabLayout;
    private LinearLayout secondTabLayout;
    private LinearLayout thirdTabLayout;
    private View firstTabLine;
    private View secondTabLine;
    private View thirdTabLine;
    private GeoPoint startPoint;
    private GeoPoint endPoint;
    private String startName;
    private String endName;
    private LinearLayout backLayout;
    /**
     * Maps each row index, as an Integer key, to its plan name; fillRouteItems fills it.
     */
    private Map stopNames = new HashMap();
    
    /**
     * Current plan priority, set to 2, 1 and 3 by the first, second and third tab; it starts from
     * the rcType extra.
     */
    int routeType;
    boolean rerouteFlag = false;
    /**
     * Guards requestRoute, so no second request begins while one is pending.
     */
    boolean calculating = false;
    /**
     * Priority of the plans currently on screen; it is restored into routeType when a request
     * fails or is cancelled.
     */
    private int lastRouteType;
    /**
     * Result of the last calculateBusRoute call, where 0 means a calculation was started.
     */
    int calcResult = 0;
    /**
     * Sent to the detail screen; it is true only for the first plan opened from this instance.
     */
    private boolean gpsHint = true;
    
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	CellRouteBusMultyroute.this.finish();
        }
    };
    
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        // Runs when the progress dialog is cancelled: it frees requestRoute and returns the tab
        // highlight to the priority still on screen.
        public void onCancel(DialogInterface dialog) {
            CellRouteBusMultyroute.this.calculating = false;
            CellRouteBusMultyroute.this.routeType = CellRouteBusMultyroute.this.lastRouteType;
            CellRouteBusMultyroute.this.updateTabHighlight();
        }
    };
    
    private void updateTabHighlight() {
        // Priority -1 or 2 highlights the first tab, 1 the second and 3 the third; any other
        // value, such as the default 0, changes no colors.
        switch (this.routeType) {
            case -1:
            case 2:
                this.firstTabLine.setBackgroundColor(getResources().getColor(
                        R.color.tabIndicatorColor));
                this.secondTabLine.setBackgroundDrawable(null);
                this.thirdTabLine.setBackgroundDrawable(null);
                this.firstTabText.setTextColor(getResources().getColor(R.color.tabIndicatorColor));
                this.secondTabText.setTextColor(getResources().getColor(R.color.textcolor));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.textcolor));
                break;
            case 1:
                this.firstTabLine.setBackgroundDrawable(null);
                this.secondTabLine.setBackgroundColor(getResources().getColor(
                        R.color.tabIndicatorColor));
                this.thirdTabLine.setBackgroundDrawable(null);
                this.firstTabText.setTextColor(getResources().getColor(R.color.textcolor));
                this.secondTabText.setTextColor(getResources().getColor(R.color.tabIndicatorColor));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.textcolor));
                break;
            case 3:
                this.firstTabLine.setBackgroundDrawable(null);
                this.secondTabLine.setBackgroundDrawable(null);
                this.thirdTabLine.setBackgroundColor(getResources().getColor(
                        R.color.tabIndicatorColor));
                this.firstTabText.setTextColor(getResources().getColor(R.color.textcolor));
                this.secondTabText.setTextColor(getResources().getColor(R.color.textcolor));
                this.thirdTabText.setTextColor(getResources().getColor(R.color.tabIndicatorColor));
                break;
        }
    }

    /**
     * Does nothing while calculating is set. Plans already held for routeType are shown at once;
     * otherwise a calculation is requested from the stored endpoints.
     */
    final void requestRoute() {
        try {
            if (!this.calculating) {
                this.calculating = true;

                com.solvevel.android.search.beans.SBusRoute[] routes = com.uu.engine.route.manager.RouteManager.getBusPlans(this.routeType);
                if (routes != null) {
                    fillRouteItems(routes);
                    bindAdapter();
                    // lastRouteType moves only after the list is rebuilt, so a failed switch can
                    // always fall back to it.
                    this.lastRouteType = this.routeType;
                    this.calculating = false;
                    updateTabHighlight();
                    // Saves the shown priority under the bus_calc key through UserSettingManager.
                    com.uu.uunavi.biz.mine.setting.UserSettingManager.putInt("bus_calc", this.routeType);
                } else {
                    com.uu.engine.route.model.BusRoute param = new com.uu.engine.route.model.BusRoute();
              
                    param.setStartPoint(this.startPoint);
                    param.setEndPoint(this.endPoint);
                    param.setStartName(this.startName);
                    param.setEndName(this.endName);
                    // A destination whose name equals the history_direct string is calculated as a
                    // direct route to that position.
                    if(getString(R.string.history_direct).equals(endName))
                    {
                    	param.setEndAtPosition(true);
                    }
                    else
                    {
                    	param.setEndAtPosition(false);
                    }
                    param.setPriority(this.routeType);

                    this.calcResult = com.uu.engine.route.manager.RouteManager.calculateBusRoute(param);
                    // A zero result means a calculation started, so calculating stays true
                    // until a callback or a cancel clears it. A nonzero result clears it at once and
                    // the tab does not change.
                    if (this.calcResult == 0) {
                        showDialog(CellRouteBusMultyroute.this,
                                getResources().getString(R.string.searchline_title),
                                getResources().getString(R.string.searchline), true,
                                true, this.cancelListener);
                    } else {
                        this.calculating = false;
                        this.routeType = this.lastRouteType;
                    }
                }
            }
        } catch (Exception e) {
            this.calculating = false;
            this.routeType = this.lastRouteType;
        }
    }

    void initViews() {
        initTitleBar();
        this.backLayout = (LinearLayout) findViewById(R.id.bttnadd_area);
		this.backLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
        this.routeListView = (ListView) findViewById(R.id.route_multyroute_listview);
        this.routeListView.setOnItemClickListener(this);
        this.routeItems = new ArrayList();
        // The rcType extra, 0 when absent, seeds both routeType and lastRouteType, so the first
        // tab click is compared against it.
        this.routeType = getIntent().getIntExtra("rcType", 0);
        this.lastRouteType = this.routeType;
        this.rerouteFlag = getIntent().getBooleanExtra("isReroute", false);
        this.firstTabText = (TextView) findViewById(R.id.tab1text);
        this.firstTabLayout = (LinearLayout) findViewById(R.id.tab1layout);
        this.firstTabLine = (View) findViewById(R.id.tab1line);
        this.firstTabLayout.setOnClickListener(this.tabClickListener);
        this.secondTabLayout = (LinearLayout) findViewById(R.id.tab2layout);
        this.secondTabText = (TextView) findViewById(R.id.tab2text);
        this.secondTabLine = (View) findViewById(R.id.tab2line);
        this.secondTabLayout.setOnClickListener(this.tabClickListener);
        this.thirdTabLayout = (LinearLayout) findViewById(R.id.tab3layout);
        this.thirdTabText = (TextView) findViewById(R.id.tab3text);
        this.thirdTabLine = (View) findViewById(R.id.tab3line);
        this.thirdTabLayout.setOnClickListener(this.tabClickListener);
        updateTabHighlight();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        
        // Tabs 1, 2 and 3 map to priorities 2, 1 and 3. A request is made only when the choice
        // differs from the plans on screen, so clicking the current tab does nothing.
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tab1layout:
                    CellRouteBusMultyroute.this.routeType = 2;
                    break;
                case R.id.tab2layout:
                    CellRouteBusMultyroute.this.routeType = 1;
                    break;
                case R.id.tab3layout:
                    CellRouteBusMultyroute.this.routeType = 3;
                    break;
            }
            
            if (CellRouteBusMultyroute.this.lastRouteType != CellRouteBusMultyroute.this.routeType) 
            {
                CellRouteBusMultyroute.this.requestRoute();
            }
        }
    };

    @SuppressWarnings({ "unchecked", "unchecked" })
    void fillRouteItems(com.solvevel.android.search.beans.SBusRoute[] routeItem) {
        this.routeItems.clear();
        if (routeItem == null || routeItem.length <= 0) {
            return;
        }
        
        String title = "";

        for (int i = 0; i < routeItem.length; i++) {
        	title = routeItem[i].getName();
            ListGroupItem groupItem = new ListGroupItem();
            List cells = new ArrayList();

            ListCell cellModel = new ListCell();
            cellModel.setViewId(R.id.routetitle);
            cellModel.setType(0);
            // Rows are numbered from 1: the plan at index 0 shows as "1." followed by its name.
            cellModel.setText((i + 1) + ". " + title);
            cells.add(cellModel);

            cellModel = new ListCell();
            cellModel.setViewId(R.id.routetime);
            cellModel.setType(0);
            // The duration is divided by 60 with integer division, so 1830 shows as 30, then the
            // minute text, a slash and the transfer text.
            String timeText = "约" + routeItem[i].getDuration()/60 + getResources().getString(R.string.minute) + "/"
			+com.uu.uunavi.uicommon.RouteTextFormat.formatTransfers(routeItem[i].getTransferCount());
            
            cellModel.setText(timeText);
            cells.add(cellModel);

            cellModel = new ListCell();
            cellModel.setViewId(R.id.routeinfo);
            cellModel.setType(0);
            cellModel.setText("步行" + com.uu.uunavi.uicommon.DensityUtil.formatDistance(routeItem[i].getWalkDistance()));
            cells.add(cellModel);

            groupItem.setCells(cells);
            groupItem.setType(2);
            groupItem.setLayoutId(R.layout.list_itemmirroutemode);
            // The list height is set to the plan count times one item height in pixels; for
            // example, 4 plans at 60 pixels give 240.
            int listHeight = (int) getResources().getDimension(R.dimen.simplemodelistitem_height);
            int gpsViewHeight = routeItem.length*listHeight;
            ViewGroup.LayoutParams layoutParams = this.routeListView.getLayoutParams(); 
            layoutParams.height = (int) gpsViewHeight;
            this.routeItems.add(groupItem);
            stopNames.put(i, title);
        }
    }

    void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.topbar_title_text);
        titleView.setText("公交路线");
        ((View) findViewById(R.id.topBarLeftButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	CellRouteBusMultyroute.this.finish();
            }
        });

        ImageButton rightButton = (ImageButton) findViewById(R.id.topBarRightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.routeicon);
        rightButton.setOnClickListener(this.backClickListener);
    }

    /**
     * Creates the SimpleModeAdapter over routeItems once; fillRouteItems refills that same list,
     * so later calls only notify the adapter.
     */
    void bindAdapter() 
    {
        if (this.routeAdapter == null) 
        {
            this.routeAdapter = new SimpleModeAdapter(this, this.routeItems);
            this.routeListView.setAdapter(this.routeAdapter);
        } 
        else 
        {
            this.routeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void dealRGCalcErro(int resultCode, int requestId) {
        super.dealRGCalcErro(resultCode, requestId);
        closeDialog();
        this.calculating = false;
        this.routeType = this.lastRouteType;
    }

    @Override
    protected void dealRGCalcSuccess(int resultCode, int requestId) {
        super.dealRGCalcSuccess(resultCode, requestId);
        closeDialog();
        this.calculating = false;
        fillRouteItems(com.uu.engine.route.manager.RouteManager.getBusPlans(this.routeType));
        bindAdapter();
        this.lastRouteType = this.routeType;
        updateTabHighlight();
        com.uu.uunavi.biz.mine.setting.UserSettingManager.putInt("bus_calc", this.routeType);

    }

    @SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_bus_activity2);

        // getStart and getEnd must return places with points, because their coordinates are read
        // directly.
        PlaceInfo startinfo = com.uu.uunavi.uicommon.RouteHistory.getStart();
        this.startPoint = new GeoPoint(startinfo.getPoint().latitude, startinfo.getPoint().longitude);
        this.startName = startinfo.getName();

        PlaceInfo endinfo = com.uu.uunavi.uicommon.RouteHistory.getEnd();
        this.endPoint = new GeoPoint(endinfo.getPoint().latitude, endinfo.getPoint().longitude);
        this.endName = endinfo.getName();

        initViews();
        // Only plans already held for the starting priority are shown; onCreate starts no
        // calculation.
        fillRouteItems(com.uu.engine.route.manager.RouteManager.getBusPlans(this.routeType));
        bindAdapter();
    }

    @SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        Intent intent = new Intent();
        // The row position equals the plan index because row i is built from plan i, and the
        // detail screen reads these same extra keys.
        intent.putExtra("BusRouteIndex", position);
        intent.putExtra("rcType", this.routeType);
        intent.putExtra("gpsHint", gpsHint);
        intent.setClass(CellRouteBusMultyroute.this, CellRouteBusDetailRoute.class);
        startActivity(intent);
        // Every later opening sends gpsHint as false.
        this.gpsHint = false;
    }

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestart() {
		 // Re-reads both endpoints, so any later calculation uses the places currently held in
		 // RouteHistory.
		 super.onRestart();
		 PlaceInfo startinfo = com.uu.uunavi.uicommon.RouteHistory.getStart();
	     this.startPoint = new GeoPoint(startinfo.getPoint().latitude, startinfo.getPoint().longitude);
	     this.startName = startinfo.getName();
	     PlaceInfo endinfo = com.uu.uunavi.uicommon.RouteHistory.getEnd();
	     this.endPoint = new GeoPoint(endinfo.getPoint().latitude, endinfo.getPoint().longitude);
	     this.endName = endinfo.getName();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the guard on every resume, so a request left pending when the screen was left
		// lets requestRoute run again.
		this.calculating = false;
	}
}
