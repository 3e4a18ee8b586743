/*
 * Shows a paged list of group-buy search results for a keyword and city around the current
 * location. The constructor creates the helper listeners and takes the shared GroupBuyDataManager
 * instance. onResume registers the data listener and, on the first resume only, sends the search
 * for page 1; onPause unregisters it. Pull gestures on the DragListView call onRefresh (previous
 * page, loadMode 3) or onLoadMore (next page, loadMode 4); each shows a cancelable loading dialog
 * and cancels pending image loads before searching. refreshAdapter turns resultList into list
 * rows, and onLoadFinished sets the pull states and bottom margin from pageNo, maxPage and
 * loadMode.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.ImageCache;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.CityUtils;
import com.uu.uunavi.uicommon.DateUtils;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellGroupBuySearchResult extends UIActivity
		implements DragListViewListener {
	/**
	 * Branches for the current page, each a GroupBuyBranch. refreshAdapter reads it and uses the
	 * first deal of each branch. It is package-private, and this class only reads it.
	 */
	List resultList;
	DragListView listView;
	private SimpleModeAdapter adapter;
	GroupBuyDataManager dataManager;
	private SearchDataListener dataListener;	

	private GroupBuySearchParams searchParams;
	int pageNo;


	ImageCache imageLoader;
	/**
	 * Image requests for the current page. They are cancelled and cleared before every page
	 * change, and loadBranchImages passes them on only when the list is not empty.
	 */
	List pendingList;
	/**
	 * Set to 4 by onLoadMore and 3 by onRefresh. onLoadFinished picks its branch from this value.
	 */
	int loadMode;

	/**
	 * Last page number, used to stop onLoadMore. This class never sets it above 0. While it is 0,
	 * moving from page 1 to 2 goes past it and steps back.
	 */
	int maxPage = 0;

	private List itemList;
	
	private TextView titleView;

	private String keyWord;
	private GeoPoint location;

	private int imageWidth;
	private int imageHeight;

	private boolean firstResume;
	
	String locationName;

	String cityName;

	private Bitmap defaultBitmap;

	private AdapterView.OnItemClickListener itemClickListener;

	private View.OnClickListener rightClickListener;

	Handler handler;


	private DialogInterface.OnCancelListener dialogCancelListener;

	boolean loading;

	private DialogInterface.OnCancelListener loadCancelListener;

	/**
	 * Each helper listener gets this activity as a back-reference. pageNo starts at 1 and loadMode
	 * at 4, so the first finished load follows the next-page branch of onLoadFinished.
	 */
	public CellGroupBuySearchResult() {

		resultList = new ArrayList();
		dataManager = GroupBuyDataManager.getInstance();
		dataListener = new SearchDataListener(this);
		searchParams = new GroupBuySearchParams();
		pageNo = 1;
		imageLoader = new ImageCache();
		pendingList = new ArrayList();
		loadMode = 4;
		maxPage = 0;

		itemList = new ArrayList();
		firstResume = true;

		itemClickListener = new ResultItemClickListener(this);

		rightClickListener = new MapClickListener(this);

		handler = new ImageLoadedHandler(this);
		dialogCancelListener = new SearchCancelListener(this);

		loading = false;
		loadCancelListener = new PageCancelListener(this);
	}

	/**
	 * When show is true the bottom margin is 0. When false it is 36dp, which onLoadFinished uses
	 * once the last page is reached. Any exception is printed and ignored, for example when the
	 * list's layout params are not RelativeLayout.LayoutParams.
	 */
	private void setListBottomMargin(boolean show) {
		try {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) listView.getLayoutParams();
			if (!show)	rl.bottomMargin = DensityUtil.dipToPx(this, 36.0F);
			else	rl.bottomMargin = DensityUtil.dipToPx(this, 0.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Missing intent extras become empty strings, so the search never gets a null keyword or city
	 * name. The location is read only once, and the same location is used for distances in
	 * refreshAdapter.
	 */
	private void initParams() {
		location = CenterCache.getCurrentLocation();
		cityName = getIntent().getStringExtra("cityName");
		if (cityName == null)	cityName = "";
		keyWord = getIntent().getStringExtra("keyWord");
		if (keyWord == null)	keyWord = "";
	}

	/**
	 * Writes every parameter from the fields, so the request always carries the current pageNo.
	 */
	private void requestSearch() {
		searchParams.setLocation(location);
		searchParams.setKeyword(keyWord);
		searchParams.setPageNo(pageNo);
		searchParams.setSearchType(2);
		searchParams.setCityName(cityName);
		dataManager.search(searchParams);
	}

	/**
	 * Must run after setContentView. Pull-to-refresh starts disabled because page 1 has no earlier
	 * page, and load-more starts enabled.
	 */
	private void initListView() {
		initTitleBar();
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.groupbuysearchdrawer);

		titleView = (TextView) linearLayout.findViewById(R.id.textViewLoc);
		
		listView = (DragListView) findViewById(R.id.groupbuy_search_result_list);
		
		listView.setOnItemClickListener(itemClickListener);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.initState();
	}
	
	private void initTitleBar() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.groupbuysearchresultbar);
		TextView title = (TextView) relativeLayout.findViewById(R.id.text_value);
		title.setText("搜团购");
		ImageButton backButton = (ImageButton) relativeLayout.findViewById(R.id.left_btn);
		backButton.setOnClickListener(new FinishActivityClickListener(this));

		ImageView image = (ImageView) relativeLayout.findViewById(R.id.right_btn);
		image.setImageDrawable(getResources().getDrawable(R.drawable.map_legend_ic));
		image.setOnClickListener(rightClickListener);
	}

	/**
	 * Example: loadMode 4, pageNo 3, maxPage 3 enables pull-refresh, disables load-more and sets
	 * the 36dp margin. In mode 3, load-more is always re-enabled, because stepping back always
	 * leaves a later page. setCurrentPage gets the zero-based index pageNo - 1.
	 */
	final void onLoadFinished() {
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
				setListBottomMargin(false);
			} else {
				listView.setPullLoadEnable(true);
				setListBottomMargin(true);
			}
			UIActivity.closeDialog();
		} else if (loadMode == 3) {
			listView.setCurrentPage(pageNo - 1);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setPullLoadEnable(true);
			setListBottomMargin(true);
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
					getResources().getString(R.string.alert), getResources()
							.getString(R.string.loading), true, true,
					loadCancelListener);
			// The cancel and clear happen before pageNo changes, so image loads for the page being
			// left are dropped.
			dataManager.cancelImages(this.pendingList);
			this.pendingList.clear();
			this.loadMode = 3;
			// From page 1 this gives 0, which is put back to 1, and the dialog closes without a
			// search.
			this.pageNo -= 1;
			if (this.pageNo < 1) {
				this.pageNo += 1;
				UIActivity.closeDialog();
			} else {
				this.searchParams.setPageNo(this.pageNo);
				this.dataManager.search(this.searchParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}

	/**
	 * With reload true and an existing adapter, the same itemList is rebuilt in place and the
	 * adapter is notified. Otherwise a new adapter is created and set. If resultList is empty, the
	 * method returns right after clearing itemList, before the adapter step.
	 */
	public void refreshAdapter(boolean reload) {
		try {
			itemList.clear();
			if (resultList.size() < 1)	return;
			for (int i = 0; i < resultList.size(); i++) {
				GroupBuyBranch branch = (GroupBuyBranch) resultList.get(i);
				GroupBuyDeal deal = (GroupBuyDeal) (branch.getDeals().get(0));
				
		 		ListGroupItem groupItem = new ListGroupItem();
		 		groupItem.setLayoutId(R.layout.listgroup_additem);

		 		groupItem.setPadding(12);
		 		List cells = new ArrayList();
		 		ListCell lc = new ListCell();
		 		
		 		ListCell picCell = new ListCell();	//团购图片
		 		picCell.setViewId(R.id.groupbuy_search_result_deal_pic);
		 		picCell.setType(5);
		 		picCell.setVisible(true);
		 		cells.add(picCell);

		 		// Uses the cached image when it exists and is not recycled. Otherwise the row
		 		// shows defaultBitmap.
		 		Bitmap groupImage = imageLoader.getBitmap(deal.getImageUrl(), ImageCache.DEFAULT_OPTIONS);
		 		ListCell c = new ListCell();
		 		c.setViewId(R.id.groupbuy_deal_title_id);
		 		c.setType(2);
		 		if (groupImage != null && !groupImage.isRecycled()) {
		 			c.setBitmap(groupImage);
		 		} else {
		 			c.setBitmap(defaultBitmap);
		 		}
		 		cells.add(c);
		 		
		 		ListCell groupbuyMark = new ListCell();
		 		groupbuyMark.setViewId(R.id.groupbuy_deal_title_encore_id);
		 		groupbuyMark.setType(2);
		 		if (!deal.isOld()) {
		 			groupbuyMark.setImageResource(R.drawable.new_deal_bg);
		 		} else {
		 			groupbuyMark.setVisible(false);
		 		}

		 		cells.add(groupbuyMark);

		 		ListCell availableMark = new ListCell();	//可用标记
		 		availableMark.setViewId(R.id.groupbuy_deal_title_available_id);
		 		availableMark.setType(2);
		 		// getBeginTime is in seconds as a double and is scaled to milliseconds. For
		 		// example, 1.5e9 becomes 1.5e12.
		 		long beginDate = (long)(deal.getBeginTime() * 1000.0);
		 		if (DateUtils.isOverdue(beginDate))
		 			availableMark.setImageResource(R.drawable.groupbuy_overdue_bg); 
		 		else {
			 		availableMark.setVisible(false);
		 		}
		 		cells.add(availableMark);
		 		
		 		lc = new ListCell();	//团购标题
		 		lc.setViewId(R.id.groupbuy_search_result_deal_title_text_id);
		 		lc.setType(0);
		 		lc.setText(((GroupBuyBranch) resultList.get(i)).getName());
		 		cells.add(lc);

		 		lc = new ListCell();
		 		lc.setViewId(R.id.groupbuy_search_result_deal_sellerName_text_id);
		 		lc.setType(0);
		 		String name = branch.getSellerName();
		 		if (!TextUtils.isEmpty(name)) {
		 			lc.setText(name);
		 			// Seller names longer than 7 characters get ellipsized. The address shown as a
		 			// fallback is always ellipsized.
		 			if (name.length() > 7) {
		 				lc.setEllipsize(3);
		 			}
		 		} else {
		 			lc.setText(branch.getAddress());
		 			lc.setEllipsize(3);
		 		}
		 		cells.add(lc);

		 		lc = new ListCell();
		 		lc.setViewId(R.id.groupbuy_search_result_deal_sellerDistance_text_id);
		 		lc.setType(0);
		 		GeoPoint itemLocation = ((GroupBuyBranch) resultList.get(i)).getLocation();
		 		// Distance from the branch to the location read in initParams. The cast through
		 		// long to int drops the fraction, so 1234.8 becomes 1234.
		 		double dis = DensityUtil.getDistance(itemLocation.getLongitude(), itemLocation.getLatitude(),
								       location.getLongitude(), location.getLatitude());
		 		lc.setText(DensityUtil.formatDistance((int) (long) dis));
		 		cells.add(lc);

		 		ListCell cellTitle = new ListCell();
		 		// With more than one deal, the branch entrance is shown with a click listener plus
		 		// a text cell giving the count. Otherwise the entrance cell is added hidden and no
		 		// text cell is added.
		 		if(branch.getDealCount() > 1){
		 		    cellTitle.setViewId(R.id.branch_entrance_id);
		 		    cellTitle.setType(5);
		 		    cellTitle.setVisible(true);
		 		    cellTitle.setClickListener(new BranchDealsClickListener(this, branch));
		 		    cells.add(cellTitle);
		 		    ListCell cellDesc = new ListCell();
		 		    cellDesc.setViewId(R.id.branch_entrance_text_id);
		 		    cellDesc.setType(0);
		 		    cellDesc.setText("查看本店所有" + branch.getDealCount() + "个团购");
		 		    cells.add(cellDesc);
		 		}else{
		 		    cellTitle.setViewId(R.id.branch_entrance_id);
		 		    cellTitle.setType(5);
		 		    cellTitle.setVisible(false);
		 		    cells.add(cellTitle);
		 		}
		 		
		 		lc = new ListCell();	//团购价格
		 		lc.setViewId(R.id.groupbuy_search_result_deal_price_text_id);
		 		lc.setType(0);
		 		lc.setText("￥" + DensityUtil.formatNumber(deal.getPrice()));
		 		cells.add(lc);

		 		lc = new ListCell();
		 		lc.setViewId(R.id.groupbuy_search_result_deal_discount_text_id);
		 		lc.setType(0);
		 		lc.setText(DensityUtil.formatNumber(deal.getDiscount()) + "折");
		 		cells.add(lc);

		 		lc = new ListCell();
		 		lc.setViewId(R.id.groupbuy_search_result_deal_ori_price_text_id);
		 		lc.setType(0);
		 		lc.setText(deal.getOriginalPrice());
		 		cells.add(lc);
		 		
		 		lc = new ListCell();
		 		lc.setViewId(R.id.groupbuy_search_result_deal_sell_text_id);
		 		lc.setType(0);
		 		lc.setText(deal.getSoldCount());
		 		cells.add(lc);

		 		groupItem.setCells(cells);

		 		itemList.add(groupItem);
		 	}
		 } catch(Exception e) {
			 e.printStackTrace();
		 }
		 if (!reload || adapter == null) {
			adapter = new SimpleModeAdapter(this, itemList);
			listView.setAdapter(adapter);
		 } else {
			adapter.notifyDataSetChanged();
		 }
	}

	@Override
	public void onLoadMore() {
		try {
			loading = true;
			UIActivity.showDialog(this,
					getResources().getString(R.string.alert), getResources()
							.getString(R.string.loading), true, true,
					loadCancelListener);
			dataManager.cancelImages(this.pendingList);
			this.pendingList.clear();
			this.loadMode = 4;
			// Going past maxPage puts pageNo back and closes the dialog without a search.
			this.pageNo += 1;
			if (this.pageNo > this.maxPage) {
				this.pageNo -= 1;
				UIActivity.closeDialog();
			} else {
				this.searchParams.setPageNo(this.pageNo);
				this.dataManager.search(this.searchParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}

	/**
	 * Uses dialogCancelListener, while the page changes use loadCancelListener.
	 */
	protected void showLoadingDialog() {
		UIActivity.showDialog(this,
				getResources().getString(R.string.alert), getResources()
						.getString(R.string.loading), true, true,
				dialogCancelListener);
	}

	/**
	 * Requests images at the 120x80dp size computed in onCreate.
	 */
	protected void loadBranchImages() {
		if (pendingList.size() > 0)
			dataManager.loadImages(pendingList, imageWidth, imageHeight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupbuy_search_result);

		initParams();
		// Decoded once here and recycled in onDestroy.
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_groupbuy);
		imageWidth = DensityUtil.dipToPx(this, 120.0F);
		imageHeight = DensityUtil.dipToPx(this, 80.0F);

		initListView();
		locationName = CityUtils.getLocationName();
		
		// Fallback label, used when no location name is available.
		if (locationName == null || "".equals(locationName))
			locationName = "当前位置";
		
		titleView.setText(locationName);
	}

	@Override
	protected void onDestroy() {
		if (defaultBitmap != null && !defaultBitmap.isRecycled())
			defaultBitmap.recycle();
		imageLoader.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The data listener is registered only between onResume and onPause.
		dataManager.removeListener(dataListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		dataManager.addListener(dataListener);
		// Only the first resume searches, so returning to this screen keeps the current page.
		if (firstResume) {
			requestSearch();
			firstResume = false;
		}
		super.onResume();
	}

}
