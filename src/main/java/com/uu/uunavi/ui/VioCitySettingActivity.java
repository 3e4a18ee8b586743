/*
 * Lets the user pick a province, city or county from the shared AreaRepository.areas list, from a
 * keyword search, from recently used cities or from the last AMap location fix. Every pick path
 * ends the same way. RouteState.storeRoute and CityHistoryFacade.saveUsedCity record the chosen
 * ViolationArea under comeFromType, then finishWithResult closes the screen once. The province
 * ExpandableListView sits inside a ScrollView, so its height is set by hand from itemHeight and
 * the divider height whenever its rows change. headerOffset, taken from the used-city list height,
 * lets scrollToGroup work out where a province row lies. onCreate sets itemHeight and comeFromType
 * before initViews and loadGroups, which read them.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteState;
import com.uu.uunavi.biz.history.CityHistoryFacade;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.poi.PoiQuery;
import com.uu.uunavi.biz.poi.PoiTreeNode;
import com.uu.uunavi.biz.vehicle.VehicleQuery;
import com.uu.uunavi.biz.violation.AreaRepository;
import com.uu.uunavi.biz.violation.SearchResult;
import com.uu.uunavi.biz.violation.ViolationArea;
import com.uu.uunavi.ui.adapter.AlbumListAdapter;
import com.uu.uunavi.ui.adapter.CityGroupAdapter;
import com.uu.uunavi.ui.adapter.CityGroupAdapter.CityChild;
import com.uu.uunavi.ui.adapter.CityGroupAdapter.CityGroup;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.TextItem;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class VioCitySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built by locateCity from the last location fix, and null when there is none;
	 * selectCurrentLocation reads its keyword as the city title and its page index (the parsed
	 * city code) as the position.
	 */
	public PoiQuery currentCity;

	/**
	 * Parallel to usedItems: entry i is the area shown in row i of the used-city list, so
	 * onUsedCitySelected can map a row position back to an area.
	 */
	private List<ViolationArea> searchCities = new ArrayList<ViolationArea>();

	// province and city expandable list attr
	private CityGroupAdapter groupAdapter;

	// search floor attr 
	private LinearLayout useLayout;
	private List<ListHolder> usedItems;
	private ListView useList;
	private List<ListHolder> usedCities = new ArrayList<ListHolder>();
	private AlbumListAdapter usedAdapter;

	private AMapLocation locationInfo;//定位信息
	public String locationCityName;//当前定位的城市名称
	private EditText searchInput;//搜索框
	private RelativeLayout searchResultLayout;//搜索结果面板
	private ArrayList<ListHolder> searchItems = new ArrayList<ListHolder>();//搜索匹配的结果
	/**
	 * Pixel distance from the top of the scroll content to the first province row: the used-city
	 * list height plus the head height, set in setUsedListHeight and read by scrollToGroup.
	 */
	public int headerOffset;
	public int itemHeight;
	private ScrollView scrollView;
	public ExpandableListView cityListView;
	private ListView searchList;
	/**
	 * Province clicked last, -1 before any click; passed to ViewUtil.toggleGroupExpansion as the
	 * previously selected group.
	 */
	public int selectedGroup = -1;
	private SearchResult searchResult;//当前搜索结果
	public int comeFromType;//调用该页面时入参标示
	private ArrayList<CityGroup> groups;

	/**
	 * Makes finishWithResult run its body only once per resume; onResume sets it back to false.
	 */
	public boolean finishing = false;


	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {
			onGroupSelected(groupPosition);
			// Returning true consumes the click, so the list does not expand or collapse the group
			// on its own; onGroupSelected does that through ViewUtil.
			return true;
		}
	};
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {
			// Inside a ScrollView the list cannot size itself, so its height is set to count rows
			// of itemHeight plus count-1 dividers; getCount covers every visible group and child
			// row, e.g. 3 rows of 60px with 1px dividers give 3*60 + 2*1 = 182px.
			int listViewHeight = cityListView.getDividerHeight() * (cityListView.getCount() - 1) + itemHeight * cityListView.getCount();
			cityListView.getLayoutParams().height = listViewHeight;
		}
	};
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
		@Override
		public void onGroupCollapse(int groupPosition) {
			// Same sizing as on expand, recomputed from the smaller row count after a group
			// collapses.
			int listViewHeight = itemHeight * cityListView.getCount() + (cityListView.getCount() - 1) * cityListView.getDividerHeight();
			cityListView.getLayoutParams().height = listViewHeight;
		}
	};

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
			onChildSelected(groupPosition, childPosition);
			// Consumes the click so only onChildSelected reacts to it.
			return true;
		}

	};

	// 搜索列表内容显示监听事件
	private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
			onSearchResultSelected(position);
		}
	};
	private AdapterView.OnItemClickListener usedItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
			onUsedCitySelected(position);
		}
	};
	private TextWatcher searchTextWatcher = new TextWatcher() {

		// Latest text reported by the callbacks; onTextChanged runs before afterTextChanged, so
		// the filter sees the new text.
		private CharSequence text;

		@Override
		public void afterTextChanged(Editable s) {
			// 按关键字过滤城市
			filterCities(text);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			text = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			text = s;
		}
	};

	//关闭软键盘方法一
	public void hideSoftInput() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view has focus; the catch then prints the
			// exception and the keyboard is left as it is.
			inputMethodManager.hideSoftInputFromWindow(VioCitySettingActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			VioCitySettingActivity.this.hideSoftInput();
			// Returning false lets the list still scroll and handle clicks after the keyboard is
			// hidden.
			return false;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_setting);
		// Read before initViews and loadGroups because every list height they compute uses it.
		itemHeight = (int) getResources().getDimension(R.dimen.dimen_city_height);
		// -1 when the caller sent no comeFromType; the values 5 and 3 pick their own titles in
		// initViews, and 5 also skips setResult in finishWithResult.
		comeFromType = getIntent().getIntExtra("comeFromType", -1);
		this.initViews();
		loadGroups();
	}

	protected void onResume() {
		super.onResume();
		// Allows a later pick to finish the activity again after it comes back to the foreground.
		finishing = false;
	}

	/**
	 * 关闭键盘
	 */
	private void hideSearchKeyboard() {
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// 页面退出关闭
		hideSearchKeyboard();
		super.onPause();
	}

	/**
	 * 按关键字过滤城市
	 * @param cs 搜索内容
	 */
	void filterCities(CharSequence cs) {
		// Trimmed so that input made only of spaces counts as empty and brings back the used-city
		// list.
		String keyword = cs.toString().trim();
		if ("".equals(keyword)) {
			searchResultLayout.setVisibility(View.GONE);
			searchList.setVisibility(View.GONE);

			useList.setVisibility(View.VISIBLE);
		} else {
			searchCity(keyword);
			// A new adapter is built on each change over searchItems, which searchCity has just
			// refilled for this keyword.
			AlbumListAdapter adapter = new AlbumListAdapter(this, getSearchItems());
			searchList.setAdapter(adapter);
		}
	}

	/**
	 * Binds views and listeners, and runs after comeFromType is read because the title text
	 * depends on it. It ends by loading the used-city list, which also sets headerOffset.
	 */
	protected void initViews() {
		((TextView) findViewById(R.id.common_title_name)).setText(comeFromType == 5 ? "省市县搜索" : comeFromType == 3 ? "切换城市" : "城市选择");
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(this);
		ImageButton clearButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setOnClickListener(this);

		groupAdapter = new CityGroupAdapter(this);

		scrollView = (ScrollView) findViewById(R.id.search_city_scroll);
		cityListView = (ExpandableListView) findViewById(R.id.search_city_all_List);
		cityListView.setGroupIndicator(null); // 将expandablelist前面的箭头去掉
		cityListView.setOnGroupExpandListener(groupExpandListener);
		cityListView.setOnGroupCollapseListener(groupCollapseListener);
		cityListView.setOnGroupClickListener(groupClickListener);
		cityListView.setOnChildClickListener(childClickListener);
		cityListView.setOnTouchListener(touchListener);
		cityListView.setScrollingCacheEnabled(false);
		cityListView.setDrawingCacheEnabled(false);

		// 搜索框内容
		searchInput = (EditText) findViewById(R.id.search_city_search_input_edit);
		searchInput.addTextChangedListener(searchTextWatcher);
		//搜索结果面板
		searchResultLayout = (RelativeLayout) findViewById(R.id.search_city_search_result_layout);//搜索结果面板
		//搜索结果列表
		searchList = (ListView) findViewById(R.id.search_city_search_list);
		searchList.setOnItemClickListener(searchItemClickListener);
		searchList.setScrollingCacheEnabled(false);
		searchList.setDrawingCacheEnabled(false);
		searchList.setOnTouchListener(touchListener);
		// 搜索浮层包含
		useLayout = (LinearLayout) findViewById(R.id.search_city_use_layout);
		useList = (ListView) findViewById(R.id.search_city_use_list);
		//当前城市定位
		TextView locationTips = (TextView) findViewById(R.id.search_city_location_text);
		// locateCity fills locationCityName with either the city name or the unlocated text, which
		// is shown in both cases; the label only gets a click listener when a fix produced
		// currentCity.
		boolean isLocated = locateCity();
		locationTips.setText(locationCityName);
		if (isLocated && currentCity != null) {
			locationTips.setOnClickListener(this);
		} 
		useList.setOnItemClickListener(usedItemClickListener);
		loadUsedCities();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_title_back:
			finish();
			break;
		case R.id.common_title_right_btn:
			clearAppState();
			break;
		case R.id.search_city_location_text:
			selectCurrentLocation();
			break;
		default:
			break;
		}
	}

	//省/市一级城市镶嵌信息
	public void refreshGroups() {
		// Height counts only group rows, as if every group were collapsed: 30 groups of 60px with
		// 1px dividers give 30*60 + 29 = 1829px. loadGroups must have built groups before this
		// runs.
		groupAdapter.setGroups(getGroups());
		int listViewHeight = itemHeight * getGroups().size() + (getGroups().size() - 1)
				* cityListView.getDividerHeight();
		cityListView.getLayoutParams().height = listViewHeight;
		cityListView.setAdapter(groupAdapter);
	}

	public void clearGroups() {
		groupAdapter.clear();
		groupAdapter.notifyDataSetChanged();
	}

	//滚动到定位的省份城市所在位置
	public void scrollToGroup(int groupPosition) {
		// Counts one row plus one divider per province above the target, then adds the used-city
		// header; with 60px rows, 1px dividers and headerOffset 200, group 4 scrolls to 61*4 + 200
		// = 444.
		int y = (cityListView.getDividerHeight() + itemHeight) * groupPosition + headerOffset;
		ViewUtil.scrollViewDelayed(scrollView, cityListView, y);
	}

	/**
	 * 设置匹配列表的高度
	 * @param size
	 */
	public void setSearchListHeight(int size) {
		// Each result row takes the city row height plus one divider, so 5 results with 60px rows
		// and 1px dividers give 5*61 = 305px.
		int dimen = (int) (getResources().getDimension(R.dimen.dimen_city_height) + searchList.getDividerHeight());
		searchList.getLayoutParams().height = dimen * size;
	}

	/**
	 * 显示城市模糊匹配结果面板，"当前使用"列表隐藏
	 */
	public void showSearchResult() {
		searchResultLayout.setVisibility(View.VISIBLE);
		searchList.setVisibility(View.VISIBLE);
		useList.setVisibility(View.GONE);
	}

	/**
	 * 隐藏城市模糊匹配结果列表
	 */
	public void hideSearchResult() {
		searchList.setVisibility(View.GONE);
	}

	/**
	 * 设置"当前使用"面板列表的高度
	 * @param size
	 */
	public void setUsedListHeight(int size) {
		// size is reused to hold the list height in pixels; headerOffset then adds the head
		// height, so the province rows start below both.
		size = (int) (getResources().getDimension(R.dimen.dimen_city_height) + useList
				.getDividerHeight()) * size;
		useList.getLayoutParams().height = size;
		headerOffset = size + (int) getResources().getDimension(R.dimen.dimen_city_head_height);
	}

	//显示"当前使用"面板
	public void showUsedLayout() {
		useLayout.setVisibility(View.VISIBLE);
	}

	//填充"当前使用"列表项
	public void refreshUsedList() {
		// The adapter is made on the first call and kept; later calls only notify it of changes.
		if (usedAdapter == null) {
			usedAdapter = new AlbumListAdapter(this, getUsedItems());
			useList.setAdapter(this.usedAdapter);
		} else {
			usedAdapter.notifyDataSetChanged();
		}
	}

	//隐藏"当前使用"面板
	public void hideUsedLayout() {
		useLayout.setVisibility(View.GONE);
	}

	public List<ListHolder> getUsedItems() {
		return usedItems;
	}

	public ArrayList<ListHolder> getSearchItems() {
		return searchItems;
	}

	public ArrayList<CityGroup> getGroups() {
		return groups;
	}

	public void loadGroups() {
		// When the shared list is null nothing is built and groups keeps its previous value.
		final ArrayList<ViolationArea> list = AreaRepository.areas;
		if (list != null) {
			clearGroups();
			groups = new ArrayList<CityGroup>();
			ViolationArea area = null;

			for (int i = 0, size = list.size(); i < size; i++) {
				area = list.get(i);
				CityGroup group = new CityGroup();
				ArrayList<CityChild> temp = new ArrayList<CityChild>();
				int childCount = 0;
				// Only children flagged hasViolation become rows, while childCount keeps the full
				// child count.
				if(area.getChildren() != null){
					childCount = area.getChildren().size();
					for (int k = 0; k < childCount; k++) {
						if(((ViolationArea) area.getChildren().get(k)).hasViolation){
							CityChild child = new CityChild();
							child.city = (ViolationArea) area.getChildren().get(k);
							temp.add(child);
						}
					}
					// A province flagged hasViolation gets an extra row at the front made from
					// copyArea and titled "全部城市", so that row stands for the whole province.
					if(area.hasViolation){
						CityChild child = new CityChild();
						child.city = area.copyArea();
						child.city.setTitle("全部城市");
						temp.add(0,child);
					}
				}

				group.province = area;
				group.cities = temp;
				// This unfiltered count decides in onGroupSelected whether a click scrolls to the
				// children or selects the province; a province with no child list gets 0.
				group.count = childCount;
				group.expanded = true;
				groups.add(group);
			}
			this.refreshGroups();
		}
	}

	/**
	 * 选择城市，并线程设置线程安全标志
	 */
	private synchronized void finishWithResult() {
		// synchronized together with the flag means that repeated picks, such as a double tap,
		// finish the activity only once.
		if (!finishing) {
			finishing = true;
			// For comeFromType 5 no result is set, so the caller gets the default RESULT_CANCELED.
			if(comeFromType != 5)
			{
				Intent data = new Intent();
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}

	/**
	 * 将城市实例转换为国标查询选项单元
	 * @param area 城市实例
	 * @return 国标查询选项单元
	 */
	private VehicleQuery toSelection(ViolationArea area){
		VehicleQuery selection = new VehicleQuery();
		selection.setCode(area.getCode());
		selection.setTitle(area.getTitle());
		selection.setParent(area.getParent());
		// The query refreshes on its own only for areas flagged hasViolation.
		selection.autoRefresh = area.hasViolation;
		return selection;
	}
	/**
	 * 选择省，则根据所在省索引定位到城市列表
	 * @param groupPosition 选择的省索引
	 */
	public void onGroupSelected(int groupPosition) {
		// 展开子城市
		ViewUtil.toggleGroupExpansion(groupPosition, selectedGroup, cityListView);
		// 记录上次选择的省
		selectedGroup = groupPosition;
		// A province whose unfiltered child count is above zero scrolls into view; one with no
		// children is picked directly.
		CityGroup group = groups.get(groupPosition);
		// 当前处于隐藏状态时，表示无县级市需要显示
		if (group.count > 0) {
			this.scrollToGroup(groupPosition);
		} else { //选定省市县
			RouteState.storeRoute(comeFromType, group.province);
			CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(group.province));
			finishWithResult();
		}
	}

	/**
	 * 点击城市后，在最外层列表定位到所选中的城市信息
	 * @param groupPosition 省索引
	 * @param childPosition 城市索引
	 */
	public void onChildSelected(int groupPosition, int childPosition) {
		CityChild child = groups.get(groupPosition).cities.get(childPosition);
		// The "全部城市" row is renamed to its province title before it is recorded, and the new title
		// stays on that row object.
		if(child.city.getTitle().equals("全部城市")){
			child.city.setTitle(groups.get(groupPosition).province.getTitle());
		}
		// A child with a county count opens the county dialog; otherwise the child is recorded and
		// the screen closes.
		if (child.count > 0) {
			CountySelectDialog dialog = new CountySelectDialog(VioCitySettingActivity.this,
					R.style.CountyDialog, child);
			dialog.show();
		} else {
			// A child whose code is "-1" records its group's province instead of the child itself.
			if(child.city.getCode().equals("-1")){
				RouteState.storeRoute(comeFromType, groups.get(groupPosition).province);
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(groups.get(groupPosition).province));
			}else{
				RouteState.storeRoute(comeFromType, child.city);
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(child.city));
			}
			finishWithResult();
		}
	}
	/**
	 * 查询城市列表后，点击匹配列表项，则选择该区域
	 * @param position 索引
	 */
	public void onSearchResultSelected(int position) {
		if (searchResult != null) {
			// Row i of the search list was built from areas[i] of this same result, so the
			// position indexes the array directly.
			ViolationArea area = searchResult.getAreas()[position];
			if(area != null)
			{
				RouteState.storeRoute(comeFromType, area);
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(area));
				finishWithResult();
			}
		}
	}

	/**
	 * 选择当前城市，根据查询城市ID查找违章区域实例
	 */
	public void selectCurrentLocation() {
		ViolationArea area = new ViolationArea();
		// Only the title is used for the lookup; this runs only when currentCity is set, because
		// the label gets its click listener only then.
		area.setPosition(currentCity.getPageIndex());
		area.setTitle(currentCity.getKeyword());
		ViolationArea areas = AreaRepository.findArea(area.getTitle());
		if(areas != null){
			RouteState.storeRoute(comeFromType, areas);
			CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(areas));
			finishWithResult();
		}
	}

	/**
	 * 选择当前使用的城市，根据查询城市ID查找违章区域实例
	 * @param position 当前使用的城市索引
	 */
	public void onUsedCitySelected(int position) {
		// The history entry is looked up again by title in AreaRepository, and nothing happens
		// when no area matches.
		ViolationArea city = searchCities.get(position);
		if(city != null){
			ViolationArea area = AreaRepository.findArea(city.getTitle());
			if(area != null){
				RouteState.storeRoute(comeFromType, area);
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(area));
				finishWithResult();
			}
		}
	}
	/**
	 * 对输入关键字进行模糊匹配
	 * @param keyword 关键字
	 */
	public void searchCity(String keyword) {
		// The repository is initialized before every search; a null result hides the list and
		// leaves searchItems as it was.
		AreaRepository.initialize(this);
		searchResult = AreaRepository.searchAreas(keyword,comeFromType);
		if (searchResult == null) {
			this.hideSearchResult();
		} else {
			usedCities.clear();
			this.showSearchResult();
			//获取匹配的结果
			int count = searchResult.getCount();
			ViolationArea[] areas = searchResult.getAreas();
			// Sized from count before the rows are built, so the list shows every match without
			// scrolling itself.
			this.setSearchListHeight(count);
			String cityname = null;
			searchItems.clear();
			for (int i = 0; i < count; i++) {
				ViolationArea area = areas[i];
				cityname = area.getTitle();
				// Non-null titles go through the city_name_item format string; a null title stays
				// null.
				if (area.getTitle() != null) {
					cityname = String.format(getResources().getString(R.string.city_name_item), cityname);
				}
				ListHolder holder = new ListHolder();
				holder.position = R.layout.search_city_list_item;
				TextItem item = new TextItem();
				item.level = R.id.search_city_list_item_text;
				item.viewType = 0;
				item.text3 = cityname;
				item.bold = true;
				// Each row also carries the typed keyword in its hint.
				item.hint = keyword;
				holder.items.add(item);
				searchItems.add(holder);
			}
		}
	}

	/**
	 * 依赖地图定位SDK获取当前城市信息
	 * @return
	 */
	public boolean locateCity() {
		boolean r = false;
		try {
			locationInfo = AMapLocationManager.getInstance().getLastLocation();
			if (locationInfo != null) {
				locationCityName = locationInfo.getCity();
				currentCity = new PoiQuery();
				currentCity.setKeyword(locationInfo.getCity());
				// A city code that is not a number throws here; the catch returns false, though
				// locationCityName and a partly filled currentCity are already set.
				currentCity.setPageIndex(Integer.parseInt(locationInfo.getCityCode()));
				currentCity.setCityCode(locationInfo.getProvince());
				currentCity.setCategory(locationInfo.getDistrict());
				r = true;
			} else {
				currentCity = null;
				locationCityName = getResources().getString(R.string.city_unlocated);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	/**
	 * 将最近查询的城市呈现在"当前使用"列表上
	 */
	public void loadUsedCities() {
		searchCities.clear();
		// History is kept per comeFromType, so each caller sees its own recent cities.
		List<PoiTreeNode> cities = CityHistoryFacade.getInstance().loadUsedCities(comeFromType);
		if (cities != null && cities.size() > 0) {
			this.showUsedLayout();
			usedItems = new ArrayList<ListHolder>();
			int size = cities.size();
			// Called before the rows are built because it also sets headerOffset, which
			// scrollToGroup needs.
			this.setUsedListHeight(size);
			for (int i = 0; i < size; i++) {
				ViolationArea area = ViolationArea.fromArea(cities.get(i));
				ListHolder holder = new ListHolder();
				holder.position = R.layout.city_current_used_item;
				TextItem item = new TextItem();
				item.level = R.id.citySettingSearchNameText;
				item.viewType = 0;

				String cityname = area.getTitle();
				// Empty or null titles are shown as they are, without the format string.
				if (area.getTitle() != null && !"".equals(area.getTitle())) {
					cityname = String.format(getResources().getString(R.string.city_name_item), area.getTitle());
				}
				item.text3 = cityname;
				holder.items.add(item);
				usedItems.add(holder);
				searchCities.add(area);
			}
			this.refreshUsedList();
		} else {
			this.hideUsedLayout();
		}
	}

	/**
	 * Lists the counties of one city row in a themed dialog. Tapping a county records it, or the
	 * parent city when its code is "-1", then closes the dialog and the activity.
	 */
	class CountySelectDialog extends Dialog {
		private CityChild groupData;
		private ListView countyListView;
		private Context context;
		private ArrayAdapter<String> countyAdapter;

		public CountySelectDialog(Context context, int theme, CityChild groupData) {
			super(context, theme);
			this.context = context;
			this.groupData = groupData;
			this.setCanceledOnTouchOutside(true);// 点击空白处消失
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.county_dialog_listview);
			populateCountyList();
			ViewUtil.fitListHeight(context, countyListView, (int) context.getResources().getDimension(
					R.dimen.dialog_top_title_height));
		}

		/*
		 * 初始化县区选择列表
		 */
		private void populateCountyList() {
			((TextView) findViewById(R.id.dialogTitle)).setText(context.getResources().getString(
					R.string.countySelect));
			countyListView = (ListView) findViewById(R.id.listView);
			List<String> list = new ArrayList<String>();
			list.clear();

			if (groupData != null && groupData.subCities != null) {
				int size = groupData.subCities.size();
				for (int i = 0; i < size; i++) {

					list.add(groupData.subCities.get(i).getTitle());
				}
			}
			// Built once per dialog; it wraps the title list collected just above.
			if (countyAdapter == null) {
				countyAdapter = new ArrayAdapter<String>(context, R.layout.conunty_dialog_listview_item,
						R.id.itemtext, list);
				countyListView.setAdapter(countyAdapter);
			} else {
				countyAdapter.notifyDataSetChanged();
			}
			countyListView.setOnItemClickListener(countyItemClickListener);
		}

		private AdapterView.OnItemClickListener countyItemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
				// If recording throws, the exception is printed and the dialog and activity still
				// close.
				try {
					ViolationArea area = groupData.subCities.get(position);
					if(area.getCode().equals("-1")){
						RouteState.storeRoute(comeFromType, groupData.city);
						CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(groupData.city));
					}else{
						RouteState.storeRoute(comeFromType, area);
						CityHistoryFacade.getInstance().saveUsedCity(comeFromType, toSelection(area));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
				finishWithResult();
			}
		};
	}

}
