/*
 * Lists the branch stores for one group-buy deal, 15 per page. onCreate builds the title bar and
 * list from the "seller" extra, then fills the search parameters from the "groupbuyID" and
 * "cityName" extras. Every onResume registers the data listener and requests branches for the
 * current pageNo; onPause unregisters it. onRefresh and onLoadMore move pageNo by one and request
 * again. refreshList rebuilds rows from branchList under a new adapter, and updateListState sets
 * the pull states from loadMode, pageNo and maxPage. onActivityResult can jump to a page returned
 * by an activity started through launchActivity.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellGroupBuyingBranchOffices extends UIActivity implements
		DragListViewListener {
	private List itemList;

	/**
	 * Branches for the current page. buildItems reads them; this class never fills the list.
	 */
	List branchList;
	DragListView listView;
	GroupBuyDataManager dataManager;
	private BranchDataListener dataListener;
	private GroupBuySearchParams searchParams;
	int pageNo;
	int loadMode;
	/**
	 * Last page number. This class keeps it at 0, so onLoadMore from page 1 steps back without a
	 * request.
	 */
	int maxPage;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener backClickListener;
	private View.OnClickListener rightClickListener;
	boolean loading;
	String sellerName;
	private DialogInterface.OnCancelListener dialogCancelListener;

	/**
	 * The listeners get this activity as a back-reference. pageNo starts at 1 and loadMode at 4.
	 */
	public CellGroupBuyingBranchOffices() {
		itemList = new ArrayList();
		branchList = new ArrayList();
		dataManager = GroupBuyDataManager.getInstance();
		dataListener = new BranchDataListener(this);
		searchParams = new GroupBuySearchParams();
		pageNo = 1;
		loadMode = 4;
		maxPage = 0;
		itemClickListener = new BranchItemClickListener(this);
		backClickListener = new FinishActivityClickListener(this);
		rightClickListener = new BranchMapClickListener(this);
		loading = false;
		dialogCancelListener = new BranchCancelListener(this);
	}

	/**
	 * Starts the activity with request code 1, so its result comes back through onActivityResult.
	 */
	final void launchActivity(Intent intent) {
		startActivityForResult(intent, 1);
	}

	/**
	 * The location is captured once here, and the page size is fixed at 15.
	 */
	private void initSearchParams() {
		searchParams.setLocation(CenterCache.getCurrentLocation());
		searchParams.setPageNo(pageNo);
		searchParams.setPageSize(15);
		searchParams.setGroupBuyId(getIntent().getStringExtra("groupbuyID"));
		searchParams.setCityName(getIntent().getStringExtra("cityName"));
	}

	/**
	 * Every call builds a new adapter instead of notifying the old one.
	 */
	final void refreshList() {
		buildItems();
		SimpleModeAdapter adapter = new SimpleModeAdapter(
				this, itemList);
		listView.setAdapter(adapter);
	}

	/**
	 * A null or empty branchList returns before itemList is cleared, so the earlier rows stay.
	 * Numbering starts at 1 on each page; the second row reads "2." followed by the name.
	 */
	private void buildItems() {
		if (branchList == null || branchList.size() <= 0)
			return;
		itemList.clear();
		for (int i = 0; i < branchList.size(); i++) {
			GroupBuyBranch branch = (GroupBuyBranch) branchList.get(i);
			
	 		ListGroupItem groupItem = new ListGroupItem();
	 		groupItem.setLayoutId(R.layout.branch_list_item_layout);
	 		groupItem.setSelectable(true);

	 		List cells = new ArrayList();
	 		ListCell lc = new ListCell();
	 		lc.setViewId(R.id.groupbuy_deal_branch_title_id);
	 		lc.setType(0);
	 		lc.setText(i + 1 + "." + branch.getName());
	 		cells.add(lc);
	 		
	 		lc = new ListCell();
	 		lc.setViewId(R.id.groupbuy_branch_title_encore_id);
	 		lc.setType(2);
	 		lc.setImageResource(R.drawable.current_pos_bg);
	 		lc.setVisible(true);
	 		cells.add(lc);
	 		
	 		lc = new ListCell();
	 		lc.setViewId(R.id.branch_address_text_id);
	 		lc.setType(0);
	 		String address = branch.getAddress();
	 		// An empty address falls back to the branch region.
	 		if (TextUtils.isEmpty(address)) {
	 			address = branch.getRegion();
	 		}
	 		lc.setText(address);
	 		cells.add(lc);

	 		lc = new ListCell();
	 		lc.setViewId(R.id.branch_distance_text_id);
	 		lc.setType(0);
	 		GeoPoint itemLocation = branch.getLocation();
	 		// The current location is fetched again for each row, unlike the fixed one in the
	 		// search parameters.
	 		GeoPoint location = CenterCache.getCurrentLocation();
	 		double dis = DensityUtil.getDistance(itemLocation.getLongitude(), itemLocation.getLatitude(),
							       location.getLongitude(), location.getLatitude());
	 		lc.setText(DensityUtil.formatDistance((int) (long) dis));
	 		cells.add(lc);

	 		ListCell cellTitle = new ListCell();
	 		cellTitle.setViewId(R.id.branch_right_entrance_id);
	 		cellTitle.setType(5);
	 		cellTitle.setVisible(true);
	 		cells.add(cellTitle);

	 		groupItem.setCells(cells);
	 		
	 		itemList.add(groupItem);
		}
	}

	/**
	 * Same pull-state rules as the search result screen, without the bottom-margin change.
	 */
	final void updateListState() {
		if (loadMode == 4) {
			listView.requestFocusFromTouch();
			listView.setCurrentPage(pageNo - 1);
			listView.stopLoadMore();
			listView.stopRefresh();
			if (pageNo > 1) {
				listView.setPullRefreshEnable(true);
			} else {
				listView.setPullRefreshEnable(false);
			}
			if (pageNo == maxPage) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			UIActivity.closeDialog();
		} else if (loadMode == 3) {
			listView.setCurrentPage(pageNo - 1);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setPullLoadEnable(true);
			if (pageNo == 1) {
				listView.setPullRefreshEnable(false);
			} else {
				listView.setPullRefreshEnable(true);
			}
			UIActivity.closeDialog();
		}
	}

	@Override
	public void onRefresh() {
		 try {
				loading = true;
				UIActivity.showDialog(this,
						getResources().getString(R.string.alert), getResources().getString(R.string.loading), true, true, dialogCancelListener);

				loadMode = 3;
				// Below page 1, pageNo is put back and the dialog closes with no request.
				pageNo -= 1;
				if (pageNo < 1) {
					pageNo += 1;
					UIActivity.closeDialog();
				} else {
					searchParams.setPageNo(pageNo);
					dataManager.searchBranches(searchParams);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogLibrary.sendOnlyOnceTimeDebug(e);
			}
	}

	@Override
	public void onLoadMore() {
		 try {
			 	loading = true;
				UIActivity.showDialog(this,
						getResources().getString(R.string.alert), getResources().getString(R.string.loading), true, true, dialogCancelListener);

				loadMode = 4;
				pageNo += 1;
				// Going past maxPage puts pageNo back and closes the dialog without a request.
				if (pageNo > maxPage) {
					pageNo -= 1;
					UIActivity.closeDialog();
				} else {
					searchParams.setPageNo(pageNo);
					dataManager.searchBranches(searchParams);
					searchParams.setPageSize(15);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogLibrary.sendOnlyOnceTimeDebug(e);
			}
	}

	protected void initViews() {
		RelativeLayout layout = (RelativeLayout) 
				findViewById(R.id.groupBuyingBorderbar);
		TextView text = (TextView) layout.findViewById(R.id.text_value);	
		text.setTextSize(19.0F);
		// A missing seller extra leaves the layout's title text as it is and stores an empty
		// string.
		sellerName = getIntent().getStringExtra("seller");
		if(null != sellerName){
			text.setText(sellerName);
		}else{
			sellerName = "";
		}
		ImageButton backBtn = (ImageButton) layout.findViewById(R.id.left_btn);
		ImageButton right_btn = (ImageButton) layout.findViewById(R.id.right_btn);
		right_btn.setImageDrawable(getResources().getDrawable(R.drawable.map_legend_ic));
		right_btn.setOnClickListener(rightClickListener);
		backBtn.setOnClickListener(backClickListener);
		listView = (DragListView) findViewById(R.id.group_buy_branches);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.initState();
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing extra reads as 0 and is ignored. A page equal to the current one also sends no
		// request.
		int newPage = data.getIntExtra("pageNo", 0);
		if(newPage > 0 && newPage != pageNo) {
			pageNo = newPage;
			searchParams.setPageNo(pageNo);
			dataManager.searchBranches(searchParams);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupbuy_deal_branch_list);
		initViews();
		initSearchParams();
	}

	@Override
	protected void onPause() {
		dataManager.removeListener(dataListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		dataManager.addListener(dataListener);

		// Runs on every resume, including the return from an activity started by launchActivity,
		// so the current page is requested again.
		dataManager.searchBranches(searchParams);
		super.onResume();
	}
}
