/*
 * Builds and drives a nearby-search page as a RelativeLayout hosted by a
 * CellSearchArroundViewPager activity. The page has an eight-tile category grid, a search input
 * with a history list, and an inline POI result list. The constructor inflates the layout,
 * resolves the search center, wires the listener fields, loads history and builds the grid.
 * Searches go to SearchDispatcher as a SearchRequest with a type, the center, a keyword and page
 * 1, and results come back through onSearchResult on the UI thread. startFilterPage,
 * handleBackPressed, resume and showPoiResults switch the title bar, input, lists, scroll view and
 * category container between the category and input states; resume and pause must be called in
 * pairs so the hotel and group-buy listeners are added and removed together.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchDispatcher;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.filter.FilterItem;
import com.uu.engine.search.model.SearchRequest;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.region.District;
import com.uu.region.DistrictList;
import com.uu.lib.common.AccountSession;
import com.uu.storage.RegionRepository;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellSearchArroundResult;
import com.uu.uunavi.uicell.CellSearchArroundViewPager;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.RegionAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.hotel.CellHotelSearchListResult;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.HotelSearchParams;
import com.uu.uunavi.uicommon.MapCenterHolder;
import com.uu.uunavi.uicommon.ResultCenterHolder;
import com.uu.uunavi.uicommon.ReturnFlag;
import com.uu.uunavi.uicommon.SearchLocation;
import com.uu.uunavi.uicommon.SearchResultState;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchArroundActor extends RelativeLayout {

	/**
	 * Owning pager activity; it serves as the Context for inflating, dialogs and intents, and
	 * supplies window metrics, the title bar, the address and the isFromBottom flag.
	 */
	CellSearchArroundViewPager viewPager;
	
	private RelativeLayout searchInputLayout;
	EditText searchEditText;
	ListView suggestListView;
	View resultPanel;
	ListView resultListView;
	private Button searchButton;
	private LinearLayout categoryContainer;
	private ImageButton backButton;
	private TableLayout categoryTable;
	private ScrollView mainScrollView;
	private TextView titleText;
	LinearLayout resultsContainer;
	RelativeLayout emptyLayout;
	TextView emptyText;
	ArroundViewHolder viewHolder;
	
	LinearLayout sectionLayoutS;
	LinearLayout sectionLayoutT;
	LinearLayout sectionLayoutU;
	LinearLayout sectionLayoutV;
	LinearLayout sectionLayoutW;
	LinearLayout sectionLayoutX;
	LinearLayout sectionLayoutY;
	LinearLayout sectionLayoutZ;
	LinearLayout sectionLayoutA;
	LinearLayout sectionLayoutB;
	
	/**
	 * Non-null means showLoadingDialog or loadCurrentCity has created a dialog;
	 * dismissLoadingDialog sets it back to null so the next call builds a new one.
	 */
	LoadingDialog progressDialog;
	
	/**
	 * Set at the start of searchByInput and cleared by dismissLoadingDialog or by an empty
	 * keyword; while it is true, further input searches are ignored.
	 */
	boolean searching = false;

	// 当前搜索参数
	public final int MODE_KEYWORD = 0x02;
	/**
	 * Instance constants rather than static ones; startResultActivity compares searchMode with
	 * MODE_INPUT to decide whether to record history and highlight matches.
	 */
	public final int MODE_INPUT = 0x01;
	public final int MODE_CATEGORY = 0x03;
	/**
	 * Written by searchByTag (MODE_CATEGORY), searchByKeyword (MODE_KEYWORD) and searchByInput
	 * (MODE_INPUT).
	 */
	int searchMode;
	String searchKeyword = "";
	/**
	 * Read by openHotelList for HotelSearchParams and by startResultActivity as the "address"
	 * extra.
	 */
	String centerAddress;
	String searchTag = "";
	
	/**
	 * 搜索中心点
	 */
	GeoPoint searchCenter;
	/**
	 * loadRegionPoi requests group-buy data directly only when cityName is non-empty and cityCode
	 * is non-zero; loadCurrentCity fills cityCode from AccountSession.
	 */
	String cityName;
	int cityCode;
	
	/**
	 * Kept between calls to showPoiResults, so a call with a null result shows the previous list
	 * again.
	 */
	List poiInfoList;
	List cachedList = null;
	
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Set in the constructor from the display width; the initial zeros hold only until then.
	 */
	private int contentWidth = 0; // 内容宽度
	private int tileWidth = 0; // 分类格子宽度
	private int cellWidth = 0; // 分类Cell宽度
	private int dividerWidth = 1; // 分隔线宽度
	private int rowHeight = 0; // 分类条目高度
	
	FilterItem filterOne = new FilterItem();
	FilterItem filterTwo = new FilterItem();
	FilterItem filterThree = new FilterItem();
	FilterItem filterFour = new FilterItem();
	FilterItem filterFive = new FilterItem();
	
	private RelativeLayout.LayoutParams dividerParams;

	/**
	 * Passed to createCategorySection and stored as the R.id.sectionIndex and R.id.index tags, so
	 * the shared header and tile click listeners can tell the sections apart.
	 */
	private final int CATEGORY_FOOD = 1;
	private final int CATEGORY_HOTEL = 2;
	private final int CATEGORY_ENTERTAINMENT = 3;
	private final int CATEGORY_TAXI = 4;
	private final int CATEGORY_LIFE = 5;

	private Resources resources;

	/**
	 * District names from search history, followed by one "clear history" entry when there is any
	 * history; it backs historyAdapter.
	 */
	ArrayList<String> historyNames = new ArrayList<String>();
	/**
	 * 搜索历史结果列表
	 */
	private DistrictList searchHistory;
	RegionAdapter historyAdapter;
	/**
	 * 搜索结果列表数据
	 */
	List resultItems = new ArrayList();
	public final int pageSize = 20;
	
	SimpleModeAdapter resultAdapter;

	/**
	 * These field initializers run before the constructor body, so every listener exists by the
	 * time initViews attaches it; each one is given this view.
	 */
	private CityGroupBuyListener groupBuyListener = new CityGroupBuyListener(this);
	private HotelSearchListener hotelSearchListener = new HotelSearchListener(this);
	private View.OnClickListener hotelClickListener = new HotelClickListener(this);
	SearchListener poiSearchListener = new PoiResultListener(this);
	private View.OnClickListener groupBuyClickListener = new GroupBuyClickListener(this);
	SearchListener keywordSearchListener = new KeywordResultListener(this);
	private View.OnClickListener taxiClickListener = new TaxiClickListener(this);
	private DialogInterface.OnCancelListener progressCancelListener = new ProgressCancelListener(this);
	private View.OnClickListener categoryClickListener = new CategoryClickListener(this);
	private View.OnClickListener headerClickListener = new HeaderClickListener(this);
	private View.OnClickListener itemClickListener = new FilterItemClickListener(this);
	private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);
	private View.OnKeyListener searchKeyListener = new SearchKeyListener(this);
	private DialogInterface.OnCancelListener dialogCancelListener = new DialogCancelListener(this);
	private AdapterView.OnItemClickListener suggestItemClickListener = new HistoryItemClickListener(this);
	private AdapterView.OnItemClickListener resultItemClickListener = new ResultItemClickListener(this);
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	private View.OnTouchListener searchTouchListener = new SearchTouchListener(this);
	
	/**
	 * Order matters here: viewPager must be set before getSearchCenter, which reads isFromBottom,
	 * and before initViews, which uses it as Context. initViews must run before loadSearchHistory,
	 * which sizes suggestListView, and the widths must be computed before initCategoryGrid and
	 * createCategorySection use them.
	 */
	public SearchArroundActor(Context context, AttributeSet attrs, CellSearchArroundViewPager aParent) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_arround_view, this,
				true);

		viewPager = aParent;
		// Fills displayMetrics with the window's display size; the widths below are derived from
		// its widthPixels.
		viewPager.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		searchCenter = getSearchCenter();
		// Publishes the resolved center through MapCenterHolder as soon as it is known.
		MapCenterHolder.setCenter(searchCenter);
		emptyLayout = (RelativeLayout) findViewById(R.id.search_empty_layout);
		emptyText = (TextView) emptyLayout.findViewById(R.id.adapter_loading_psg);
		
		initViews();

		// Worked example: on a 1080-pixel-wide display where dipToPx(aParent, 20) returns 60,
		// contentWidth is 1020, tileWidth 1020/3 = 340 and cellWidth 1020/4 = 255, using integer
		// division.
		contentWidth = displayMetrics.widthPixels - CommonGeoUtils.dipToPx(aParent, 20);
		tileWidth = (displayMetrics.widthPixels - CommonGeoUtils.dipToPx(aParent, 20)) / 3;
		cellWidth = (displayMetrics.widthPixels - CommonGeoUtils.dipToPx(aParent, 20)) / 4;
		dividerWidth = 1;
		rowHeight = CommonGeoUtils.dipToPx(aParent, 42);
		
		// One shared params object sized contentWidth by one pixel; it is reused for every
		// horizontal divider line in the category sections.
		dividerParams = new RelativeLayout.LayoutParams(contentWidth, dividerWidth);
		
		resources = getResources();

		loadSearchHistory();
		initCategoryGrid();
		loadDataInBackground();

		// The title is a fixed prefix followed by the pager's address field.
		titleText.setText("在“" + aParent.address);
	}

	/**
	 * Listeners are added here and removed in pause, so city and login callbacks only reach this
	 * view while it is active.
	 */
	public void resume() {
		HotelEngine.getInstance().addListener(hotelSearchListener);
		GroupBuyDataManager.getInstance().addListener(groupBuyListener);
		// ReturnFlag is cleared after the reset, so the page returns to the category state once
		// for each time the flag is set.
		if(ReturnFlag.isSet()){
			searchInputLayout.setVisibility(View.GONE);
			searchEditText.setText("");
			suggestListView.setVisibility(View.GONE);
			viewPager.titleBar.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
			resultPanel.setVisibility(View.GONE);
			mainScrollView.setVisibility(View.VISIBLE);
			categoryContainer.setVisibility(View.VISIBLE);
			ReturnFlag.set(false);
		}
	}

	/**
	 * Builds one category block: a heading tile on the left and a grid of filter tiles on the
	 * right. Tiles hold the filter names, a "more" tile at index == count, and blank tiles past
	 * it. When there are more than five filters, a three-column overflow grid is added below. Each
	 * tile carries the category and its filter index as tags for itemClickListener.
	 */
	final LinearLayout createCategorySection(List filters,
			int category) {
		LinearLayout sectionLayout = new LinearLayout(viewPager);
		sectionLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout subLayout = new LinearLayout(viewPager);
		subLayout.setLayoutParams(layoutParams);
		subLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater cateLayoutInflater = LayoutInflater.from(viewPager);
		View categoryView = cateLayoutInflater.inflate(
				R.layout.search_category_heading_widget, null);
		RelativeLayout headingWidget = (RelativeLayout) categoryView
				.findViewById(R.id.heading_layout);
		TextView categoryName = (TextView) categoryView
				.findViewById(R.id.category_name);
		ImageView categoryIcon = (ImageView) categoryView
				.findViewById(R.id.category_icon);
		switch (category) {
		case CATEGORY_FOOD:
			categoryName.setText("美食");
			categoryName.setTextColor(resources.getColor(R.color.category_bg_3));
			categoryIcon.setImageResource(R.drawable.search_food_icon);
			break;
		case CATEGORY_HOTEL:
			categoryName.setText("酒店");
			categoryName.setTextColor(resources.getColor(R.color.category_bg_2));
			categoryIcon.setImageResource(R.drawable.search_hotel_icon);
			break;
		case CATEGORY_ENTERTAINMENT:
			categoryName.setText("休闲娱乐");
			categoryName.setTextColor(resources.getColor(R.color.category_bg_1));
			categoryIcon.setImageResource(R.drawable.search_ktv_icon);
			break;
		case CATEGORY_TAXI:
			categoryName.setText("汽车交通");
			categoryName.setTextColor(resources.getColor(R.color.category_bg_5));
			categoryIcon.setImageResource(R.drawable.search_car_icon);
			break;
		case CATEGORY_LIFE:
			categoryName.setText("生活");
			categoryName.setTextColor(resources.getColor(R.color.category_bg_4));
			categoryIcon.setImageResource(R.drawable.search_life_icon);
			break;
		default:
			break;
		}
		headingWidget.getLayoutParams().width = tileWidth;
		// The heading spans three rows plus the two one-pixel divider lines drawn between them.
		headingWidget.getLayoutParams().height = rowHeight * 3 + 2;
		// The heading click listener reads the category from this tag.
		headingWidget.setTag(R.id.index, category);
		headingWidget.setOnClickListener(headerClickListener);
		subLayout.addView(categoryView);

		LinearLayout gridLayout = new LinearLayout(viewPager);
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		View divider = null;
		int count = filters.size();
		// Rows of two tiles: with 2 filters there are 2 rows (indices 0 to 3, where 2 is "more"
		// and 3 is blank); with 3 filters there are 2 rows (3 is "more"); with 4 or more filters
		// there are 3 rows (indices 0 to 5). With 0 filters, one row holds "more" and a blank
		// tile.
		int counts = count > 3 ? 3 : count / 2 + 1;
		for (int i = 0; i < counts; i++) {
			LinearLayout lLayout = new LinearLayout(viewPager);
			for (int j = 0; j < 2; j++) {
				int index = i * 2 + j;
				View v = LayoutInflater.from(viewPager).inflate(R.layout.search_category_gridview_item_widget2, null);
				divider = v.findViewById(R.id.divider);
				divider.getLayoutParams().width = dividerWidth;
				divider.getLayoutParams().height = rowHeight;
				RelativeLayout tileLayout = (RelativeLayout) v.findViewById(R.id.category_item_tile_layout);
				TextView txt = (TextView) v.findViewById(R.id.category_item_name);
				
				// The tile right after the last filter becomes "more"; any later tile stays blank.
				if (index == count) {
					txt.setText("更多");
					txt.setTextColor(getResources().getColor(R.color.category_cell_title));
				} else if(index>count){
					txt.setText("");
				} else {
					// Filters flagged "hot" get red text; the others keep the layout's default
					// color.
					if(((FilterItem)filters.get(index)).getFlag()!=null&&"hot".equals(((FilterItem)filters.get(index)).getFlag())){
						txt.setTextColor(Color.parseColor("#e60000"));
					} 
					txt.setText(((FilterItem)filters.get(index)).getName());
				}
				tileLayout.setTag(R.id.sectionIndex, category);//首页分类
				tileLayout.setTag(R.id.index, index);// 子分类
				tileLayout.getLayoutParams().width = tileWidth;
				tileLayout.getLayoutParams().height = rowHeight;
				// Only real filters and the "more" tile respond to clicks; blank tiles get no
				// listener.
				if (index <= count) {
					tileLayout.setOnClickListener(itemClickListener);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						tileWidth, rowHeight,1);
				lLayout.addView(v,params);
			}
			gridLayout.addView(lLayout);
			// 添加分割线
			if (i < 2) {
				View lineView = new View(viewPager);
				lineView.setBackgroundColor(Color.parseColor("#b4b4b4"));
				gridLayout.addView(lineView, dividerParams);
			}
		}
		subLayout.addView(gridLayout);
		sectionLayout.addView(subLayout);
		// 分类块下面的分割线
		View lineView = new View(viewPager);
		lineView.setBackgroundColor(Color.parseColor("#b4b4b4"));
		// Only the life section gets a line below its first block; the line comes before any
		// overflow grid.
		if (category == CATEGORY_LIFE) {
			sectionLayout.addView(lineView, dividerParams);
		}
		// More than five filters means indices 0 to 5 are used up in the two-column grid, so the
		// rest continue from index 6 in rows of three.
		if (count > 5) {
			LinearLayout gridLayout2 = new LinearLayout(viewPager);
			gridLayout2.setOrientation(LinearLayout.VERTICAL);
			// 添加余下的子分类
			for (int i = 0; i < ((count - 6) / 3 + 1); i++) {
				LinearLayout lLayout2 = new LinearLayout(viewPager);
				for (int j = 0; j < 3; j++) {
					int index = i * 3 + 6 + j;
					View v = LayoutInflater.from(viewPager).inflate(
							R.layout.search_category_gridview_item_widget2, null);
					divider = v.findViewById(R.id.divider);
					// The first tile in each overflow row hides its left divider; the other two
					// show one.
					if(j==0){
						divider.setVisibility(View.GONE);
					}else {
						divider.setVisibility(View.VISIBLE);
						divider.getLayoutParams().width = dividerWidth;
						divider.getLayoutParams().height = rowHeight;
					}
					RelativeLayout tileLayout = (RelativeLayout) v.findViewById(R.id.category_item_tile_layout);
					TextView txt = (TextView) v.findViewById(R.id.category_item_name);
					if (index == count) {
						txt.setText("更多");
						txt.setTextColor(getResources().getColor(R.color.category_cell_title));
					} else if(index>count){
						txt.setText("");
					}else {
						if(((FilterItem)filters.get(index)).getFlag()!=null&&"hot".equals(((FilterItem)filters.get(index)).getFlag())){
							txt.setTextColor(Color.parseColor("#e60000"));
						} 
						txt.setText(((FilterItem)filters.get(index)).getName());
					}
					tileLayout.setTag(R.id.sectionIndex, category);//首页分类
					tileLayout.setTag(R.id.index, index);// 子分类
					tileLayout.getLayoutParams().width = tileWidth;
					tileLayout.getLayoutParams().height = rowHeight;
					if (index <= count) {
						tileLayout.setOnClickListener(itemClickListener);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							tileWidth, rowHeight,1);//用以格子能平分整行
					lLayout2.addView(v,params);
				}
				gridLayout2.addView(lLayout2);
				// 添加分割线
				if (i < (count -6) / 3) {
					View lineView2 = new View(viewPager);
					lineView2.setBackgroundColor(Color.parseColor("#b4b4b4"));
					gridLayout2.addView(lineView2, dividerParams);
				}
			}
			sectionLayout.addView(gridLayout2);
		}
		return sectionLayout;
	}

	/**
	 * 获取搜索中心点，已保存的位置无效时使用当前定位点
	 * @return
	 */
	final GeoPoint getSearchCenter(){
		GeoPoint point = SearchLocation.getLocation();
		// The stored location is replaced when it is missing or invalid, or when the pager came
		// from the bottom. The replacement is written back to SearchLocation, so later calls reuse
		// it.
		if(point == null || !point.isValid()||viewPager.isFromBottom){
			point = CellSearchArroundViewPager.getLocationPoint();
			SearchLocation.setLocation(point);
		}
		return point;
	}
	
	/**
	 * Runs LoadDataTask on a new thread; the constructor does not wait for it.
	 */
	private void loadDataInBackground() {
		new Thread(new LoadDataTask(this)).start();
	}

	/**
	 * Builds two TableRows of four tiles, using index i * 4 + j from 0 to 7. Tiles 0, 2 and 3 have
	 * their own listeners (group buy, hotel, taxi). All others share categoryClickListener and
	 * carry a label in R.id.sectionIndex and comma-separated keywords in R.id.key.
	 */
	private void initCategoryGrid() {
		categoryTable.setStretchAllColumns(true);

		for (int i = 0; i < 2; i++) {
			TableRow aRow = new TableRow(viewPager);
			for (int j = 0; j < 4; j++) {
				int index = i * 4 + j;
				View v = LayoutInflater.from(viewPager).inflate(
						R.layout.search_category_widget, null);
				RelativeLayout wLayout = (RelativeLayout) v
						.findViewById(R.id.category_main_widget);
				ImageView ivImage = (ImageView) v
						.findViewById(2131560576);
				TextView iTxt = (TextView) v.findViewById(R.id.category_title);
				switch (index) {
				case 0:
					// 团购
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_tuangou_icon));
					iTxt.setText("团购");
					break;
				case 1:
					// 美食
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_food_icon));
					iTxt.setText("美食");
					ivImage.setTag(R.id.sectionIndex, "美食");
					ivImage.setTag(R.id.key, "美食");
					break;
				case 2:
					// 酒店
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_hotel_icon));
					iTxt.setText("订酒店");
					break;
				case 3:
					// 打车
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_taxi_icon));
					iTxt.setText("打车");
					break;
				case 4:
					// 停车场
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_parking_icon));
					iTxt.setText("停车场");
					ivImage.setTag(R.id.sectionIndex, "停车场");
					ivImage.setTag(R.id.key, "停车场,停车区");
					break;
				case 5:
					// 加油站
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_gas_station_icon));
					iTxt.setText("加油站");
					ivImage.setTag(R.id.sectionIndex, "加油站");
					ivImage.setTag(R.id.key, "加油站,加气站,加电站");
					break;
				case 6:
					// ATM
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_atm_icon));
					iTxt.setText("ATM");
					ivImage.setTag(R.id.sectionIndex, "ATM");
					ivImage.setTag(R.id.key, "ATM");
					break;
				case 7:
					// 公交
					ivImage.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.search_category_bus_icon));
					iTxt.setText("公交站");
					ivImage.setTag(R.id.sectionIndex, "公交站");
					ivImage.setTag(R.id.key, "地铁站,地铁出入口,公交车站");
					break;
				default:
					break;
				}
				// Each tile asks for cellWidth with weight 1, and setStretchAllColumns lets the
				// four columns share the row width.
				wLayout.setLayoutParams(new TableRow.LayoutParams(cellWidth,
						LayoutParams.WRAP_CONTENT, 1f));

				if (index == 0) {
					ivImage.setOnClickListener(groupBuyClickListener);
				} else if (index == 3) {
					ivImage.setOnClickListener(taxiClickListener);
				} else if (index == 2) {
					ivImage.setOnClickListener(hotelClickListener);
				} else {
					ivImage.setOnClickListener(categoryClickListener);
				}
				aRow.addView(v);
			}
			TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			categoryTable.addView(aRow, layoutParams);
		}
	}

	final void showLoadingDialog() {
		// Does nothing while a dialog already exists, so repeated calls neither stack dialogs nor
		// start extra timeout threads.
		if (progressDialog == null) {
			progressDialog = UIActivity.getDialog(viewPager,
					resources.getString(R.string.solvevel_attention),
					resources.getString(R.string.solvevel_progress_loading),
					true, true, progressCancelListener);
			progressDialog.setCanceledOnTouchOutside(false);
			// The timeout task gets its own thread and runs alongside the visible dialog.
			new Thread(new LoadingDialogTimeoutTask(this)).start();
		}
	}
	
	/**
	 * Shows the loading dialog and starts loading the city's group-buy data, but only if no dialog
	 * exists yet. From the bottom entry it uses the account session's current city; otherwise it
	 * goes through loadRegionPoi.
	 */
	final void loadCurrentCity() {
		if (progressDialog == null) {
			progressDialog = UIActivity.getDialog(viewPager,
		        resources.getString(R.string.solvevel_attention),
		        resources.getString(R.string.solvevel_progress_loading),
		        true, true, progressCancelListener);
			progressDialog.setCanceledOnTouchOutside(false);
			if(viewPager.isFromBottom){
				AccountSession info = AccountSession.getInstance();
				// With no session there is nothing to request, so the dialog is dismissed right
				// away.
				if(info == null) {
					dismissLoadingDialog();
				} else {
					GroupBuyDataManager.getInstance().requestData(AccountSession.getCurrentCity().getCityName());
					// Recording the city code here lets a later loadRegionPoi skip resolving the
					// city, provided cityName is also set.
					cityCode = info.getCurrentCityCode(); 
				}
			} else {
				loadRegionPoi();
			}
		}
	}

    private void loadRegionPoi() {
        // When the city code and name are already known, the city is requested directly. Otherwise
        // the city is resolved on a background thread first.
        if (cityCode != 0 && !TextUtils.isEmpty(cityName)) {
	        GroupBuyDataManager.getInstance().requestData(cityName);
        } else {
			new Thread(new LoadRegionTask(this)).start();
        }
    }

	/**
	 * 跳转到酒店列表界面
	 */
	final void openHotelList() {
		// check if the activity is opened
		if (UIActivity.IsActivityOpened(CellHotelSearchListResult.class)) {
			UIActivity
					.ExitToActivityBefore(CellHotelSearchListResult.class);
		}

		Intent openHotelList = new Intent(viewPager,
				CellHotelSearchListResult.class);
		openHotelList.putExtra("searchType", "arround");
		HotelSearchParams.setAddress(centerAddress);
		// Uses the center stored in SearchLocation, which getSearchCenter keeps up to date, rather
		// than the searchCenter field.
		HotelSearchParams.setCenter(SearchLocation.getLocation());
		viewPager.startActivity(openHotelList);
	}

	final void showEmptyResult() {
		// Shows the empty-state layout with a fixed "no results" message.
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText("未搜索到结果");
	}

	/**
	 * Runs the onPreInit hook first, then looks up the views and attaches the listener fields.
	 * Both list views get their own HistoryListTouchListener instance.
	 */
	private void initViews() {
		onPreInit();
		searchInputLayout = (RelativeLayout) findViewById(R.id.search_input_layout);
		searchEditText = (EditText) findViewById(R.id.search_edit);
		searchEditText.setOnKeyListener(searchKeyListener);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnTouchListener(searchTouchListener);
		
		suggestListView = (ListView) findViewById(R.id.search_suggest_list);
		suggestListView.setOnItemClickListener(suggestItemClickListener);
		suggestListView.setOnTouchListener(new HistoryListTouchListener(this));
		resultPanel = (View) findViewById(R.id.search_resutl_panel);
		
		resultListView = (ListView) findViewById(R.id.search_result_list);
		resultListView.setOnItemClickListener(resultItemClickListener);
		resultListView.setOnTouchListener(new HistoryListTouchListener(this));
		
		searchButton = (Button) findViewById(R.id.btn_search_go);
		searchButton.setOnClickListener(searchClickListener);
		
		categoryContainer = (LinearLayout) findViewById(R.id.category_container);
		titleText = (TextView) findViewById(R.id.title_text);
		DisplayMetrics metrics = new DisplayMetrics();
		viewPager.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Caps the title at the screen width minus the pixel size of 120 dp, leaving space for the
		// buttons beside it.
		titleText.setMaxWidth(metrics.widthPixels - CommonGeoUtils.dipToPx(viewPager, 120f));
		mainScrollView = (ScrollView) findViewById(R.id.main_layout);
		resultsContainer = (LinearLayout) findViewById(R.id.keyword_layout);
		categoryTable = (TableLayout) findViewById(R.id.keyword_category_tb_layout);
		sectionLayoutS = (LinearLayout) findViewById(R.id.section_layout_S);
		sectionLayoutU = (LinearLayout) findViewById(R.id.section_layout_U);
		sectionLayoutW = (LinearLayout) findViewById(R.id.section_layout_W);
		sectionLayoutY = (LinearLayout) findViewById(R.id.section_layout_Y);
		sectionLayoutA = (LinearLayout) findViewById(R.id.section_layout_A);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	/**
	 * Returns true only when the search-input state was shown, meaning the pager's title bar was hidden.
	 * In that case it restores the category page and consumes the back press.
	 */
	public boolean handleBackPressed() {
        boolean interrupted = false;
        // A hidden title bar marks the input state, because startFilterPage and showPoiResults are
        // the shown code paths that hide it.
        if (viewPager.titleBar.getVisibility() == View.GONE) {
        	viewPager.titleBar.setVisibility(View.VISIBLE);
        	searchEditText.setText("");
        	hideKeyboard();
        	emptyLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			searchInputLayout.setVisibility(View.GONE);
			suggestListView.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			mainScrollView.setVisibility(View.VISIBLE);
        	categoryContainer.setVisibility(View.VISIBLE);
            interrupted = true;
        }
        return interrupted;
    }

    public void hideKeyboard() {
        // Uses the edit text's window token, so the call only acts on a keyboard opened for this
        // window.
        InputMethodManager imm = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

	/**
	 * When the input is already showing, this leaves to the entry activity. Otherwise it hides the
	 * pager's title bar, shows the input with the history list, and brings up the keyboard.
	 */
	public void startFilterPage() {
		if (searchInputLayout.getVisibility() == View.VISIBLE) {
			UIActivity.ExitToActivity(ActivityStack.getLastActivityClass());
		} else {
			viewPager.titleBar.setVisibility(View.GONE);
			searchInputLayout.setVisibility(View.VISIBLE);
			searchEditText.requestFocus();
			suggestListView.setVisibility(View.VISIBLE);
			mainScrollView.setVisibility(View.GONE);
			categoryContainer.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) viewPager
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's state instead of forcing it open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Hides the keyboard and launches CellSearchArroundResult with the current keyword, tag,
	 * address, center and the given mode as "searchType". Any exception is printed and the launch
	 * is skipped.
	 */
	public void startResultActivity(int mode) {
		try {
			
			hideKeyboard();
			Intent intent = new Intent(viewPager, CellSearchArroundResult.class);
			// Only typed searches are saved to history group 2, the group loadSearchHistory reads,
			// and only they ask for highlighting.
			if(searchMode == MODE_INPUT) {
				RegionRepository.addHistory(2, searchTag);
				intent.putExtra("isNeedHightLight", true);
			} else {
				intent.putExtra("isNeedHightLight", false);
			}
			intent.putExtra("searchTagName", searchTag);
			intent.putExtra("searchKeywords", searchKeyword);
			intent.putExtra("address", centerAddress);
			intent.putExtra("isShowSearchCentrePoi", true);
			intent.putExtra("searchType", mode);
			// The coordinates and ResultCenterHolder are set only when a center exists; otherwise
			// the intent carries no lat/lon extras.
			if(searchCenter!=null){
				intent.putExtra("lat", searchCenter.getLatitude());
				intent.putExtra("lon", searchCenter.getLongitude());
				ResultCenterHolder.setCenter(searchCenter);
			}
			if (UIActivity.IsActivityOpened(CellSearchArroundResult.class)) {
				UIActivity
						.ExitToActivityBefore(CellSearchArroundResult.class);
			}
			// Resets the shared result state to display mode 1 and the first page before each
			// launch.
			SearchResultState.setDisplayMode(1);
			SearchResultState.setPageIndex(0);
			viewPager.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results are dropped when the input is empty or the history list is showing, because the user
	 * has left or changed the search. poiInfoList is kept from the previous call only when no
	 * result is given.
	 */
	public void showPoiResults(PoiResult result) {
		try {
			if ("".equals(searchEditText.getText().toString().trim())){
				return;
			}
			if (suggestListView.getVisibility()==View.VISIBLE){
				return;
			}
			// Clearing the list here means a call with no data ends with an empty adapter list and
			// the empty-state message.
			resultItems.clear();
			suggestListView.setVisibility(View.GONE);
			viewPager.titleBar.setVisibility(View.GONE);
			resultsContainer.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			resultPanel.setVisibility(View.VISIBLE);
			// A null result keeps the previous poiInfoList. A result without a normal form sets
			// the list to null, which leads to the empty state.
			if (result != null) {
				PoiNormalResult normalResult = result.asNormalResult();
				poiInfoList = normalResult != null ? normalResult.getPoiInfoList() : null;
			}

			if (poiInfoList != null && poiInfoList.size() > 0) {// 有数据时
				emptyLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				// Each POI becomes a type-4 row with four cells: a 1-based index such as "3." for
				// the third entry, the name highlighted by searchTag, the address, and the
				// formatted distance.
				for (int i = 0; i < poiInfoList.size(); i++) {
					PoiInfo poiInfoResult = (PoiInfo) poiInfoList.get(i);
					ListRow region = new ListRow();
					region.setType(4);
					region.setLayoutId(R.layout.search_result_list_poi_row);
					region.setSelectable(true);
					List cells = new ArrayList();
					ListCell cell = new ListCell();// 序号
					cell.setViewId(R.id.grid_poi_item_index);
					cell.setVisibility(0);
					cell.setText((i + 1) + ".");
					cells.add(cell);

					cell = new ListCell();// 标题
					cell.setViewId(R.id.search_result_item_icon_title);
					cell.setVisibility(0);
					cell.setHighlight(true);
					cell.setHighlightKeyword(searchTag);
					cell.setText(poiInfoResult.getName());
					cells.add(cell);

					cell = new ListCell();
					cell.setViewId(R.id.search_result_item_address);
					cell.setVisibility(0);
					cell.setText(poiInfoResult.getAddress());
					cells.add(cell);

					cell = new ListCell();
					cell.setViewId(R.id.search_result_item_distance);
					cell.setVisibility(0);
					cell.setText(CommonGeoUtils.formatDistance(poiInfoResult.getDistance()));
					cells.add(cell);
					region.setCells(cells);
					resultItems.add(region);
				}
				// A new adapter is built over resultItems on every call, and the list is scrolled
				// back to the first row.
				resultAdapter = new SimpleModeAdapter(viewPager, resultItems);
				resultListView.setAdapter(resultAdapter);	
				resultListView.smoothScrollToPosition(0);
				
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("未搜索到结果");
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onSearchResult(PoiSearchRequest aRequest,
			PoiResult aResult,SearchStatus aStatus) {
		// runOnUiThread makes the handling run on the UI thread whichever thread delivers the
		// callback; it runs at once if already on that thread.
		viewPager.runOnUiThread(new SearchResultTask(this, aRequest, aStatus, aResult));
	}

	/**
	 * Shows the shared UIActivity dialog and sends a type-7 search for the first page. It changes
	 * searchMode only, so searchKeyword and searchTag keep their previous values.
	 */
	protected void searchByTag(String keyword) {
		GeoPoint center = getSearchCenter();
		
		UIActivity.showDialog(viewPager,
				getResources().getString(R.string.solvevel_attention),
				getResources().getString(R.string.solvevel_progress_loading), true,
				true, dialogCancelListener);
		searchMode = MODE_CATEGORY;
		SearchRequest request = new SearchRequest();
		request.setType(7);
		request.setCenter(center);
		request.setKeyword(keyword);
		request.setPage(1);
		SearchDispatcher.search(request);
	}

	/**
	 * Counterpart to resume; it removes the same two listener instances that resume added.
	 */
	public void pause() {
		HotelEngine.getInstance().removeListener(hotelSearchListener);
		GroupBuyDataManager.getInstance().removeListener(groupBuyListener);
	}
	
	/**
	 * Sends a type-5 request through the SearchRequest constructor. Unlike searchByInput, it shows
	 * no dialog and does not check the searching flag.
	 */
	protected void searchByKeyword(String keyword) {
		GeoPoint center = getSearchCenter();
		searchKeyword = keyword;
		searchTag = keyword;
		searchMode = MODE_KEYWORD;
		SearchRequest request = new SearchRequest(5);
		request.setKeyword(keyword);
		request.setPage(1);
		request.setCenter(center);
		SearchDispatcher.search(request);
	}
	
	/**
	 * Reads the trimmed input and sends a type-6 search for the first page. On success the
	 * searching flag stays set until dismissLoadingDialog clears it.
	 */
	protected void searchByInput() {
		if (!searching) {
			searching = true;
			String keyword = searchEditText
					.getEditableText().toString().trim();

			if (!"".equals(keyword) && keyword != null) {
				GeoPoint center = getSearchCenter();				
				UIActivity.showDialog(viewPager,
						getResources().getString(R.string.solvevel_attention),
						getResources().getString(R.string.solvevel_progress_searching),
						true, true, dialogCancelListener);
				
			    searchKeyword = keyword;
			    searchTag = keyword;
			    this.searchMode = MODE_INPUT;
			    SearchRequest request = new SearchRequest();
			    request.setType(6);
			    request.setCenter(center);
			    request.setKeyword(searchKeyword);
			    request.setPage(1);
				SearchDispatcher.search(request);
			} else {
				UIActivity.showToast(R.string.solvevel_search_key_null1);
				searching = false;
			}
		}
	}

	protected void onPreInit() {
	}
	
	/**
	 * Rebuilds historyNames from history group 2 in place; the list is handed to the adapter only
	 * once, and later calls rely on notifyDataSetChanged.
	 */
	protected void loadSearchHistory(){
		searchHistory = RegionRepository.getHistory(2);
		historyNames.clear();
		if (searchHistory.getCount() > 0) {
			District[] districts = searchHistory.getDistricts();
			for (int i = 0; i < districts.length; i++) {
				historyNames.add(districts[i].getName());
			}
			historyNames.add(getResources().getString(R.string.search_arround_clear_history));
		}
		// Height is (50 dp in pixels + divider height) × entries. For example, three names plus
		// the clear entry at 150 px and a 2 px divider give 152 × 4 = 608; with no history the
		// height is 0.
		suggestListView.getLayoutParams().height = (CommonGeoUtils.dipToPx(viewPager, 50) + suggestListView.getDividerHeight()) * historyNames.size();
		if(historyAdapter==null){
			historyAdapter = new RegionAdapter(viewPager, historyNames);
			suggestListView.setAdapter(historyAdapter);
		}
		else{
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Closes both the shared UIActivity dialog used by the searches and the local progressDialog,
	 * then clears the searching guard.
	 */
	protected void dismissLoadingDialog() {
		UIActivity.closeDialog();
		searching = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only when handleBackPressed restored the category page; otherwise
			// the default handling runs.
			return handleBackPressed() ? true : super.onKeyDown(keyCode, event);
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On regaining focus, leftover dialogs are closed and history is reloaded, so searches
		// saved by startResultActivity show up in the list.
		if(hasFocus){
			// 取消对话框显示
			dismissLoadingDialog();
			loadSearchHistory();
			if(historyAdapter!=null){
				historyAdapter.notifyDataSetChanged();
			}
		}
	}
}
