/*
 * Runs a nearby group-buy search and shows the results as either a deal list or a branch list,
 * with three dropdown tabs (category, sort, range) and a price filter panel. onCreate reads the
 * starting city, category and range from the intent and from GroupBuyCache, then builds the views.
 * The first onResume registers the data listener and calls startSearch, which fills a
 * GroupBuySearchQuery and passes it to GroupBuyDataManager. Paging goes through the DragListView
 * callbacks onRefresh and onLoadMore, which move currentPage and set loadMode before searching
 * again; updateDealListState and updateBranchListState then read those same fields to set the pull
 * controls. The menus rebuild ListGroupItem rows from cached categories, sort names, business
 * areas and region children, and the NearSearch* listener and handler objects all receive this
 * activity when the constructor creates them.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.region.data.dao.RegionDao;
import com.uu.engine.region.model.RegionInfo;
import com.uu.engine.user.ImageCache;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuySearchQuery;
import com.uu.lib.common.AccountSession;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.CommonUtils;
import com.uu.uunavi.uicommon.CurrentLocation;
import com.uu.uunavi.uicommon.DateUtils;
import com.uu.uunavi.uicommon.GroupBuyCache;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellGroupBuyingNearSearch extends UIActivity implements View.OnClickListener, DragListViewListener
{
	private SimpleModeAdapter branchAdapter;
	/**
	 * Committed row in the sub-category menu; locateCategory sets it to the child index that
	 * matched categoryName, or to 0 when a top-level category matched.
	 */
	int subCategoryPosition;
	int sortPosition;
	/**
	 * Committed range type, used as 0 for business area, 1 for distance and 2 for region children
	 * by both buildRangeChildItems and startSearch.
	 */
	int rangeTypePosition;
	/**
	 * Range type that buildRangeChildItems reads when it is called with selected false; toggleTab
	 * resets it to rangeTypePosition each time the category tab opens.
	 */
	int currentRangeTypePosition;
	/**
	 * Committed row in the range child menu; for the region type, row 0 is the leading whole-city
	 * entry, so region child k sits at row k+1.
	 */
	int rangeChildPosition;
	TextView filterTitleText;
	RelativeLayout filterPanel;
	private LinearLayout filterContentLayout;
	private RelativeLayout filterCheckLayout;
	CheckBox filterCheckBox;
	private Button priceAllButton;
	private Button priceUpTo50Button;
	private Button price51To100Button;
	private Button price101To200Button;
	private Button price201To300Button;
	private Button priceOver300Button;
	private RelativeLayout filterConfirmLayout;
	/**
	 * Price option being edited in the open panel; closeFilterPanel copies it into
	 * appliedPriceOption.
	 */
	int pendingPriceOption;
	int appliedPriceOption;
	/**
	 * Check box state being edited; closeFilterPanel copies it into appliedChecked when the panel
	 * hides.
	 */
	boolean pendingChecked;
	boolean appliedChecked;
	SimpleModeAdapter categoryAdapter;
	private SimpleModeAdapter subCategoryAdapter;
	private SimpleModeAdapter sortAdapter;
	SimpleModeAdapter rangeTypeAdapter;
	private SimpleModeAdapter rangeChildAdapter;
	String rangeName;
	int imageWidth;
	int imageHeight;
	/**
	 * Point that the search query is centred on; both row builders also measure each displayed
	 * distance from it, so it must be set before any row is built.
	 */
	GeoPoint centerPoint;
	String addressText;
	private Bitmap defaultImage;
	String cityName;
	int cityCode;
	String categoryName;
	int menuHeight;
	ViewGroup contentView;
	RelativeLayout menuLayout;
	RelativeLayout hintLayout;
	RelativeLayout reloadLayout;
	private ImageView modeButton;
	private LinearLayout locationLayout;
	private TextView locationText;
	ImageView filterButton;
	ListView primaryMenuList;
	ListView secondaryMenuList;
	DragListView dealListView;
	DragListView branchListView;
	/**
	 * Null until startSearch runs; resetPaging, onRefresh and onLoadMore all call setPage on it.
	 */
	GroupBuySearchQuery searchQuery;
	private SimpleModeAdapter dealAdapter;
	private final int TAB_NONE;
	private final int TAB_CATEGORY;
	private final int TAB_SORT;
	private final int TAB_RANGE;
	TextView categoryText;
	TextView sortText;
	TextView rangeText;
	private ImageView categoryArrow;
	private ImageView rangeArrow;
	/**
	 * Open dropdown tab, or -1 when no menu is shown; toggleTab compares against it to close a tab
	 * that is tapped twice.
	 */
	int currentTab;
	GroupBuyDataManager dataManager;
	private NearSearchDataListener dataListener;
	/**
	 * Backing list for dealAdapter; it is cleared and refilled in place, so a mode-2 showDealList
	 * can notify the existing adapter instead of replacing it.
	 */
	private List dealItems;
	List branches;
	private List branchItems;
	List deals;
	List categories;
	RegionInfo regionInfo;
	/**
	 * Order must match the cases in updateSortField, because the same sortPosition indexes both.
	 */
	String[] sortNames;
	/**
	 * startSearch parses these entries into a radius, so any new entry must end in "km" or "m"
	 * followed by an integer.
	 */
	String[] distanceNames;
	private final String distanceLabel;
	List businessAreas;
	private final String businessAreaLabel;
	/**
	 * Starts at 1 instead of 0 because buildSubCategoryItems builds no rows for parent 0.
	 */
	int categoryPosition;
	int currentCategoryPosition;
	boolean hasSubCategory;
	private List categoryItems;
	private List subCategoryItems;
	private List sortItems;
	private List rangeTypeItems;
	private List rangeChildItems;
	String sortField;
	int sortOrder;
	String category;
	/**
	 * One-based page number; onRefresh and onLoadMore keep it within 1..pageCount by undoing the
	 * step when it would leave that range.
	 */
	int currentPage;
	int pageCount;
	// 3: previous page requested, 4: next page requested
	int loadMode;
	private boolean firstResume;
	/**
	 * Pending image requests for the rows on screen; they are cancelled and cleared before every
	 * page change and on pause, and re-sent on resume.
	 */
	List imageRequests;
	ImageCache imageCache;
	boolean filterShown;
	private CompoundButton.OnCheckedChangeListener filterCheckedListener;
	private View.OnClickListener filterCheckClickListener;
	int minPrice;
	int maxPrice;
	private View.OnClickListener priceClickListener;
	private View.OnClickListener filterConfirmClickListener;
	private View.OnClickListener filterContentClickListener;
	private View.OnClickListener filterButtonClickListener;
	private DialogInterface.OnCancelListener loadingCancelListener;
	private AdapterView.OnItemClickListener primaryItemClickListener;
	private AdapterView.OnItemClickListener secondaryItemClickListener;
	private View.OnClickListener modeClickListener;
	private AdapterView.OnItemClickListener branchItemClickListener;
	private AdapterView.OnItemClickListener dealItemClickListener;
	private DialogInterface.OnCancelListener pageCancelListener;
	boolean firstData;
	Handler handler;
	/**
	 * Set true when a page turn starts and false by resetPaging.
	 */
	boolean pageLoading;

	/**
	 * Sets the initial state: no tab open, page 1 in next-page mode, an empty price filter, and
	 * one listener object per UI callback, each bound to this activity.
	 */
	public CellGroupBuyingNearSearch() {
		TAB_NONE = -1;
		TAB_CATEGORY = 0;
		TAB_SORT = 1;
		TAB_RANGE = 2;
		categoryText = null;
		sortText = null;
		rangeText = null;
		categoryArrow = null;
		rangeArrow = null;
		currentTab = -1;
		// GroupBuyDataManager is a shared instance, so the listener must be added and removed
		// around the activity lifecycle (onResume and onPause below).
		dataManager = GroupBuyDataManager.getInstance();
		dataListener = new NearSearchDataListener(this);
		dealItems = new ArrayList<>();
		branches = new ArrayList<>();
		branchItems = new ArrayList<>();
		deals = new ArrayList<>();
		categories = new ArrayList<>();
		regionInfo = new RegionInfo();
		sortNames = new String[]{"\u8ddd\u79bb\u8fd1\u2192\u8fdc", "\u624b\u673a\u652f\u4ed8", "\u9500\u91cf\u9ad8\u2192\u4f4e",
				"\u4ef7\u683c\u4f4e\u2192\u9ad8", "\u4ef7\u683c\u9ad8\u2192\u4f4e", "\u6700\u65b0\u53d1\u5e03"};
		distanceNames = new String[]{"\u5168\u57ce", "500m", "1km", "2km", "5km", "10km"};
		distanceLabel = "\u8ddd\u79bb";
		businessAreas = new ArrayList<>();
		businessAreaLabel = "\u5546\u5708";
		// Category row 1 is committed and browsed by default; row 0 would give an empty
		// sub-category list.
		categoryPosition = 1;
		currentCategoryPosition = 1;
		hasSubCategory = false;
		categoryItems = new ArrayList<>();
		subCategoryItems = new ArrayList<>();
		sortItems = new ArrayList<>();
		rangeTypeItems = new ArrayList<>();
		rangeChildItems = new ArrayList<>();
		// Replaced by "distance" in startSearch before the first query, so this initial value
		// never reaches the data manager through that path.
		sortField = "month_sales";
		sortOrder = 0;
		category = "\u7f8e\u98df";
		currentPage = 1;
		pageCount = 0;
		// Next-page mode, so the first result is laid out like a forward page load.
		loadMode = 4;
		firstResume = true;
		imageRequests = new ArrayList<>();
		imageCache = new ImageCache();
		filterShown = false;
		filterCheckedListener = new NearSearchFilterCheckedListener(this);
		filterCheckClickListener = new NearSearchFilterRowClickListener(this);
		minPrice = 0;
		maxPrice = 0;
		priceClickListener = new NearSearchPriceClickListener(this);
		filterConfirmClickListener = new NearSearchFilterConfirmClickListener(this);
		filterContentClickListener = new NearSearchFilterContentClickListener(this);
		filterButtonClickListener = new NearSearchFilterButtonClickListener(this);
		loadingCancelListener = new NearSearchLoadingCancelListener(this);
		primaryItemClickListener = new NearSearchPrimaryItemClickListener(this);
		secondaryItemClickListener = new NearSearchSecondaryItemClickListener(this);
		modeClickListener = new NearSearchModeClickListener(this);
		branchItemClickListener = new NearSearchBranchItemClickListener(this);
		dealItemClickListener = new NearSearchDealItemClickListener(this);
		pageCancelListener = new NearSearchPageCancelListener(this);
		firstData = true;
		handler = new NearSearchHandler(this);
		pageLoading = false;
	}

	/**
	 * Adds a 36dp bottom margin to the deal list when no more pages follow, and removes it
	 * otherwise. If the cast or the lookup fails, the stack trace is printed and the margin stays
	 * as it was.
	 */
	private void updateDealListMargin(boolean hasMore) {
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dealListView.getLayoutParams();
			if (!hasMore) {
				layoutParams.bottomMargin = CommonUtils.dipToPx(this, 36.0F);
			} else {
				layoutParams.bottomMargin = CommonUtils.dipToPx(this, 0.0F);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Puts a fresh adapter over the already rebuilt sub-category or range-child rows, so the
	 * matching build method must run first. Tab 1 (sort) has no secondary list and does nothing;
	 * select scrolls to the committed row.
	 */
	final void showSecondaryMenu(int tab, boolean select) {
		switch (tab) {
			case 0:
				subCategoryAdapter = new SimpleModeAdapter(this, subCategoryItems);
				secondaryMenuList.setAdapter(subCategoryAdapter);
				if (select) {
					secondaryMenuList.setSelection(subCategoryPosition);
				}
				break;
			case 2:
				rangeChildAdapter = new SimpleModeAdapter(this, rangeChildItems);
				secondaryMenuList.setAdapter(rangeChildAdapter);
				if (select) {
					secondaryMenuList.setSelection(rangeChildPosition);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Same margin rule as updateDealListMargin, applied to the branch list.
	 */
	private void updateBranchListMargin(boolean hasMore) {
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) branchListView.getLayoutParams();
			if (!hasMore) {
				layoutParams.bottomMargin = CommonUtils.dipToPx(this, 36.0F);
			} else {
				layoutParams.bottomMargin = CommonUtils.dipToPx(this, 0.0F);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Rebuilds the range child rows for the committed type when selected is true, or for
	 * currentRangeTypePosition when it is false. The rows are business areas for type 0, distance
	 * names for type 1, and otherwise a whole-city row followed by the region's children.
	 */
	final void buildRangeChildItems(int position, boolean selected) {
		rangeChildItems.clear();
		int rangeType;
		if (selected) {
			rangeType = rangeTypePosition;
		} else {
			rangeType = currentRangeTypePosition;
		}
		if (rangeType == 0) {
			for (int index = 0; index < businessAreas.size(); index++) {
				ListGroupItem row = new ListGroupItem();
				row.setLayoutId(2130903207);
				row.setType(2);
				List cells = new ArrayList<>();
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				textCell.setText((String) businessAreas.get(index));
				// Highlights row index == position only for a committed selection, but row 0
				// lights up whenever position is 0 whether or not it is selected. For example,
				// position 0 with selected false still highlights the first row, while position 3
				// with selected false highlights nothing.
				if (index == position && selected || position == 0 && index == 0) {
					textCell.setColor(getResources().getColor(2131230786));
				} else {
					textCell.setColor(getResources().getColor(2131230767));
				}
				cells.add(textCell);
				row.setCells(cells);
				rangeChildItems.add(row);
			}
		} else if (rangeType == 1) {
			for (int index = 0; index < distanceNames.length; index++) {
				ListGroupItem row = new ListGroupItem();
				row.setLayoutId(2130903207);
				row.setType(2);
				List cells = new ArrayList<>();
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				textCell.setText(distanceNames[index]);
				if (index == position && selected || position == 0 && index == 0) {
					textCell.setColor(getResources().getColor(2131230786));
				} else {
					textCell.setColor(getResources().getColor(2131230767));
				}
				cells.add(textCell);
				row.setCells(cells);
				rangeChildItems.add(row);
			}
		} else {
			// the first entry is the whole city, followed by the region's children
			int count = regionInfo.getChildren() != null && regionInfo.getChildren().length != 0 ? regionInfo.getChildren().length + 1 : 1;
			for (int index = 0; index < count; index++) {
				RegionInfo area = new RegionInfo();
				// With four region children the loop runs five times; row 0 keeps a blank
				// RegionInfo and gets its fixed text below, while row 3 shows children[2].
				if (index > 0) {
					area = regionInfo.getChildren()[index - 1];
				}
				ListGroupItem row = new ListGroupItem();
				row.setLayoutId(2130903207);
				row.setType(2);
				List cells = new ArrayList<>();
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				if (index == position && selected || position == 0 && index == 0) {
					textCell.setColor(getResources().getColor(2131230786));
				} else {
					textCell.setColor(getResources().getColor(2131230767));
				}
				if (index == 0) {
					textCell.setText("\u5168\u57ce");
				} else {
					textCell.setText(area.getName());
				}
				cells.add(textCell);
				row.setCells(cells);
				rangeChildItems.add(row);
			}
		}
	}

	/**
	 * Clears every price button first, then highlights the one whose view id matched and stores
	 * its bounds. For example, the 51-to-100 button gives minPrice 51 and maxPrice 100, and the
	 * last button gives 300 to 1000000. Any other id falls back to the all-prices state of 0 and
	 * 0.
	 */
	final void selectPriceButton(int viewId) {
		resetPriceButtons();
		switch (viewId) {
			case 2131559366:
				minPrice = 0;
				maxPrice = 0;
				priceAllButton.setBackgroundResource(2130838068);
				priceAllButton.setTextColor(getResources().getColor(2131230827));
				break;
			case 2131559367:
				minPrice = 0;
				maxPrice = 50;
				priceUpTo50Button.setBackgroundResource(2130838068);
				priceUpTo50Button.setTextColor(getResources().getColor(2131230827));
				break;
			case 2131559368:
				minPrice = 51;
				maxPrice = 100;
				price51To100Button.setBackgroundResource(2130838068);
				price51To100Button.setTextColor(getResources().getColor(2131230827));
				break;
			case 2131559369:
				minPrice = 101;
				maxPrice = 200;
				price101To200Button.setBackgroundResource(2130838068);
				price101To200Button.setTextColor(getResources().getColor(2131230827));
				break;
			case 2131559370:
				minPrice = 201;
				maxPrice = 300;
				price201To300Button.setBackgroundResource(2130838068);
				price201To300Button.setTextColor(getResources().getColor(2131230827));
				break;
			case 2131559371:
				minPrice = 300;
				maxPrice = 1000000;
				priceOver300Button.setBackgroundResource(2130838068);
				priceOver300Button.setTextColor(getResources().getColor(2131230827));
				break;
			default:
				minPrice = 0;
				maxPrice = 0;
				priceAllButton.setBackgroundResource(2130838068);
				priceAllButton.setTextColor(getResources().getColor(2131230827));
				break;
		}
	}

	/**
	 * Puts a fresh adapter over the rebuilt primary rows for the tab. The category list scrolls to
	 * categoryPosition only when locateCategory matched a child category; otherwise it scrolls to
	 * the top.
	 */
	private void showPrimaryMenu(int tab) {
		switch (tab) {
			case 0:
				categoryAdapter = new SimpleModeAdapter(this, categoryItems);
				primaryMenuList.setAdapter(categoryAdapter);
				if (hasSubCategory) {
					primaryMenuList.setSelection(categoryPosition);
					break;
				}
				primaryMenuList.setSelection(0);
				break;
			case 1:
				sortAdapter = new SimpleModeAdapter(this, sortItems);
				primaryMenuList.setAdapter(sortAdapter);
				primaryMenuList.setSelection(sortPosition);
				break;
			case 2:
				rangeTypeAdapter = new SimpleModeAdapter(this, rangeTypeItems);
				primaryMenuList.setAdapter(rangeTypeAdapter);
				primaryMenuList.setSelection(rangeTypePosition);
				break;
			default:
				break;
		}
	}

	/**
	 * Always builds exactly three rows, for business area, distance and the region name, matching
	 * rangeTypePosition 0 to 2. The row at position gets a white background and a hidden arrow,
	 * and every other row shows its arrow.
	 */
	final void buildRangeTypeItems(int position) {
		rangeTypeItems.clear();
		for (int index = 0; index < 3; index++) {
			ListGroupItem row = new ListGroupItem();
			row.setLayoutId(2130903206);
			row.setType(2);
			List cells = new ArrayList<>();
			ListCell backgroundCell = new ListCell();
			backgroundCell.setViewId(2131559373);
			backgroundCell.setViewType(5);
			if (position == index) {
				// Background cells receive a colour resource id here, unlike the text cells, which
				// receive a colour already resolved through getResources().getColor.
				backgroundCell.setColor(android.R.color.white);
				cells.add(backgroundCell);
				ListCell arrowCell = new ListCell();
				arrowCell.setViewId(2131559375);
				arrowCell.setViewType(5);
				arrowCell.setVisible(false);
				cells.add(arrowCell);
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				if (index == 0) {
					textCell.setText("\u5546\u5708");
				} else if (index == 1) {
					textCell.setText("\u8ddd\u79bb");
				} else {
					textCell.setText(regionInfo.getName());
				}
				textCell.setColor(getResources().getColor(2131230786));
				cells.add(textCell);
			} else {
				backgroundCell.setColor(2131230730);
				cells.add(backgroundCell);
				ListCell arrowCell = new ListCell();
				arrowCell.setViewId(2131559375);
				arrowCell.setViewType(5);
				arrowCell.setVisible(true);
				cells.add(arrowCell);
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				if (index == 0) {
					textCell.setText("\u5546\u5708");
				} else if (index == 1) {
					textCell.setText("\u8ddd\u79bb");
				} else {
					textCell.setText(regionInfo.getName());
				}
				textCell.setColor(getResources().getColor(2131230738));
				cells.add(textCell);
			}
			row.setCells(cells);
			rangeTypeItems.add(row);
		}
	}

	/**
	 * One row per sortNames entry, with centred text (gravity 17 is Gravity.CENTER); the row at
	 * position is styled as selected, with its arrow hidden.
	 */
	private void buildSortItems(int position) {
		sortItems.clear();
		for (int index = 0; index < sortNames.length; index++) {
			ListGroupItem row = new ListGroupItem();
			row.setLayoutId(2130903206);
			row.setType(2);
			List cells = new ArrayList<>();
			ListCell backgroundCell = new ListCell();
			backgroundCell.setViewId(2131559373);
			backgroundCell.setViewType(5);
			if (position == index) {
				backgroundCell.setColor(2131230741);
				cells.add(backgroundCell);
				ListCell arrowCell = new ListCell();
				arrowCell.setViewId(2131559375);
				arrowCell.setViewType(5);
				arrowCell.setVisible(false);
				cells.add(arrowCell);
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				textCell.setGravity(17);
				textCell.setText(sortNames[index]);
				textCell.setColor(getResources().getColor(2131230786));
				cells.add(textCell);
			} else {
				backgroundCell.setColor(2131230765);
				cells.add(backgroundCell);
				ListCell arrowCell = new ListCell();
				arrowCell.setViewId(2131559375);
				arrowCell.setViewType(5);
				arrowCell.setVisible(true);
				cells.add(arrowCell);
				ListCell textCell = new ListCell();
				textCell.setViewId(2131559374);
				textCell.setViewType(0);
				textCell.setGravity(17);
				textCell.setText(sortNames[index]);
				textCell.setColor(getResources().getColor(2131230767));
				cells.add(textCell);
			}
			row.setCells(cells);
			sortItems.add(row);
		}
	}

	/**
	 * Must run before initViews, which shows categoryName in the tab. Missing string extras become
	 * empty strings, so later equals and isEmpty calls never see null; the city code falls back to
	 * a fixed default.
	 */
	private void readIntentData() {
		centerPoint = CenterCache.getCenter();
		cityName = getIntent().getStringExtra("cityName");
		if (cityName == null) {
			cityName = "";
		}
		cityCode = getIntent().getIntExtra("cityCode", 110000);
		categoryName = getIntent().getStringExtra("classifyString");
		if (categoryName == null) {
			categoryName = "";
		}
		rangeName = getIntent().getStringExtra("rangeName");
		// Opened from the map or the around page, no range is passed in: the search covers the whole city.
		if (rangeName == null) {
			rangeName = "\u5168\u57ce";
		}
		// These intent positions are only a starting point: locateRange below overwrites the type
		// and child positions when rangeName matches a region child.
		rangeTypePosition = getIntent().getIntExtra("rangePos", 0);
		rangeChildPosition = getIntent().getIntExtra("rangeChildPos", 0);
		currentRangeTypePosition = getIntent().getIntExtra("curRangePosPos", 0);
		category = categoryName;
		// Category matching runs only when the cache holds entries; otherwise the positions keep
		// their constructor defaults, and the category tab requests the categories later.
		categories = GroupBuyCache.getCategories();
		if (categories != null && categories.size() > 0) {
			locateCategory();
		}
		// Replaces the constructor's empty RegionInfo with the cached one, which may be null;
		// toggleTab then calls requestRegions instead of opening the range menu.
		regionInfo = GroupBuyCache.getRegionInfo();
		if (regionInfo != null) {
			// rangeText is still null at this point, so locateRange only updates the positions;
			// startSearch later writes the text.
			locateRange();
		}
		businessAreas = GroupBuyCache.getBusinessAreas();
	}

	/**
	 * Shows the deal list and hides the branch list and both status layouts. Mode 2 rebuilds rows
	 * and only notifies the current adapter, keeping the scroll position and paging state. Any
	 * other mode installs a new adapter and re-applies the paging controls through
	 * updateDealListState.
	 */
	final void showDealList(int mode) {
		try {
			dealListView.setVisibility(0);
			branchListView.setVisibility(8);
			hintLayout.setVisibility(8);
			reloadLayout.setVisibility(8);
			buildDealItems();
			if (2 == mode) {
				if (dealAdapter != null) {
					dealAdapter.notifyDataSetChanged();
				}
			} else {
				dealAdapter = new SimpleModeAdapter(this, dealItems);
				dealListView.setAdapter(dealAdapter);
				updateDealListState();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * The tab text and arrow views must be assigned before updateTabHighlight(-1) runs, because it
	 * writes to all of them.
	 */
	private void initViews() {
		initMenuViews();
		initFilterPanel();
		RelativeLayout titleLayout = (RelativeLayout) findViewById(2131559340);
		((TextView) titleLayout.findViewById(2131558921)).setText("\u641c\u56e2\u8d2d");
		((ImageButton) titleLayout.findViewById(2131558918)).setOnClickListener(new FinishActivityClickListener(this));
		modeButton = (ImageView) titleLayout.findViewById(2131558919);
		modeButton.setImageDrawable(getResources().getDrawable(2130838121));
		modeButton.setOnClickListener(modeClickListener);
		categoryText = (TextView) findViewById(2131559342);
		categoryText.setText(categoryName);
		categoryArrow = (ImageView) findViewById(2131559343);
		rangeArrow = (ImageView) findViewById(2131559348);
		sortText = (TextView) findViewById(2131559345);
		rangeText = (TextView) findViewById(2131559347);
		updateTabHighlight(-1);
		RelativeLayout categoryTab = (RelativeLayout) findViewById(2131559341);
		RelativeLayout sortTab = (RelativeLayout) findViewById(2131559344);
		RelativeLayout rangeTab = (RelativeLayout) findViewById(2131559346);
		categoryTab.setOnClickListener(this);
		sortTab.setOnClickListener(this);
		rangeTab.setOnClickListener(this);
		hintLayout = (RelativeLayout) findViewById(2131559353);
		reloadLayout = (RelativeLayout) findViewById(2131559354);
		reloadLayout.setOnClickListener(new NearSearchReloadClickListener(this));
		locationLayout = (LinearLayout) findViewById(2131559352);
		locationText = (TextView) locationLayout.findViewById(2131559319);
		// Both lists start with pull-to-load on and pull-to-refresh off; the list state methods
		// change these per page once results arrive.
		dealListView = (DragListView) findViewById(2131559350);
		dealListView.setOnItemClickListener(dealItemClickListener);
		dealListView.setDrawingCacheEnabled(false);
		dealListView.setScrollingCacheEnabled(false);
		dealListView.setDragListViewListener(this);
		dealListView.setPullRefreshEnable(false);
		dealListView.setPullLoadEnable(true);
		dealListView.resetFooter();
		branchListView = (DragListView) findViewById(2131559351);
		branchListView.setOnItemClickListener(branchItemClickListener);
		branchListView.setDrawingCacheEnabled(false);
		branchListView.setScrollingCacheEnabled(false);
		branchListView.setDragListViewListener(this);
		branchListView.setPullRefreshEnable(false);
		branchListView.setPullLoadEnable(true);
		branchListView.resetFooter();
		filterButton = (ImageView) findViewById(2131559355);
		filterButton.setOnClickListener(filterButtonClickListener);
	}

	/**
	 * Branch counterpart of showDealList, with the same mode-2 rule.
	 */
	final void showBranchList(int mode) {
		try {
			dealListView.setVisibility(8);
			branchListView.setVisibility(0);
			hintLayout.setVisibility(8);
			reloadLayout.setVisibility(8);
			buildBranchItems();
			if (2 == mode) {
				if (branchAdapter != null) {
					branchAdapter.notifyDataSetChanged();
				}
			} else {
				branchAdapter = new SimpleModeAdapter(this, branchItems);
				branchListView.setAdapter(branchAdapter);
				updateBranchListState();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * All six price buttons share one click listener, so that listener has to tell them apart by
	 * view id, the same ids that selectPriceButton switches on.
	 */
	private void initFilterPanel() {
		filterPanel = (RelativeLayout) findViewById(2131559356);
		filterCheckLayout = (RelativeLayout) filterPanel.findViewById(2131559363);
		filterContentLayout = (LinearLayout) filterPanel.findViewById(2131559372);
		filterCheckBox = (CheckBox) filterPanel.findViewById(2131559365);
		priceAllButton = (Button) filterPanel.findViewById(2131559366);
		priceUpTo50Button = (Button) filterPanel.findViewById(2131559367);
		price51To100Button = (Button) filterPanel.findViewById(2131559368);
		price101To200Button = (Button) filterPanel.findViewById(2131559369);
		price201To300Button = (Button) filterPanel.findViewById(2131559370);
		priceOver300Button = (Button) filterPanel.findViewById(2131559371);
		filterConfirmLayout = (RelativeLayout) filterPanel.findViewById(2131559362);
		filterCheckBox.setOnCheckedChangeListener(filterCheckedListener);
		filterCheckLayout.setOnClickListener(filterCheckClickListener);
		filterContentLayout.setOnClickListener(filterContentClickListener);
		priceAllButton.setOnClickListener(priceClickListener);
		priceUpTo50Button.setOnClickListener(priceClickListener);
		price51To100Button.setOnClickListener(priceClickListener);
		price101To200Button.setOnClickListener(priceClickListener);
		price201To300Button.setOnClickListener(priceClickListener);
		priceOver300Button.setOnClickListener(priceClickListener);
		filterConfirmLayout.setOnClickListener(filterConfirmClickListener);
	}

	/**
	 * Clears both the pending and the applied filter state along with the price range, and
	 * restores the filter icon. startSearch calls it so every new search starts unfiltered.
	 */
	final void resetFilter() {
		try {
			minPrice = 0;
			maxPrice = 0;
			pendingPriceOption = 0;
			appliedPriceOption = 0;
			pendingChecked = false;
			appliedChecked = false;
			filterButton.setImageResource(2130838065);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns all six price buttons to the unselected background and text colour;
	 * selectPriceButton relies on this so that only one button ever looks selected.
	 */
	private void resetPriceButtons() {
		priceAllButton.setBackgroundResource(2130838067);
		priceAllButton.setTextColor(getResources().getColor(2131230738));
		priceUpTo50Button.setBackgroundResource(2130838067);
		priceUpTo50Button.setTextColor(getResources().getColor(2131230738));
		price51To100Button.setBackgroundResource(2130838067);
		price51To100Button.setTextColor(getResources().getColor(2131230738));
		price101To200Button.setBackgroundResource(2130838067);
		price101To200Button.setTextColor(getResources().getColor(2131230738));
		price201To300Button.setBackgroundResource(2130838067);
		price201To300Button.setTextColor(getResources().getColor(2131230738));
		priceOver300Button.setBackgroundResource(2130838067);
		priceOver300Button.setTextColor(getResources().getColor(2131230738));
	}

	/**
	 * Copies the edited options into the applied fields before hiding the panel, so reopening the
	 * panel starts from what was last closed.
	 */
	final void closeFilterPanel() {
		appliedPriceOption = pendingPriceOption;
		appliedChecked = pendingChecked;
		filterPanel.setVisibility(8);
	}

	/**
	 * The mask view inside menuLayout has its own click listener, and the secondary list also gets
	 * touch and scroll listeners.
	 */
	private void initMenuViews() {
		menuLayout = (RelativeLayout) findViewById(2131559339);
		primaryMenuList = (ListView) menuLayout.findViewById(2131559359);
		secondaryMenuList = (ListView) menuLayout.findViewById(2131559360);
		menuLayout.findViewById(2131559358).setOnClickListener(new NearSearchMaskClickListener(this));
		primaryMenuList.setOnItemClickListener(primaryItemClickListener);
		secondaryMenuList.setOnItemClickListener(secondaryItemClickListener);
		secondaryMenuList.setOnTouchListener(new NearSearchMenuTouchListener(this));
		secondaryMenuList.setOnScrollListener(new NearSearchMenuScrollListener(this));
	}

	/**
	 * Builds the first query from the intent state: it always sorts by distance and adds a
	 * business-area, radius or region constraint unless rangeName is the whole-city literal. It
	 * then stores the centre, clears the filter and hands the query to the data manager. Results
	 * come back through dataListener, which onResume registers before calling this method.
	 */
	private void startSearch() {
		try {
			sortField = "distance";
			// The label shows sortNames[sortPosition] while sortField is forced to distance; with
			// the default sortPosition of 0 both refer to the distance row.
			sortText.setText(sortNames[sortPosition]);
			searchQuery = new GroupBuySearchQuery();
			if (!TextUtils.isEmpty(cityName)) {
				searchQuery.setCityName(cityName);
			}
			centerPoint = new GeoPoint(CurrentLocation.getPoint());
			rangeText.setText(rangeName);
			// Same literal as distanceNames[0] and the default rangeName set in readIntentData.
			if (!rangeName.equals("\u5168\u57ce")) {
				switch (rangeTypePosition) {
					case 0:
						searchQuery.setBusinessArea(rangeName);
						break;
					case 1:
						{
							// "2km" loses "km" and gives 2 * 1000 = 2000, while "500m" contains no
							// "km" and loses "m" to give 500. An entry containing neither leaves
							// the radius at 0.
							String distanceName = distanceNames[rangeChildPosition];
							int radius = 0;
							if (distanceName.contains("km")) {
								radius = Integer.valueOf(distanceName.replaceAll("km", "")).intValue() * 1000;
							} else if (distanceName.contains("m")) {
								radius = Integer.valueOf(distanceName.replaceAll("m", ""));
							}
							// Clears bounds and business area, so a distance search carries only
							// the centre and the radius.
							searchQuery.setLeftBottom(null);
							searchQuery.setRightTop(null);
							searchQuery.setBusinessArea("");
							searchQuery.setRadius(radius);
							break;
						}
					case 2:
						{
							// Reads the city code from the intent again, with the same default as
							// readIntentData, and looks up both that region and its parent in
							// RegionDao.
							int intentCityCode = getIntent().getIntExtra("cityCode", 110000);
							RegionInfo area = new RegionDao().findByCode(intentCityCode);
							RegionInfo parentArea = new RegionDao()
									.findByCode(CommonUtils.getParentCode(intentCityCode));
							// Only a region of level 0 adds a bounding box to the query.
							if (area.getLevel() == 0) {
								searchQuery.setLeftBottom(area.getBounds().getPointLB());
								searchQuery.setRightTop(area.getBounds().getPointRT());
							}
							// If the account's current city differs from the parent region, the
							// search centres on the selected region; otherwise it uses the
							// device's last position, and keeps the current-location point when no
							// position is known.
							if (AccountSession.getInstance().getCurrentCityCode() != parentArea.getCode()) {
								centerPoint = area.getCenter();
								break;
							}
							GeoPosition position = LocationProvider.getLastPosition();
							if (position != null) {
								centerPoint = new GeoPoint(position.getLatitude(), position.getLongitude());
							}
							break;
						}
					default:
						break;
				}
			}
			// The chosen centre is stored both in CenterCache and on the query, and centerPoint is
			// later used to compute the distances in the rows.
			CenterCache.setCenter(centerPoint);
			searchQuery.setCenter(centerPoint);
			resetFilter();
			// Category and sort are applied last; sortOrder keeps whatever value it already has,
			// initially 0.
			searchQuery.setCategoryAndSort(categoryName, sortField, sortOrder);
			dataManager.search(searchQuery);
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * Cancellable loading dialog; cancelling it runs loadingCancelListener.
	 */
	final void showLoadingDialog() {
		UIActivity.showDialog(this, "\u52a0\u8f7d", "\u52a0\u8f7d\u6570\u636e\u4e2d...", true, true, loadingCancelListener);
	}

	final void closeLoadingDialog() {
		UIActivity.closeDialog();
	}

	/**
	 * Returns to page 1 in next-page mode and resets the data manager's search state; startSearch
	 * must have created searchQuery before this is called.
	 */
	final void resetPaging() {
		pageLoading = false;
		currentPage = 1;
		loadMode = 4;
		searchQuery.setPage(currentPage);
		dataManager.resetSearch();
	}

	/**
	 * Maps the sort row to a field and order. Rows 3 and 4 both sort on groupon_price, with order
	 * 1 and 0 respectively. An index outside 0 to 5 leaves both values unchanged.
	 */
	final void updateSortField() {
		switch (sortPosition) {
			case 0:
				sortField = "distance";
				sortOrder = 0;
				break;
			case 1:
				sortField = "mobile_pay";
				sortOrder = 0;
				break;
			case 2:
				sortField = "month_sales";
				sortOrder = 0;
				break;
			case 3:
				sortField = "groupon_price";
				sortOrder = 1;
				break;
			case 4:
				sortField = "groupon_price";
				sortOrder = 0;
				break;
			case 5:
				sortField = "groupon_start";
				sortOrder = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * A match on a top-level name returns at once with sub-category 0. A match on a child stores
	 * that child and sets hasSubCategory, but it breaks only the inner loop, so a later category
	 * can still overwrite the positions. Any exception is printed and the current positions are
	 * kept.
	 */
	final void locateCategory() {
		try {
			for (int index = 0; index < categories.size(); index++) {
				if (((GroupBuyCategory) categories.get(index)).getName().equals(categoryName)) {
					currentCategoryPosition = index;
					categoryPosition = index;
					subCategoryPosition = 0;
					return;
				}
				List children = ((GroupBuyCategory) categories.get(index)).getChildren();
				if (children != null) {
					for (int childIndex = 0; childIndex < children.size(); childIndex++) {
						GroupBuyCategory child = (GroupBuyCategory) children.get(childIndex);
						if (child != null && !TextUtils.isEmpty(child.getName()) && child.getName().equals(categoryName)) {
							currentCategoryPosition = index;
							categoryPosition = index;
							subCategoryPosition = childIndex;
							hasSubCategory = true;
							break;
						}
					}
				}
			}
			return;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * On a region child whose name equals rangeName, switches to range type 2 and stores the row
	 * shifted by one. For example, children[2] gives rangeChildPosition 3. No match leaves the
	 * positions as the intent set them.
	 */
	final void locateRange() {
		try {
			if (regionInfo != null && regionInfo.getChildren() != null) {
				for (int index = 0; index < regionInfo.getChildren().length; index++) {
					if (regionInfo.getChildren()[index].getName().equals(rangeName)) {
						if (rangeText != null) {
							rangeText.setText(rangeName);
						}
						// position 0 of the child menu is the whole city entry
						index++;
						rangeChildPosition = index;
						rangeTypePosition = 2;
						return;
					}
				}
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Checks branches when sorting by distance and deals for any other sort. An empty list greys
	 * out the mode button and disables it; otherwise the normal icon is restored.
	 */
	final void updateModeButton() {
		int hasData;
		if (sortField.equals("distance")) {
			if (branches.size() == 0) {
				hasData = 0;
			} else {
				hasData = 1;
			}
		} else if (deals.size() == 0) {
			hasData = 0;
		} else {
			hasData = 1;
		}
		if (hasData != 0) {
			modeButton.setImageDrawable(getResources().getDrawable(2130838121));
			modeButton.setEnabled(true);
		} else {
			modeButton.setImageDrawable(getResources().getDrawable(2130838122));
			modeButton.setEnabled(false);
		}
	}

	/**
	 * In next-page mode (4), pull-to-refresh is enabled past page 1 and pull-to-load stops on the
	 * last page. With pageCount 3 and currentPage 3, loading turns off and the list gets the 36dp
	 * bottom margin. In previous-page mode (3) a later page always exists, so loading stays on and
	 * only refresh depends on whether the page is 1. Both branches close the dialog; any other
	 * loadMode changes nothing.
	 */
	private void updateDealListState() {
		if (loadMode == 4) {
			dealListView.requestFocusFromTouch();
			dealListView.setPageNumber(currentPage - 1);
			dealListView.stopRefresh();
			dealListView.stopLoadMore();
			if (currentPage > 1) {
				dealListView.setPullRefreshEnable(true);
			} else {
				dealListView.setPullRefreshEnable(false);
			}
			if (currentPage == pageCount) {
				dealListView.setPullLoadEnable(false);
				updateDealListMargin(false);
			} else {
				dealListView.setPullLoadEnable(true);
				updateDealListMargin(true);
			}
			UIActivity.closeDialog();
		} else if (loadMode == 3) {
			dealListView.setPageNumber(currentPage - 1);
			dealListView.stopLoadMore();
			dealListView.stopRefresh();
			dealListView.setPullLoadEnable(true);
			updateDealListMargin(true);
			if (currentPage == 1) {
				dealListView.setPullRefreshEnable(false);
			} else {
				dealListView.setPullRefreshEnable(true);
			}
			UIActivity.closeDialog();
		}
	}

	/**
	 * Same paging rules as updateDealListState, applied to the branch list.
	 */
	private void updateBranchListState() {
		if (loadMode == 4) {
			branchListView.requestFocusFromTouch();
			branchListView.setPageNumber(currentPage - 1);
			branchListView.stopRefresh();
			branchListView.stopLoadMore();
			if (currentPage > 1) {
				branchListView.setPullRefreshEnable(true);
			} else {
				branchListView.setPullRefreshEnable(false);
			}
			if (currentPage == pageCount) {
				branchListView.setPullLoadEnable(false);
				updateBranchListMargin(false);
			} else {
				branchListView.setPullLoadEnable(true);
				updateBranchListMargin(true);
			}
			UIActivity.closeDialog();
		} else if (loadMode == 3) {
			branchListView.setPageNumber(currentPage - 1);
			branchListView.stopLoadMore();
			branchListView.stopRefresh();
			branchListView.setPullLoadEnable(true);
			updateBranchListMargin(true);
			if (currentPage == 1) {
				branchListView.setPullRefreshEnable(false);
			} else {
				branchListView.setPullRefreshEnable(true);
			}
			UIActivity.closeDialog();
		}
	}

	final void clearImageCache() {
		imageCache.clear();
	}

	/**
	 * Steps back one page. From page 1 the page drops to 0, is restored to 1 and only the dialog
	 * closes; otherwise the earlier page is searched with loadMode 3.
	 */
	@Override
	public void onRefresh() {
		try {
			pageLoading = true;
			UIActivity.showDialog(this, getResources().getString(2131428189), getResources().getString(2131427502),
					true, true, pageCancelListener);
			// Image requests for the page being left are cancelled and dropped before the page
			// changes.
			dataManager.cancelImageRequests(imageRequests);
			imageRequests.clear();
			loadMode = 3;
			currentPage--;
			if (currentPage < 1) {
				UIActivity.closeDialog();
				currentPage++;
			} else {
				searchQuery.setPage(currentPage);
				dataManager.search(searchQuery);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * Tapping the open tab again closes the menu. Otherwise the tab's rows are rebuilt and the
	 * menu opens. When categories or regions still need loading, the method only starts that
	 * request and returns, leaving the menu closed and currentTab unchanged.
	 */
	public void toggleTab(int tab) {
		if (menuLayout.getVisibility() == 0 && tab == currentTab) {
			currentTab = -1;
			updateTabHighlight(currentTab);
			menuLayout.setVisibility(8);
		} else {
			switch (tab) {
				case 0:
					if (!requestCategoriesIfNeeded()) {
						// Opening the category tab discards any range type the user browsed
						// without committing.
						currentRangeTypePosition = rangeTypePosition;
						primaryMenuList.setVisibility(0);
						secondaryMenuList.setVisibility(0);
						buildCategoryItems(categoryPosition);
						buildSubCategoryItems(subCategoryPosition, true);
						showPrimaryMenu(tab);
						showSecondaryMenu(tab, true);
						break;
					}
					return;
				case 1:
					primaryMenuList.setVisibility(0);
					secondaryMenuList.setVisibility(8);
					buildSortItems(sortPosition);
					showPrimaryMenu(tab);
					break;
				case 2:
					// The range menu needs both the region info and at least one business area;
					// without them the regions are requested instead.
					if (regionInfo != null && businessAreas != null && businessAreas.size() != 0) {
						// Opening the range tab discards any category the user browsed without
						// committing.
						currentCategoryPosition = categoryPosition;
						primaryMenuList.setVisibility(0);
						secondaryMenuList.setVisibility(0);
						buildRangeTypeItems(rangeTypePosition);
						buildRangeChildItems(rangeChildPosition, true);
						showPrimaryMenu(tab);
						showSecondaryMenu(tab, true);
						break;
					}
					requestRegions();
					return;
				default:
					break;
			}
			// Reached by every tab that opened; tab values other than 0 to 2 also land here and
			// show the menu with the current adapters.
			currentTab = tab;
			updateTabHighlight(tab);
			menuLayout.setVisibility(0);
		}
	}

	/**
	 * Lists the children of the committed category when selected is true, or of the browsed
	 * category otherwise, as "name(count)". Parent 0 produces no rows. An exception, such as a
	 * parent without children, is logged and leaves whatever rows were built before it.
	 */
	public void buildSubCategoryItems(int position, boolean selected) {
		try {
			subCategoryItems.clear();
			int parentPosition;
			if (selected) {
				parentPosition = categoryPosition;
			} else {
				parentPosition = currentCategoryPosition;
			}
			GroupBuyCategory parent = (GroupBuyCategory) categories.get(parentPosition);
			if (parentPosition != 0) {
				for (int index = 0; index < parent.getChildren().size(); index++) {
					GroupBuyCategory child = (GroupBuyCategory) parent.getChildren().get(index);
					ListGroupItem row = new ListGroupItem();
					row.setLayoutId(2130903207);
					row.setType(2);
					List cells = new ArrayList<>();
					ListCell textCell = new ListCell();
					textCell.setViewId(2131559374);
					textCell.setViewType(0);
					textCell.setText(child.getName() + "(" + child.getCount() + ")");
					// Unlike the range children, no row is highlighted by default when selected is
					// false.
					if (index == position && selected) {
						textCell.setColor(getResources().getColor(2131230786));
					} else {
						textCell.setColor(getResources().getColor(2131230767));
					}
					cells.add(textCell);
					row.setCells(cells);
					subCategoryItems.add(row);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * Steps forward one page. On the last page the page goes one past pageCount, is set back and
	 * only the dialog closes; otherwise the next page is searched with loadMode 4.
	 */
	@Override
	public void onLoadMore() {
		try {
			pageLoading = true;
			UIActivity.showDialog(this, getResources().getString(2131428189), getResources().getString(2131427502),
					true, true, pageCancelListener);
			dataManager.cancelImageRequests(imageRequests);
			imageRequests.clear();
			loadMode = 4;
			currentPage++;
			if (currentPage > pageCount) {
				currentPage--;
				UIActivity.closeDialog();
			} else {
				searchQuery.setPage(currentPage);
				dataManager.search(searchQuery);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * Highlights the text of the given tab and swaps the arrow icons; -1 returns all three tabs to
	 * normal.
	 */
	public void updateTabHighlight(int tab) {
		if (tab == 0) {
			categoryText.setTextColor(getResources().getColor(2131230786));
			categoryArrow.setImageResource(2130838080);
		} else {
			categoryText.setTextColor(getResources().getColor(2131230738));
			categoryArrow.setImageResource(2130838079);
		}
		if (tab == 1) {
			sortText.setTextColor(getResources().getColor(2131230786));
		} else {
			sortText.setTextColor(getResources().getColor(2131230738));
		}
		if (tab == 2) {
			rangeText.setTextColor(getResources().getColor(2131230786));
			rangeArrow.setImageResource(2130838080);
		} else {
			rangeText.setTextColor(getResources().getColor(2131230738));
			rangeArrow.setImageResource(2130838079);
		}
	}

	/**
	 * One row per cached category labelled "name(count)", with the row at position styled as
	 * selected. A failure is logged and stops the build part way through.
	 */
	public void buildCategoryItems(int position) {
		try {
			categoryItems.clear();
			for (int index = 0; index < categories.size(); index++) {
				GroupBuyCategory item = (GroupBuyCategory) categories.get(index);
				ListGroupItem row = new ListGroupItem();
				row.setLayoutId(2130903206);
				row.setType(2);
				List cells = new ArrayList<>();
				ListCell backgroundCell = new ListCell();
				backgroundCell.setViewId(2131559373);
				backgroundCell.setViewType(5);
				ListCell textCell;
				if (position == index) {
					backgroundCell.setColor(android.R.color.white);
					cells.add(backgroundCell);
					ListCell arrowCell = new ListCell();
					arrowCell.setViewId(2131559375);
					arrowCell.setViewType(5);
					arrowCell.setVisible(false);
					cells.add(arrowCell);
					textCell = new ListCell();
					textCell.setViewId(2131559374);
					textCell.setViewType(0);
					textCell.setColor(getResources().getColor(2131230786));
					textCell.setText(item.getName() + "(" + item.getCount() + ")");
					cells.add(textCell);
				} else {
					backgroundCell.setColor(2131230730);
					cells.add(backgroundCell);
					ListCell arrowCell = new ListCell();
					arrowCell.setViewId(2131559375);
					arrowCell.setViewType(5);
					arrowCell.setVisible(true);
					cells.add(arrowCell);
					textCell = new ListCell();
					textCell.setViewId(2131559374);
					textCell.setViewType(0);
					textCell.setColor(getResources().getColor(2131230738));
					textCell.setText(item.getName() + "(" + item.getCount() + ")");
					cells.add(textCell);
				}
				row.setCells(cells);
				categoryItems.add(row);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * Returns true after starting a category request and showing the loading dialog, which tells
	 * toggleTab not to open the menu yet. Returns false when categories are already cached.
	 */
	public boolean requestCategoriesIfNeeded() {
		boolean requested;
		if (categories != null && categories.size() != 0) {
			requested = false;
		} else {
			showLoadingDialog();
			dataManager.requestCategories(cityName);
			requested = true;
		}
		return requested;
	}

	/**
	 * Requests regions for the city name and the parent code of cityCode, with the loading dialog
	 * shown.
	 */
	protected void requestRegions() {
		showLoadingDialog();
		dataManager.requestRegions(cityName, CommonUtils.getParentCode(cityCode));
	}

	/**
	 * Rebuilds dealItems from deals, one row per deal. It uses the cached thumbnail when present
	 * and not recycled, and the default image otherwise. An empty deals list leaves dealItems
	 * empty.
	 */
	public void buildDealItems() {
		dealItems.clear();
		if (deals.size() >= 1) {
			for (int index = 0; index < deals.size(); index++) {
				GroupBuyDeal deal = (GroupBuyDeal) deals.get(index);
				ListGroupItem row = new ListGroupItem();
				row.setLayoutId(2130903199);
				row.setType(12);
				List cells = new ArrayList<>();
				new ListCell();
				ListCell headerCell = new ListCell();
				headerCell.setViewId(2131559308);
				headerCell.setViewType(5);
				headerCell.setVisible(true);
				cells.add(headerCell);
				ListCell moreDealsCell = new ListCell();
				moreDealsCell.setViewId(2131559314);
				moreDealsCell.setViewType(5);
				moreDealsCell.setVisible(false);
				cells.add(moreDealsCell);
				Bitmap bitmap = imageCache.getBitmap(deal.getImageUrl(), ImageCache.THUMBNAIL);
				ListCell imageCell = new ListCell();
				imageCell.setViewId(2131559192);
				imageCell.setViewType(2);
				if (bitmap != null && !bitmap.isRecycled()) {
					imageCell.setBitmap(bitmap);
				} else {
					imageCell.setBitmap(defaultImage);
				}
				cells.add(imageCell);
				ListCell reservationCell = new ListCell();
				reservationCell.setViewId(2131559193);
				reservationCell.setViewType(2);
				// The badge image is shown when the deal does not require a reservation and hidden
				// when it does.
				if (!deal.isReservationRequired()) {
					reservationCell.setImageResource(2130838078);
				} else {
					reservationCell.setVisible(false);
				}
				cells.add(reservationCell);
				ListCell newDealCell = new ListCell();
				newDealCell.setViewId(2131559194);
				newDealCell.setViewType(2);
				// The publish time is in seconds and is scaled to milliseconds for DateUtils; for
				// example, 1.5e9 becomes 1.5e12.
				if (DateUtils.isToday((long) (deal.getPublishTime() * 1000.0))) {
					newDealCell.setImageResource(2130838077);
				} else {
					newDealCell.setVisible(false);
				}
				cells.add(newDealCell);
				ListCell merchantCell = new ListCell();
				merchantCell.setViewId(2131559311);
				merchantCell.setViewType(0);
				merchantCell.setText(deal.getMerchantName());
				cells.add(merchantCell);
				ListCell areaCell = new ListCell();
				areaCell.setViewId(2131559310);
				areaCell.setViewType(0);
				// Uses the deal's area name, falls back to its district name, and otherwise leaves
				// the cell without text.
				if (!TextUtils.isEmpty(deal.getAreaName())) {
					areaCell.setText(deal.getAreaName());
				} else if (deal.getDistrict() != null && !TextUtils.isEmpty(deal.getDistrict().getName())) {
					areaCell.setText(deal.getDistrict().getName());
				}
				cells.add(areaCell);
				ListCell distanceCell = new ListCell();
				distanceCell.setViewId(2131559305);
				distanceCell.setViewType(0);
				// The distance cell is added only when the deal's branch has a location, so rows
				// without one carry one cell fewer.
				if (deal.getBranch() != null && deal.getBranch().getLocation() != null) {
					GeoPoint point = deal.getBranch().getLocation();
					// The distance from the branch to centerPoint is truncated to an int before
					// formatting.
					distanceCell.setText(CommonUtils.formatDistance((int) (long) CommonUtils.getDistance(point.getLongitude(),
							point.getLatitude(), centerPoint.getLongitude(), centerPoint.getLatitude())));
					cells.add(distanceCell);
				}
				ListCell priceCell = new ListCell();
				priceCell.setViewId(2131559197);
				priceCell.setViewType(0);
				priceCell.setText("\uffe5" + CommonUtils.formatNumber(deal.getPrice()));
				cells.add(priceCell);
				ListCell titleCell = new ListCell();
				titleCell.setViewId(2131559303);
				titleCell.setViewType(0);
				titleCell.setText(deal.getTitle());
				cells.add(titleCell);
				ListCell discountCell = new ListCell();
				discountCell.setViewId(2131559302);
				discountCell.setViewType(0);
				discountCell.setText(CommonUtils.formatNumber(deal.getDiscount()) + "\u6298");
				cells.add(discountCell);
				ListCell soldCell = new ListCell();
				soldCell.setViewId(2131559200);
				soldCell.setViewType(0);
				soldCell.setText(deal.getSoldText());
				cells.add(soldCell);
				row.setCells(cells);
				dealItems.add(row);
			}
		}
	}

	/**
	 * Rebuilds branchItems with one row per branch, taking image, price, title and badges from the
	 * branch's first deal. An exception, such as a branch with no deals or no location, ends the
	 * loop, and only the rows built before it are kept.
	 */
	public void buildBranchItems() {
		try {
			branchItems.clear();
			if (branches.size() >= 1) {
				for (int index = 0; index < branches.size(); index++) {
					GroupBuyBranch branch = (GroupBuyBranch) branches.get(index);
					GroupBuyDeal deal = (GroupBuyDeal) branch.getDeals().get(0);
					ListGroupItem row = new ListGroupItem();
					row.setLayoutId(2130903199);
					row.setType(12);
					List cells = new ArrayList<>();
					new ListCell();
					ListCell headerCell = new ListCell();
					headerCell.setViewId(2131559308);
					headerCell.setViewType(5);
					headerCell.setVisible(true);
					cells.add(headerCell);
					Bitmap bitmap = imageCache.getBitmap(deal.getImageUrl(), ImageCache.THUMBNAIL);
					ListCell imageCell = new ListCell();
					imageCell.setViewId(2131559192);
					imageCell.setViewType(2);
					if (bitmap != null && !bitmap.isRecycled()) {
						imageCell.setBitmap(bitmap);
					} else {
						imageCell.setBitmap(defaultImage);
					}
					cells.add(imageCell);
					ListCell reservationCell = new ListCell();
					reservationCell.setViewId(2131559193);
					reservationCell.setViewType(2);
					if (!deal.isReservationRequired()) {
						reservationCell.setImageResource(2130838078);
					} else {
						reservationCell.setVisible(false);
					}
					cells.add(reservationCell);
					ListCell newDealCell = new ListCell();
					newDealCell.setViewId(2131559194);
					newDealCell.setViewType(2);
					if (DateUtils.isToday((long) (deal.getPublishTime() * 1000.0))) {
						newDealCell.setImageResource(2130838077);
					} else {
						newDealCell.setVisible(false);
					}
					cells.add(newDealCell);
					ListCell nameCell = new ListCell();
					nameCell.setViewId(2131559311);
					nameCell.setViewType(0);
					nameCell.setText(((GroupBuyBranch) branches.get(index)).getName());
					cells.add(nameCell);
					// The area falls back to the district name when the branch has no area name.
					String areaName = branch.getAreaName();
					ListCell areaCell = new ListCell();
					areaCell.setViewId(2131559310);
					areaCell.setViewType(0);
					if (!TextUtils.isEmpty(areaName)) {
						areaCell.setText(areaName);
					} else {
						areaCell.setText(branch.getDistrictName());
					}
					cells.add(areaCell);
					ListCell distanceCell = new ListCell();
					distanceCell.setViewId(2131559305);
					distanceCell.setViewType(0);
					GeoPoint point = ((GroupBuyBranch) branches.get(index)).getLocation();
					distanceCell.setText(CommonUtils.formatDistance((int) (long) CommonUtils.getDistance(point.getLongitude(),
							point.getLatitude(), centerPoint.getLongitude(), centerPoint.getLatitude())));
					cells.add(distanceCell);
					// Branches with more than one deal get a visible link whose listener carries
					// the branch and whose text includes the deal count; other rows keep the link
					// hidden.
					if (branch.getDealCount() > 1) {
						ListCell moreDealsCell = new ListCell();
						moreDealsCell.setViewId(2131559314);
						moreDealsCell.setViewType(5);
						moreDealsCell.setVisible(true);
						moreDealsCell.setClickListener(new NearSearchBranchDealsClickListener(this, branch));
						cells.add(moreDealsCell);
						ListCell moreDealsTextCell = new ListCell();
						moreDealsTextCell.setViewId(2131559315);
						moreDealsTextCell.setViewType(0);
						moreDealsTextCell.setText("\u67e5\u770b\u672c\u5e97\u6240\u6709" + branch.getDealCount() + "\u4e2a\u56e2\u8d2d");
						cells.add(moreDealsTextCell);
					} else {
						ListCell moreDealsCell = new ListCell();
						moreDealsCell.setViewId(2131559314);
						moreDealsCell.setViewType(5);
						moreDealsCell.setVisible(false);
						cells.add(moreDealsCell);
					}
					ListCell priceCell = new ListCell();
					priceCell.setViewId(2131559197);
					priceCell.setViewType(0);
					priceCell.setText("\uffe5" + CommonUtils.formatNumber(deal.getPrice()));
					cells.add(priceCell);
					ListCell titleCell = new ListCell();
					titleCell.setViewId(2131559303);
					titleCell.setViewType(0);
					// The deal's area name, when present, is appended to the title in parentheses.
					if (!TextUtils.isEmpty(deal.getAreaName())) {
						titleCell.setText(deal.getTitle() + "(" + deal.getAreaName() + ")");
					} else {
						titleCell.setText(deal.getTitle());
					}
					cells.add(titleCell);
					ListCell discountCell = new ListCell();
					discountCell.setViewId(2131559302);
					discountCell.setViewType(0);
					discountCell.setText(CommonUtils.formatNumber(deal.getDiscount()) + "\u6298");
					cells.add(discountCell);
					ListCell soldCell = new ListCell();
					soldCell.setViewId(2131559200);
					soldCell.setViewType(0);
					soldCell.setText(deal.getSoldText());
					cells.add(soldCell);
					row.setCells(cells);
					branchItems.add(row);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends the pending image requests only when there are any; onResume calls the data manager
	 * directly without this check.
	 */
	protected void requestImages() {
		if (imageRequests.size() > 0) {
			dataManager.requestImages(imageRequests, imageWidth, imageHeight);
		}
	}

	/**
	 * Maps the three tab container ids to tab 0, 1 or 2; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View view) {
		try {
			int tab;
			switch (view.getId()) {
				case 2131559341:
					tab = 0;
					break;
				case 2131559344:
					tab = 1;
					break;
				case 2131559346:
					tab = 2;
					break;
				default:
					tab = -1;
					break;
			}
			if (tab != -1) {
				toggleTab(tab);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e1);
		}
	}

	/**
	 * Decodes the default thumbnail and fixes the requested image size at 120 by 80 dp before the
	 * intent is read and the views are built. An empty cached address falls back to a fixed label.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903203);
		defaultImage = BitmapFactory.decodeResource(getResources(), 2130839302);
		imageWidth = CommonUtils.dipToPx(this, 120.0F);
		imageHeight = CommonUtils.dipToPx(this, 80.0F);
		readIntentData();
		initViews();
		addressText = SearchArgsCache.getAddress();
		if (addressText == null || "".equals(addressText)) {
			addressText = "\u5f53\u524d\u4f4d\u7f6e";
		}
		locationText.setText(addressText);
	}

	/**
	 * Cancels pending image requests and removes the listener before clearing the cache and
	 * recycling the default bitmap.
	 */
	@Override
	protected void onDestroy() {
		dataManager.cancelImageRequests(imageRequests);
		dataManager.removeListener(dataListener);
		clearImageCache();
		if (defaultImage != null && !defaultImage.isRecycled()) {
			defaultImage.recycle();
		}
		super.onDestroy();
	}

	/**
	 * While a menu is open, any key closes it and is consumed. With no menu open, Back (key code
	 * 4) closes a visible filter panel, and every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (menuLayout != null && menuLayout.getVisibility() == 0) {
			currentTab = -1;
			updateTabHighlight(currentTab);
			menuLayout.setVisibility(8);
		} else if (keyCode == 4 && filterPanel.getVisibility() == 0) {
			closeFilterPanel();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The listener is removed on every pause, so results arriving while the activity is paused are
	 * not delivered to it.
	 */
	@Override
	protected void onPause() {
		dataManager.cancelImageRequests(imageRequests);
		dataManager.removeListener(dataListener);
		super.onPause();
	}

	/**
	 * The listener is added before startSearch so the first search's results reach it. Later
	 * resumes only re-request images and do not search again.
	 */
	@Override
	protected void onResume() {
		dataManager.addListener(dataListener);
		dataManager.requestImages(imageRequests, imageWidth, imageHeight);
		if (firstResume) {
			startSearch();
			firstResume = false;
		}
		super.onResume();
	}
}
