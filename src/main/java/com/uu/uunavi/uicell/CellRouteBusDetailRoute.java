/*
 * Shows the segments of one bus plan as an expandable list, choosing the plan from RouteManager by
 * the rcType and BusRouteIndex extras. onCreate runs a fixed order: initViews reads the extras and
 * finds the views, and showRouteSummary fills the header. buildGroups then turns each segment into
 * a group row plus, through buildStopChildren, one child entry, and refreshAdapter hands both
 * lists to a ComplexAdapter. groupItems and childItems are matched by index, so entry i of one
 * belongs to entry i of the other. The list's own group clicks are consumed, so expansion changes
 * only through onGroupToggle and expandDefaultGroup.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ComplexAdapter;
import com.uu.uunavi.uicell.base.GroupToggleListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellRouteBusDetailRoute extends UIActivity implements GroupToggleListener {
    private ExpandableListView routeList;
    /**
     * Position of the chosen plan in the array that RouteManager.getBusPlans(rcType) returns; it
     * is also passed to every segment, station and walk point lookup below.
     */
    int busRouteIndex;
    boolean gpsHint = false;
    /**
     * Plan priority that selects which set of bus plans every lookup reads; it comes from the
     * rcType extra and is 0 when the extra is missing.
     */
    int rcType;

    private ComplexAdapter routeAdapter;
    private TextView titleView;
    private TextView timeView;
    private TextView walkView;
    private View footerView;
    /**
     * One ListGroupItem per route segment, in segment order, filled by buildGroups.
     */
    private List groupItems;
    /**
     * Matched to groupItems by index: entry i is null or the list of child rows for group i.
     */
    private ArrayList childItems;

    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        // Returning true marks the click as handled, so the list never expands or collapses a
        // group by itself.
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        // Child clicks are consumed the same way and trigger nothing.
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            return true;
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CellRouteBusDetailRoute.this.finish();
        }
    };

    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }

    };
    
	/**
	 * Only when there are exactly three groups is the middle one, index 1, expanded; any other
	 * count leaves every group collapsed. onCreate calls refreshAdapter before this, so the
	 * adapter already exists and the closing call only notifies it.
	 */
	private void expandDefaultGroup() {
		if ( groupItems.size() == 3) {
			this.routeList.expandGroup(1);
		}
		(CellRouteBusDetailRoute.this).refreshAdapter();
	}

    private void showRouteSummary() {
        // Indexes the plan array directly, so busRouteIndex must lie inside the array returned for
        // rcType.
        com.solvevel.android.search.beans.SBusRoute routeDetail = com.uu.engine.route.manager.RouteManager.getBusPlans(this.rcType)[this.busRouteIndex];
        this.titleView.setText(routeDetail.getName() + "");
        // Integer division drops the remainder: a duration of 1830 gives 30, followed by the
        // minute unit string.
        String consumeTime = "约" + routeDetail.getDuration()/60 + getResources().getString(R.string.minute);
        // The transfer count is formatted by RouteTextFormat and joined after a slash with spaces
        // around it.
        String tsfText = " / " + com.uu.uunavi.uicommon.RouteTextFormat.formatTransfers(routeDetail.getTransferCount());
        String msg = consumeTime + tsfText;
        this.timeView.setText(msg);
        this.walkView.setText("步行" + com.uu.uunavi.uicommon.DensityUtil.formatDistance(routeDetail.getWalkDistance()));
    }

    void initViews() {
        initTitleBar();
        this.routeList = (ExpandableListView) findViewById(R.id.routeListView);
        this.routeList.setGroupIndicator(null);
        this.routeList.setFocusable(true);
        // The footer is inflated without a parent and holds a button area that closes the
        // activity.
        this.footerView = getLayoutInflater().inflate(R.layout.list_itembttnmirindex, null);
        LinearLayout button = (LinearLayout) this.footerView.findViewById(R.id.bttnadd_area);
        button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CellRouteBusDetailRoute.this.finish();
			}
		});
        // The footer is added before refreshAdapter sets the adapter, which is the order older
        // Android list views require.
        this.routeList.addFooterView(this.footerView);

        this.groupItems = new ArrayList();
        this.childItems = new ArrayList();
        // Left null so that the first refreshAdapter call creates the adapter and buildGroups
        // treats every group as collapsed.
        this.routeAdapter = null;
        // Each extra falls back to its default (index 0, priority 0, no hint) when the caller did
        // not send it.
        this.busRouteIndex = getIntent().getIntExtra("BusRouteIndex", 0);
        this.rcType = getIntent().getIntExtra("rcType", 0);
        this.gpsHint = getIntent().getBooleanExtra("gpsHint", false);

        this.titleView = (TextView) findViewById(R.id.routeSummaryTitle);
        this.timeView = (TextView) findViewById(R.id.routeSummaryTime);
        this.walkView = (TextView) findViewById(R.id.routeSummaryWalk);
    }

    @Override
    public void onGroupToggle(View clickView, int groupPosition, int forceExpand) {
        // Flips the group's current state; clickView and forceExpand are not consulted.
        if (this.routeList.isGroupExpanded(groupPosition)) {
            this.routeList.collapseGroup(groupPosition);
        } else {
            this.routeList.expandGroup(groupPosition);
        }

        // Notifies the adapter so the rows redraw after the change.
        refreshAdapter();
    }

    /**
     * Adds at most one entry to childItems for this stop: null when the stop has no sub index, or
     * a list of child rows. Walk groups (86 and 87) list their walk points by getWalkGroupIndex; all
     * other types list the stations of their ride by getBusLinkIndex.
     */
    void buildStopChildren(com.solvevel.android.search.beans.SBusRouteDetailInfo stopInfo) {
        if (stopInfo.getTakeType() == 87 || stopInfo.getTakeType() == 86) {
            if (stopInfo.getWalkGroupIndex() < 0) {
                this.childItems.add(null);
            } else {
        		List children = new ArrayList();
				List exits = com.uu.engine.route.manager.RouteManager.getWalkPoints(this.rcType, this.busRouteIndex, stopInfo.getWalkGroupIndex());
				// When the lookup yields null or an empty list, an empty child list is added.
				if (exits != null && exits.size() != 0) {
					for (int i = 0; i < exits.size(); i++) {
						// Each walk point becomes one child row with two cells, an icon at
						// step_icon and the point's detail string at step_text.
						ListGroupItem groupItem = new ListGroupItem();
						groupItem.setLayoutId(R.layout.list_itemmirexpandableone);
						groupItem.setType(0);
						groupItem.setBackgroundId(2131230730);
						
						List stepList = new ArrayList();
						ListCell cellModel = new ListCell();
						cellModel.setViewId(R.id.step_icon);
						cellModel.setType(2);
						stepList.add( cellModel );
						
						cellModel = new ListCell();
						cellModel.setViewId(R.id.step_text);
						cellModel.setType(0);
						
						cellModel.setText(((com.solvevel.android.search.beans.SBusRouteDetailInfo)exits.get(i)).getDetailStr());
						stepList.add( cellModel );
						
						groupItem.setCells(stepList);
						children.add(groupItem);
					}
        		
				}
				this.childItems.add(children);
            }
        } else {
            if (stopInfo.getBusLinkIndex() < 0) {
                this.childItems.add(null);
            } else {
				List children = new ArrayList();
				// The stations come from the segment's bus link, and each station's name fills the
				// text cell of its child row.
				com.solvevel.android.search.beans.SBusStation[] exits = com.uu.engine.route.manager.RouteManager.getStations(this.rcType, this.busRouteIndex, stopInfo.getBusLinkIndex());
				// A null or empty array adds an empty child list.
				if (exits != null) {
					for (int i = 0; i < exits.length; i++) {
						ListGroupItem groupItem = new ListGroupItem();
						groupItem.setLayoutId(R.layout.list_itemmirexpandableone);
						groupItem.setType(0);
						groupItem.setBackgroundId(2131230730);
						List stepList = new ArrayList();
						ListCell cellModel = new ListCell();
						cellModel.setViewId(R.id.step_icon);
						cellModel.setType( 2 );
						stepList.add(cellModel);
						
						cellModel = new ListCell();
						cellModel.setViewId(R.id.step_text);
						cellModel.setType( 0 );
						cellModel.setText(exits[i].getName());
						stepList.add(cellModel);
						
						groupItem.setCells(stepList);
						children.add(groupItem);
					}

				}
				this.childItems.add(children);
            }
        }
    }

    /**
     * Sets the fixed title text; the left button and the right button, which shows the route icon,
     * both close the activity.
     */
    void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.topbar_title_text);
        titleView.setText("路线详情");
        ((View) findViewById(R.id.topBarLeftButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CellRouteBusDetailRoute.this.finish();
            }
        });

        ImageButton rightButton = (ImageButton) findViewById(R.id.topBarRightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.routeicon);
        rightButton.setOnClickListener(this.backClickListener);
    }

    void bindListeners() {
        this.routeList.setOnGroupClickListener(this.groupClickListener);
        this.routeList.setOnChildClickListener(this.childClickListener);
    }

    /**
     * Builds one group row per segment, each with eight cells in a fixed order: icon, name, expand
     * arrow, bottom line, entrance count, schedule info, left line and right line. When no
     * segments come back, groupItems stays empty.
     */
    void buildGroups() {
        this.groupItems.clear();
        com.solvevel.android.search.beans.SBusRouteDetailInfo[] stopItems = com.uu.engine.route.manager.RouteManager.getSegments(this.rcType, this.busRouteIndex);
        if (stopItems == null || stopItems.length <= 0) {
            return;
        }

        for (int i = 0; i < stopItems.length; i++) {
            com.solvevel.android.search.beans.SBusRouteDetailInfo stopInfo = stopItems[i];
            ListGroupItem groupItem = new ListGroupItem();
            groupItem.setLayoutId(R.layout.list_itemmirexpandablethree);
            groupItem.setBackgroundId(2130837839);
            List cells = new ArrayList();

            ListCell iconCell = new ListCell();
            iconCell.setViewId(R.id.station_icon);
            iconCell.setType(2);
            cells.add(iconCell);

            ListCell cellModel = new ListCell();
            cellModel.setViewId(R.id.station_name);
            cellModel.setType(0);
            cellModel.setText(stopInfo.getDetailStr());
            cellModel.setVisible(true);
            cells.add(cellModel);

            ListCell expandCell = new ListCell();
            expandCell.setViewId(R.id.station_expand_icon);
            // Before the adapter exists, no group can be expanded, so the first build always uses
            // the collapsed arrow image; later builds follow the list's current expansion state.
            if (this.routeAdapter != null) {
                if (this.routeList.isGroupExpanded(i)) {
                    expandCell.setImageId(2130838861);
                } else {
                    expandCell.setImageId(2130837745);
                }
            } else {
                expandCell.setImageId(2130837745);
            }
                
            expandCell.setType(2);
            // The arrow starts hidden; only the take types that call setVisible(true) below show
            // it.
            expandCell.setVisible(false);
            cells.add(expandCell);

            cellModel = new ListCell();
            cellModel.setViewId( R.id.bottom_line);
            cellModel.setType(2);
            cellModel.setVisible(false);
            // The first segment is forced to type 83 and the last to type 69, replacing whatever
            // type they carried, and the change is written into the segment object itself. With a
            // single segment both assignments run and 69 wins, because it comes second.
            if (i == 0) {
            	stopInfo.setTakeType(83);
            }
            if (i == (stopItems.length-1) ) {
            	stopInfo.setTakeType(69);
            }
            // Stop types that carry sub-items get the expand arrow and bottom line
            switch ( stopInfo.getTakeType() ) {
            	case 66:
					iconCell.setImageId(2130837773);
					
					expandCell.setVisible(true);
					cellModel.setVisible(true);
					cellModel.setExpandable(true);
					break;
            	case 83:
            		iconCell.setImageId(2130837775);
					break;
            	case 77:
            	case 85:
            		
            		iconCell.setImageId(2130837776);
					
					expandCell.setVisible(true);
					cellModel.setVisible(true);
					cellModel.setExpandable(true);
					
            		break;
            	case 69:
            		iconCell.setImageId(2130837774);
					break;
            	case 86:
            	case 87:
            		
            		iconCell.setImageId(2130837777);
					
					expandCell.setVisible(true);
					cellModel.setVisible(true);
					cellModel.setExpandable(true);
					break;
            }
            cells.add(cellModel);

            // Ride types 66, 77 and 85 get two text cells built from the segment's bus link, an
            // entrance count and a schedule line; every other type gets both cells hidden.
            switch (stopInfo.getTakeType())
    		{
    		case 66:
    		case 77:
    		case 85:
    		{
    			cellModel = new ListCell();
    			cellModel.setViewId(R.id.entrance_name);
    			cellModel.setType(0);
    			// A null entrance array counts as no entrances.
    			com.solvevel.android.search.beans.SBusStation[] stations = com.uu.engine.route.manager.RouteManager.getStations(this.rcType, this.busRouteIndex, stopInfo.getBusLinkIndex());
    			int exitCount = stations != null ? stations.length : 0;
    			// For example, three stations format the total_entry string with 3, and a null
    			// array formats it with 0.
    			cellModel.setText(String.format(getResources().getString(R.string.total_entry), exitCount));
    			cellModel.setVisible(true);
    			cells.add(cellModel);

    			cellModel = new ListCell();
    			cellModel.setViewId(R.id.total_info);
    			cellModel.setType(0);
    			
    			String strStartTime = com.uu.engine.route.manager.RouteManager.getFirstTime(this.rcType, this.busRouteIndex, stopInfo.getBusLinkIndex());
    			String strEndTime = com.uu.engine.route.manager.RouteManager.getLastTime(this.rcType, this.busRouteIndex, stopInfo.getBusLinkIndex());
    			String tmpTime;
    			// If either time is missing or equals the placeholder --:--, the whole schedule
    			// reads as unknown; otherwise both times fill the schedule string.
    			if (strStartTime == null || strStartTime.equals("--:--") ||
    				strEndTime == null || strEndTime.equals("--:--"))
    			{
    				tmpTime = getResources().getString(R.string.schedule_unknow);
    			}
    			else
    			{
    				tmpTime = String.format(
					    			getResources().getString(R.string.schedule),
					    			strStartTime,
					    			strEndTime);
    			}
    			
    			String intervalTmp;
    			int interval = com.uu.engine.route.manager.RouteManager.getBusLink(this.rcType, this.busRouteIndex, stopInfo.getBusLinkIndex()).getInterval();
    			// An interval of 0 or -1 counts as unknown; any other value is formatted into the
    			// interval string.
    			if (interval == 0 || interval == -1)
    			{
    				intervalTmp = getResources().getString(R.string.interval_unknow);
    			}
    			else
    			{
    				intervalTmp = String.format(
				    				getResources().getString(R.string.interval),
				    				interval);
    			}
    			
    			String tmpCrowd = "";
    			// Only crowd level 1 adds the crowded text; every other level appends an empty
    			// string.
    			if ( com.uu.engine.route.manager.RouteManager.getCrowdLevel(this.rcType, this.busRouteIndex, stopInfo.getBusLinkIndex()) == 1)
    			{
    				tmpCrowd = getResources().getString(R.string.crowded);
    			}
    			// The parts are joined with two spaces each, so a line that is not crowded ends in
    			// two trailing spaces.
    			tmpTime = tmpTime + "  " + intervalTmp + "  " + tmpCrowd;
    			
    			cellModel.setText(tmpTime);
    			cells.add(cellModel);
    			break;
    		}
    		default:
    		{
    			cellModel = new ListCell();
    			cellModel.setViewId(R.id.entrance_name);
    			cellModel.setType(0);
    			cellModel.setText("");
    			cellModel.setVisible(false);
    			cells.add(cellModel);
    			
    			cellModel = new ListCell();
    			cellModel.setViewId(R.id.total_info);
    			cellModel.setType(0);
    			cellModel.setVisible(false);
    			cells.add(cellModel);
    			break;
    		}
    	}
            
            cellModel = new ListCell();            
            cellModel.setViewId(R.id.left_line);
            cellModel.setType(2);
            // Type 83 hides the left line and type 69 hides the right line, so after the forcing
            // above, the first row has no left line and the last row has no right line.
            if (stopInfo.getTakeType() == 83) {
                cellModel.setVisible(false);
            }
			cells.add(cellModel);

            cellModel = new ListCell();
            cellModel.setViewId(R.id.right_line);
            cellModel.setType(2);
            if (stopInfo.getTakeType() == 69) {
                cellModel.setVisible(false);
            }
			cells.add(cellModel);
            // Every call adds exactly one childItems entry, null or a list, before the group is
            // added, so childItems grows in step with groupItems.
            buildStopChildren(stopInfo);
            groupItem.setCells(cells);
            this.groupItems.add(groupItem);
        }
    }

    /**
     * The first call creates the ComplexAdapter over the two lists, passing this activity as well.
     * Later calls only notify it, so the lists must be changed in place, not replaced.
     */
    void refreshAdapter() 
    {
        if (this.routeAdapter == null) {
            this.routeAdapter = new ComplexAdapter(this, this.groupItems, this.childItems, this);
            this.routeList.setAdapter(this.routeAdapter);
        } else {
            this.routeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_bus_activity3);
        // The order matters: initViews sets the list, the text views and the extras that every
        // later step reads, and buildGroups must fill both lists before refreshAdapter binds them.
        try {
            initViews();
            showRouteSummary();
            bindListeners();
            buildGroups();
            refreshAdapter();
            expandDefaultGroup();
        } catch (Exception e) {
        	e.printStackTrace();
            finish();
        }
    }
}
