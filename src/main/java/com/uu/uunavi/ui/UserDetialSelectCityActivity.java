/*
 * Shows a city picker that lets the user choose a province or city in three ways: from the last
 * location fix, from the saved history list, or from a text search or expandable province list
 * built from the AMap offline map catalogue. onCreate reads the caller's type, builds the views
 * and then loads the catalogue into the expandable list, in that order, because the loader needs
 * the adapter and list that initViews creates. Every selection path does the same steps: it stores
 * an ItemInfo through RouteState.setVmState, saves a PoiTreeNode through CityHistoryFacade under
 * comeFromType, returns RESULT_OK with the original intent and finishes. The chosen city therefore
 * travels through RouteState, not through intent extras.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteState;
import com.uu.uunavi.biz.history.CityHistoryFacade;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.poi.PoiTreeNode;
import com.uu.uunavi.ui.adapter.CitySearchAdapter;
import com.uu.uunavi.ui.adapter.HistoryCityAdapter;
import com.uu.uunavi.ui.adapter.ProvinceListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.ItemInfo;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;

public class UserDetialSelectCityActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout historyCityLayout;
	public ArrayList<PoiTreeNode> historyCities;
	private HistoryCityAdapter historyAdapter;
	private int comeFromType;
	private ListView historyCityList;
	private TextView locationText;
	private TextView titleName;

	private EditText searchEditText;
	private ScrollView citySearchScrollView;
	private ListView searchAssociationList;
	private RelativeLayout searchResultLayout;
	private ImageButton clearButton;
	private ExpandableListView allCityList;
	private ProvinceListAdapter provinceAdapter;
	/**
	 * Pixel heights used to size the non-scrolling lists inside the ScrollView. historyHeight
	 * stays 0 when no history block is shown, and itemHeight is one province row.
	 */
	private int historyHeight, itemHeight;
	private OfflineMapManager offlineMapManager;

	private ArrayList<OfflineMapProvince> provinceList;
	private ArrayList<OfflineMapCity> cityList;
	private CitySearchAdapter searchAdapter;
	private AMapLocation location;
	/**
	 * Index of the last clicked province group, or -1 before any click. It is passed to ViewUtil
	 * so the previously opened group can be handled.
	 */
	private int selectedGroup = -1;

	private ArrayList<ItemInfo> searchResults = new ArrayList<ItemInfo>();

	/**
	 * All three callbacks are empty. The manager is used only to read the province and city
	 * catalogue and to look up entries by name.
	 */
	private OfflineMapDownloadListener downloadListener = new OfflineMapDownloadListener() {

		@Override
		public void onDownload(int status, final int completeCode,
				final String downName) {

		}

		@Override
		public void onCheckUpdate(boolean hasNew, String info) {

		}

		@Override
		public void onRemove(boolean success, String info, String status) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// itemHeight must be read before initOfflineMap, which multiplies it by the province
		// count. initViews must run before initOfflineMap because it creates provinceAdapter and
		// allCityList.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_select_city_layout);
		itemHeight = (int) getResources().getDimension(
				R.dimen.list_item_single_line_height);
		readIntentExtras();
		initViews();
		initOfflineMap();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// The value is -1 when the caller sent no such extra. It selects the history bucket and,
		// when it is 7, the layout and title format.
		comeFromType = intent.getIntExtra("comeFromType", -1);
	}

	private void initOfflineMap() {

		offlineMapManager = new OfflineMapManager(this, downloadListener);
		provinceList = offlineMapManager.getOfflineMapProvinceList();
		cityList = offlineMapManager.getOfflineMapCityList();
		// Walks backwards so removing an element does not shift the indices still to be visited.
		// Every province whose name equals the fixed label is dropped.
		for (int i = provinceList.size()-1; i >= 0; i--) {
			if (provinceList.get(i).getProvinceName().equals("全国概要图")) {
				provinceList.remove(i);
			}
		}
		provinceAdapter.setProvinces(provinceList);

		// Sizes the list to show every collapsed row at once, because it sits inside a ScrollView.
		// For example, itemHeight 48, 34 provinces and divider 1 give 48*34 + 33*1 = 1665 pixels.
		int all = itemHeight * provinceList.size()
				+ (provinceList.size() - 1) * allCityList.getDividerHeight();
		allCityList.getLayoutParams().height = all;
		allCityList.setAdapter(provinceAdapter);
	}

	/**
	 * The adapter is created once with the keyword and list; later calls only update the keyword
	 * and hand over the current searchResults list.
	 */
	public void showSearchResult(String key) {
		if (searchAdapter == null) {
			searchAdapter = new CitySearchAdapter(this, searchResults);
			searchAdapter.setKeyword(key);
			searchAssociationList.setAdapter(searchAdapter);
		} else {
			searchAdapter.setKeyword(key);
			searchAdapter.updateItems(searchResults);
		}

	}

	/**
	 * With only a province, or only a city, the node's parent is an empty PoiTreeNode. With both,
	 * the parent carries the province title and code. An empty code leaves the position unset. A
	 * non-numeric code throws NumberFormatException, which is caught, so the remaining steps of
	 * that branch are skipped. For example, a bad city code in the third branch leaves the node
	 * without its province parent.
	 */
	private PoiTreeNode buildCityNode(OfflineMapProvince province,
			OfflineMapCity city) {
		PoiTreeNode node = new PoiTreeNode();
		try {
			if (city == null && province != null) {
				node.setTitle(province.getProvinceName());
				if (!"".equals(province.getProvinceCode())) {
					node.setPosition((Integer.parseInt(province
							.getProvinceCode())));
				}
				PoiTreeNode parentNode = new PoiTreeNode();
				node.setParent(parentNode);
			} else if (province == null && city != null) {
				node.setTitle(city.getCity());
				if (!"".equals(city.getCode())) {
					node.setPosition((Integer.parseInt(city.getCode())));
				}
				PoiTreeNode parentNode = new PoiTreeNode();
				node.setParent(parentNode);
			} else {
				node.setTitle(city.getCity());
				if (!"".equals(city.getCode())) {
					node.setPosition((Integer.parseInt(city.getCode())));
				}
				PoiTreeNode parentNode = new PoiTreeNode();
				parentNode.setTitle(province.getProvinceName());
				if (!"".equals(province.getProvinceCode())) {
					parentNode.setPosition((Integer.parseInt(province
							.getProvinceCode())));
				}
				node.setParent(parentNode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return node;

	}

	/**
	 * Returns a bare node with no title or parent when there is no location fix. A blank city code
	 * leaves the position unset, while a non-numeric one is caught after the title is set, so the
	 * parent is not attached.
	 */
	private PoiTreeNode buildLocationCityNode() {
		PoiTreeNode node = new PoiTreeNode();
		try {
			if (location != null) {
				node.setTitle(location.getCity());
				if (ValueUtil.isNotBlank(location.getCityCode())) {
					node.setPosition((Integer.parseInt(location.getCityCode())));
				}
				PoiTreeNode parentNode = new PoiTreeNode();
				parentNode.setTitle(location.getProvince());
				node.setParent(parentNode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return node;

	}

	private void initViews() {

		initTitleBar();
		initSearchBar();
		citySearchScrollView = (ScrollView) findViewById(R.id.search_city_scroll_view);
		// For type 7 the location block is hidden and neither the location nor the history views
		// are set up. Those fields stay null, and historyHeight stays 0, so later scroll offsets
		// ignore the history block.
		if (7 == comeFromType) {
			findViewById(R.id.search_city_location_layout).setVisibility(
					View.GONE);
		} else {
			location = AMapLocationManager.getInstance().getLastLocation();
			historyCityLayout = (LinearLayout) findViewById(R.id.switch_history_city_layout);
			historyCityList = (ListView) findViewById(R.id.switch_history_city_list);
			locationText = (TextView) findViewById(R.id.search_city_location_text);
			// Shows a fixed placeholder text when AMapLocationManager has no last location.
			locationText.setText(location == null ? "未定位" : location
					.getCity());
			locationText.setOnClickListener(locationClickListener);
			historyCityList.setOnItemClickListener(searchItemClickListener);
			initHistoryCities();
		}

		provinceAdapter = new ProvinceListAdapter(this);
		allCityList = (ExpandableListView) findViewById(R.id.search_city_all_List);
		allCityList.setGroupIndicator(null);
		allCityList.setOnGroupExpandListener(groupExpandListener);
		allCityList.setOnGroupCollapseListener(groupCollapseListener);
		allCityList.setOnGroupClickListener(groupClickListener);
		allCityList.setOnChildClickListener(childClickListener);
		// The same touchListener is attached to both lists so that touching them hides the
		// keyboard and the clear button.
		allCityList.setOnTouchListener(touchListener);
		allCityList.setScrollingCacheEnabled(false);
		allCityList.setDrawingCacheEnabled(false);
		searchResultLayout = (RelativeLayout) findViewById(R.id.search_city_search_result_layout);
		searchAssociationList = (ListView) findViewById(R.id.search_city_search_association_list);
		searchAssociationList.setOnItemClickListener(associationItemClickListener);
		searchAssociationList.setScrollingCacheEnabled(false);
		searchAssociationList.setDrawingCacheEnabled(false);
		searchAssociationList.setOnTouchListener(touchListener);
	}

	private OnClickListener locationClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing when there is no fix, so tapping the placeholder text keeps the
			// activity open.
			if (location != null) {
				ItemInfo itemInfo = new ItemInfo();
				itemInfo.setSubtitle(location.getCityCode());
				itemInfo.setTitle(location.getCity());
				RouteState.setVmState(itemInfo);
				PoiTreeNode node = buildLocationCityNode();
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType,
						node);
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	private void initHistoryCities() {

		historyCities = CityHistoryFacade.getInstance().loadUsedCities(
				comeFromType);
		if (historyCities != null && historyCities.size() > 0) {
			historyCityLayout.setVisibility(View.VISIBLE);
			// Each history row is counted as title_height plus one pixel for the divider. For
			// example, 3 entries with title_height 45 give 3*46 = 138. historyHeight then adds the
			// header height, so the scroll offsets in groupClickListener start below the history
			// block.
			int all = historyCities.size() * (int) (getResources()
					.getDimension(R.dimen.title_height) + 1);
			historyCityList.getLayoutParams().height = all;
			historyHeight = all
					+ (int) getResources().getDimension(
							R.dimen.dimen_city_head_height);

			if (this.historyAdapter == null) {
				this.historyAdapter = new HistoryCityAdapter(this,
						historyCities);
				historyCityList.setAdapter(historyAdapter);
			} else {
				// Only reached when the adapter already exists. It is notified rather than handed
				// the newly loaded list.
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			historyCityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 收起软键盘
	 * 
	 * @param v
	 */
	public void hideKeyBoardSoftWare(View v) {
		try {
			// The string "input_method" is the value of Context.INPUT_METHOD_SERVICE. Any failure,
			// such as a view with no window, is printed and ignored.
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSearchBar() {
		searchEditText = (EditText) findViewById(R.id.search_edit_text);
		searchEditText.setHint(R.string.input_province_city_name);
		searchEditText.addTextChangedListener(textWatcher);
		clearButton = (ImageButton) findViewById(R.id.search_bar_clear_btn);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_bar_clear_btn:
			// Setting empty text also fires textWatcher, whose empty-key branch hides the same
			// views.
			searchEditText.setText("");
			searchResultLayout.setVisibility(View.GONE);
			searchAssociationList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.common_title_back:
			finish();
			break;
		case R.id.common_title_right_btn:
			// The home button calls the inherited clearAppState instead of finish.
			clearAppState();
			break;
		}
	}

	private OnGroupExpandListener groupExpandListener = new OnGroupExpandListener() {
		public void onGroupExpand(int groupPosition) {
			int dividerHeight = allCityList.getDividerHeight();
			// getCount counts the visible rows, including the children of expanded groups. The
			// height therefore grows with the expanded group, and every row is assumed to be
			// itemHeight tall.
			int all = itemHeight * allCityList.getCount() + dividerHeight
					* (allCityList.getCount() - 1);
			allCityList.getLayoutParams().height = all;
		}
	};

	private OnGroupCollapseListener groupCollapseListener = new OnGroupCollapseListener() {
		@Override
		public void onGroupCollapse(int groupPosition) {
			allCityList.getLayoutParams().height = itemHeight
					* allCityList.getCount() + (allCityList.getCount() - 1)
					* allCityList.getDividerHeight();
		}
	};

	private OnGroupClickListener groupClickListener = new OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returns true, so the list does not expand the group itself; expansion is left to
			// ViewUtil.toggleGroupExpansion. A province with more than one city is scrolled into
			// view. For example, divider 1, itemHeight 48, group 5 and historyHeight 200 scroll to
			// 49*5 + 200 = 445. A province with one city or none is chosen directly as a province.
			ViewUtil.toggleGroupExpansion(groupPosition, selectedGroup,
					allCityList);
			selectedGroup = groupPosition;
			OfflineMapProvince province = provinceList.get(groupPosition);
			if (province.getCityList().size() > 1) {
				int scrollViewToY = (allCityList.getDividerHeight() + itemHeight)
						* groupPosition + historyHeight;
				ViewUtil.scrollViewDelayed(citySearchScrollView, allCityList,
						scrollViewToY);
			} else {
				ItemInfo itemInfo = new ItemInfo();
				itemInfo.setSubtitle(String.valueOf(province.getProvinceCode()));
				itemInfo.setTitle(province.getProvinceName());
				RouteState.setVmState(itemInfo);
				PoiTreeNode node = buildCityNode(province, null);
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType,
						node);
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}

			return true;
		}
	};

	private OnChildClickListener childClickListener = new OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			OfflineMapProvince province = provinceList.get(groupPosition);
			OfflineMapCity city = province.getCityList().get(childPosition);
			ItemInfo itemInfo = new ItemInfo();
			// For type 7 the title is the province and the city joined by a hyphen; otherwise it
			// is the city name alone. In both cases the subtitle is the city code.
			if (comeFromType == 7) {
				itemInfo.setSubtitle(String.valueOf(city.getCode()));
				itemInfo.setTitle(province.getProvinceName() + "-"
						+ city.getCity());
			} else {
				itemInfo.setSubtitle(String.valueOf(city.getCode()));
				itemInfo.setTitle(city.getCity());
			}
			RouteState.setVmState(itemInfo);
			PoiTreeNode node = buildCityNode(province, city);
			CityHistoryFacade.getInstance().saveUsedCity(comeFromType, node);
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyBoardSoftWare(searchEditText);
			clearButton.setVisibility(View.GONE);
			// Returns false so the list still receives the touch and can scroll and handle clicks.
			return false;
		}
	};

	private void initTitleBar() {
		View leftBtn = findViewById(R.id.common_title_back);
		leftBtn.setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.common_title_name);
		titleName.setText(getResources().getString(R.string.choose_city));

		ImageButton homeButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		homeButton.setImageResource(R.drawable.title_home);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(this);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Android calls beforeTextChanged, then onTextChanged, then afterTextChanged. The
			// value kept here is therefore the one from onTextChanged, and it is the value that
			// afterTextChanged searches.
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		private CharSequence lastText;

		@Override
		public void afterTextChanged(Editable s) {
			onSearchTextChanged(lastText);
		}
	};
	
	private OnItemClickListener searchItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The bounds check ignores positions beyond the loaded history.
			if ( historyCities.size()  > position) {
				PoiTreeNode node = historyCities.get(position);
				if (node != null) {
					ItemInfo itemInfo = new ItemInfo();
					// The node's numeric position, which is its city or province code, becomes the
					// subtitle. A node with no code contributes the node's default position.
					itemInfo.setSubtitle(String.valueOf(node.getPosition()));
					itemInfo.setTitle(node.getTitle());
					RouteState.setVmState(itemInfo);
					CityHistoryFacade.getInstance().saveUsedCity(comeFromType,
							node);
					Intent intent = getIntent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	private OnItemClickListener associationItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if ( searchResults.size()  > position) {
				ItemInfo item = searchResults.get(position);
				PoiTreeNode node = null;
				// The selected flag is set by filterCities to mark a row: true means a city and
				// false means a province, so it decides which manager lookup is used.
				if (item.isSelected()) {
					OfflineMapCity city = offlineMapManager
							.getItemByCityName(item.getTitle());
					node = buildCityNode(null, city);
				} else {
					OfflineMapProvince province = offlineMapManager
							.getItemByProvinceName(item.getTitle());
					node = buildCityNode(province, null);
				}
				ItemInfo itemInfo = new ItemInfo();
				itemInfo.setSubtitle(String.valueOf(node.getPosition()));
				itemInfo.setTitle(node.getTitle());
				RouteState.setVmState(itemInfo);
				CityHistoryFacade.getInstance().saveUsedCity(comeFromType, node);
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	void onSearchTextChanged(CharSequence lastText) {
		final String key = lastText.toString().trim();
		// A blank or whitespace-only key hides the result area and the clear button.
		if ("".equals(key)) {
			searchResultLayout.setVisibility(View.GONE);
			searchAssociationList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		} else {
			searchResults.clear();
			// The current list is emptied before the field is replaced by a fresh filtered list.
			searchResults = filterCities(provinceList, cityList, key);
			if(!ValueUtil.isNotEmptyList(searchResults)){
				// When nothing matches, only the list is hidden; the result layout and the clear
				// button keep their previous visibility.
				searchAssociationList.setVisibility(View.GONE);
			}else{
				searchResultLayout.setVisibility(View.VISIBLE);
				searchAssociationList.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				// This local row height shadows the field. It is one city row plus a divider, so
				// for example 5 results at 40 + 1 pixels set the list to 205 pixels.
				int itemHeight = (int) (getResources().getDimension(R.dimen.dimen_city_height)+searchAssociationList.getDividerHeight());
				searchAssociationList.getLayoutParams().height = itemHeight*searchResults.size();
				showSearchResult(key);
			}
		}

	}

	/**
	 * Matches by substring, which is case-sensitive for Latin text. Matching provinces are added
	 * first with selected false, then matching cities with selected true. A city whose name equals
	 * a title already in the result list is skipped, so a place listed both as a province and as a
	 * city appears once, as a province.
	 */
	private ArrayList<ItemInfo> filterCities(
			ArrayList<OfflineMapProvince> provinceList,
			ArrayList<OfflineMapCity> cityLsit, String key) {
		ArrayList<ItemInfo> cites = new ArrayList<ItemInfo>();
		for (OfflineMapProvince item : provinceList) {
			if (item.getProvinceName().contains(key)) {
				ItemInfo infoItem = new ItemInfo();
				infoItem.setTitle(item.getProvinceName());
				infoItem.setSelected(false);
				cites.add(infoItem);
			}
		}
		boolean hasCity = false;
		for (OfflineMapCity item : cityLsit) {
			if (item.getCity().contains(key)) {
				for (int i = 0; i < cites.size(); i++) {
					if (cites.get(i).getTitle().equals(item.getCity())) {
						hasCity = true;
						break;
					}
				}
				if (!hasCity) {
					ItemInfo infoItem = new ItemInfo();
					infoItem.setTitle(item.getCity());
					infoItem.setSelected(true);
					cites.add(infoItem);
				} else {
					// hasCity is reset after each skipped city so the next matching city starts
					// unflagged.
					hasCity = false;
				}
			}
		}
		return cites;
	}
}
