/*
 * Builds the offline-map city picker: a search box that filters cities by name, a block for the
 * located city with its size, download status and a download button, and an expandable province
 * list. Only the four-callback constructor inflates the views and loads data, in a fixed order:
 * views, then provinces from OfflineMapHelper, then the located city, then the button state, then
 * the province adapter. Typing goes through searchTextWatcher to onSearchTextChanged, which runs
 * searchCities and then showSearchResults, switching between the province scroll view and the
 * result list. Both lists get explicit heights computed from a single row height, and group clicks
 * are handled here to toggle expansion and scroll to the tapped group.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.offline.OfflineMapHelper;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.ui.adapter.OfflineMapExpandableAdapter;
import com.uu.uunavi.ui.adapter.OfflineSearchCityAdapter;
import com.uu.uunavi.util.OfflineMapUtil;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapCityListLayout extends LinearLayout {

	private EditText searchEdit;
	private ImageButton clearButton;
	private RelativeLayout searchResultLayout;
	private ListView searchList;
	private LinearLayout locationLayout;
	private RelativeLayout locationCityLayout;
	private TextView locationCityNameText;
	private TextView locationCityStatusText;
	private TextView locationCitySizeText;
	private Button downloadButton;
	private ScrollView scrollView;
	private ExpandableListView allCityList;

	private OfflineMapExpandableAdapter provinceAdapter;
	private OfflineSearchCityAdapter searchAdapter;

	private String searchKeyword;
	/**
	 * -1 means no group is expanded; the expand and collapse listeners keep this index current,
	 * and it is passed to ViewUtil.toggleGroupExpansion.
	 */
	private int expandedGroupIndex;
	/**
	 * Holds 125dp in pixels, a base offset added to the scroll target of a tapped group.
	 */
	private int scrollOffset;
	/**
	 * One row height from the dimen resource, used for every group and child row when computing
	 * list heights.
	 */
	private int groupItemHeight;

	private ArrayList<OfflineMapCity> searchResults;
	private List<OfflineMapCity> searchResultCache;
	private List<OfflineMapProvince> provinces;
	private OfflineMapCity locationCity;

	private OfflineMapExpandableAdapter.OnCityClickListener provinceItemCallback;
	private OfflineMapExpandableAdapter.OnMapActionListener provinceGroupCallback;
	private OfflineSearchCityAdapter.OnSearchCityListener searchItemCallback;
	private OnCityActionListener cityActionListener;

	private Context context;

	private OfflineMapHelper offlineMapManager = null;

	/**
	 * The XML constructors only set up the cache and the expanded index; they inflate no views and
	 * load no data.
	 */
	public OfflineMapCityListLayout(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		searchResultCache = new ArrayList<OfflineMapCity>();
		expandedGroupIndex = -1;
	}

	public OfflineMapCityListLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
		searchResultCache = new ArrayList<OfflineMapCity>();
		expandedGroupIndex = -1;
	}

	/**
	 * 初始化VIEW，实现适配数据。
	 * @param context
	 * @param provinceItemCallback
	 * @param provinceGroupCallback
	 * @param searchItemCallback
	 * @param cityActionListener
	 */
	public OfflineMapCityListLayout(Context context ,
                                    OfflineMapExpandableAdapter.OnCityClickListener provinceItemCallback,
                                    OfflineMapExpandableAdapter.OnMapActionListener provinceGroupCallback,
                                    OfflineSearchCityAdapter.OnSearchCityListener searchItemCallback,
									OnCityActionListener cityActionListener) {
		super(context);

		searchResultCache = new ArrayList<OfflineMapCity>();
		expandedGroupIndex = -1;

		this.context = context;
		this.provinceItemCallback = provinceItemCallback;
		this.provinceGroupCallback = provinceGroupCallback;
		this.searchItemCallback = searchItemCallback;
		this.cityActionListener = cityActionListener;

		//初始化UI控件
		initViews(context);

		//初始化所有省份城市数据
		offlineMapManager = OfflineMapHelper.getInstance(context, null);
		// The order matters: updateLocationCity needs offlineMapManager and the text views from
		// initViews, updateDownloadButton reads the locationCity it sets, and setupProvinceAdapter
		// needs provinces and groupItemHeight.
		provinces = OfflineMapUtil.buildProvinceList(offlineMapManager);

		//初始化定位城市
		updateLocationCity();

		// 初始化下载按钮状态
		updateDownloadButton();

		setupProvinceAdapter();
	}

	/**
	 * 初始化省份列表adapter
	 */
	public void setupProvinceAdapter() {
		// A null or empty province list hides the list and leaves provinceAdapter unset.
		if (provinces != null && provinces.size() > 0) {
			provinceAdapter = new OfflineMapExpandableAdapter(provinces, offlineMapManager, context, provinceGroupCallback, provinceItemCallback);
			allCityList.setAdapter(provinceAdapter);
			// Sized for all groups collapsed, so every row fits without the list scrolling itself:
			// 34 provinces with 48px rows and 1px dividers give 34*48 + 33*1 = 1665px.
			allCityList.getLayoutParams().height = groupItemHeight * provinces.size()
					+ (provinces.size() - 1) * allCityList.getDividerHeight();
			allCityList.setVisibility(View.VISIBLE);
		} else {
			allCityList.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新省份列表adapter
	 */
	public void refreshProvinceAdapter() {
		// Relies on setupProvinceAdapter having created provinceAdapter, which happens whenever
		// provinces is non-empty.
		if (provinces != null && provinces.size() > 0) {
			allCityList.setVisibility(View.VISIBLE);
			provinceAdapter.notifyDataSetChanged();
		} else {
			allCityList.setVisibility(View.GONE);
		}
	}

	private void initViews(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.map_offline_city_layout, this, true);
		// 搜索城市
		searchEdit = (EditText) findViewById(R.id.search_bar_content_et);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setHint(R.string.input_name);
		findViewById(R.id.search_bar_back_btn).setVisibility(View.GONE);
		findViewById(R.id.search_bar_search_btn).setVisibility(View.GONE);
		findViewById(R.id.search_bar_underline).setVisibility(View.GONE);
		findViewById(R.id.search_bar_search_img).setVisibility(View.VISIBLE);
		clearButton = (ImageButton)findViewById(R.id.search_bar_clear_btn);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the province view; setting empty text also fires the watcher, which
				// takes the empty-keyword path.
				searchResultCache.clear();
				searchEdit.setText("");
				scrollView.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.GONE);
				hideKeyboard();
			}
		});
		searchResultLayout = (RelativeLayout) findViewById(R.id.map_offline_city_search_result_layout);
		//搜索结果列表
		searchList = (ListView) findViewById(R.id.map_offline_city_search_list);
		searchList.setScrollingCacheEnabled(false);
		searchList.setDrawingCacheEnabled(false);
		// Any touch on the result list hides the keyboard.
		searchList.setOnTouchListener(hideKeyboardTouchListener);

		// location city
		locationLayout = (LinearLayout) findViewById(R.id.map_offline_city_location_layout);
		locationCityLayout = (RelativeLayout) findViewById(R.id.map_offline_location_city_layout);
		locationCityLayout.setOnClickListener(locationCityClickListener);
		locationCityNameText = (TextView) findViewById(R.id.map_offline_location_city_name_text);
		locationCityStatusText = (TextView) findViewById(R.id.map_offline_location_city_download_status_text);
		locationCitySizeText = (TextView) findViewById(R.id.map_offline_location_city_size_text);
		downloadButton = (Button) findViewById(R.id.map_offline_location_city_download_btn);
		downloadButton.setOnClickListener(downloadClickListener);

		//省份列表
		allCityList = (ExpandableListView) findViewById(R.id.map_offline_city_all_List);
		allCityList.setGroupIndicator(null);
		allCityList.setOnGroupClickListener(groupClickListener);
		allCityList.setOnChildClickListener(childClickListener);
		allCityList.setOnGroupExpandListener(groupExpandListener);
		allCityList.setOnGroupCollapseListener(groupCollapseListener);
		//单行列表项高度
		groupItemHeight = (int) getResources().getDimension(R.dimen.list_item_single_line_height);

		scrollView = (ScrollView) findViewById(R.id.map_offline_city_scroll);

		scrollOffset = ViewUtil.dipToPx(context, 125);
	}

	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {

			// getCount counts visible groups plus the children of the expanded group, so with 34
			// provinces and one open group of 10 cities the height covers 44 rows; child rows are
			// assumed to be one row height each.
			expandedGroupIndex = groupPosition;
			//按当前条目数重新计算列表高度
			allCityList.getLayoutParams().height = groupItemHeight * allCityList.getCount()
					+ (allCityList.getCount() - 1) * allCityList.getDividerHeight();

		}
	};

	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
		@Override
		public void onGroupCollapse(int groupPosition) {

			// After a collapse, getCount drops back to the visible groups and the height shrinks
			// to match.
			expandedGroupIndex = -1;

			//按当前条目数重新计算列表高度
			allCityList.getLayoutParams().height = groupItemHeight * allCityList.getCount()
					+ (allCityList.getCount() - 1) * allCityList.getDividerHeight();
		}
	};

	//拦截展开列表的子条目点击事件
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Returning true consumes child clicks, so the list does no default handling for them.
			return true;
		}
	};

	/**
	 * 拦截父条目点击事件，切换展开状态并滚动到对应位置
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener(){
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Positions with no matching province are consumed without any action.
			if (provinces.size() <= groupPosition) {
				return true;
			}
			// The toggle is given the currently expanded index, which the expand and collapse
			// listeners then update.
			ViewUtil.toggleGroupExpansion(groupPosition, expandedGroupIndex, allCityList);
			OfflineMapProvince province = provinces.get(groupPosition);
			ArrayList<OfflineMapCity> cityList = province.getCityList();

			// Scrolls only for provinces with more than one city.
			if (cityList != null && cityList.size() > 1) {

				// With the offset at 250px, 48px rows and 1px dividers, tapping group 3 scrolls to
				// 250 + 3*(1+48) = 397px.
				int scrollY = scrollOffset + (groupPosition * (allCityList.getDividerHeight() + groupItemHeight));

				ViewUtil.scrollViewDelayed(scrollView, allCityList, scrollY);

			}
			// true stops the list's own expand handling, so the toggle above is the only one that
			// runs.
			return true;
		}
	};

	public  void updateLocationCity() {
		// 设置定位城市
		String name = getLocationCityName();
		locationCityNameText.setText(name);
		String cityCode = getLocationCityCode();
		// With no city code, locationCity keeps its previous value and the size text is left
		// unchanged.
		if (!TextUtils.isEmpty(cityCode)) {

			locationCity = offlineMapManager.getCityByCode(cityCode);

			if (locationCity != null) {
				// Converts bytes to MB and truncates to two decimals: 12,345,678 bytes gives
				// 11.7737..., which becomes 1177 after multiplying by 100 and casting, so the text
				// shows "11.77M".
				double sizeMb = (int)(locationCity.getSize() / 1024.0 / 1024.0 * 100) / 100.0;
				locationCitySizeText.setText(String.valueOf(sizeMb) + "M");
			}

		}

	}

	public void updateDownloadButton() {
		if (locationCity != null) {
			int status = locationCity.getState();
			int progress = locationCity.getcompleteCode();
			String statusText = OfflineMapUtil.getDownloadStatusText(context, status, progress);

			locationCityStatusText.setText(statusText);
			// Only states 6 and 7 enable the button; any other state, or having no located city,
			// disables it.
			downloadButton.setEnabled(status == 6 || status == 7);
		} else {
			downloadButton.setEnabled(false);
		}
	}

	private String getLocationCityName() {
		String name = null;
		AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
		if (location != null) {
			name = location.getCity();
			if (!TextUtils.isEmpty(name)) {
				return name;
			}
		}
		// Used when there is no last location or it carries no city name.
		name = getResources().getString(R.string.city_unlocated);

		return name;
	}

	private String getLocationCityCode() {
		String code = null;
		AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
		if (location != null) {

			code = location.getCityCode();

		}
		// Returns null when no location has been received yet.
		return code;
	}


	private OnClickListener downloadClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {

			if (cityActionListener != null) {
				// locationCity may still be null if no city code was resolved.
				cityActionListener.onDownloadClick(locationCity);
			}

		}
	};

	private OnClickListener locationCityClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {

			if (cityActionListener != null) {
				// As with the download button, the listener receives null when no city was
				// resolved.
				cityActionListener.onLocationCityClick(locationCity);
			}


		}
	};

	private OnTouchListener hideKeyboardTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();

			// Returning false lets the touch continue, so the list still scrolls and takes clicks.
			return false;
		}
	};

	public void hideKeyboard() {
		// Any failure in getting the input manager or the window token is printed and otherwise
		// ignored.
		try
		{
			InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 搜索框文字监听
	 */
	private TextWatcher searchTextWatcher = new TextWatcher(){

		// onTextChanged runs after beforeTextChanged, so afterTextChanged passes on the text that
		// onTextChanged recorded.
		private CharSequence lastText;

		@Override
		public void afterTextChanged(Editable editable) {

			onSearchTextChanged(lastText);
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
                                      int after) {
			lastText = text;
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
			lastText = text;
		}

	};

	/**
	 * 搜索输入框文本变化处理
	 * @param text
	 */
	void onSearchTextChanged(CharSequence text) {

		// The text is trimmed, so input made only of spaces takes the empty path.
		searchKeyword = text.toString().trim();
		if ("".equals(searchKeyword)) {
			searchResults = null;
			searchResultLayout.setVisibility(View.GONE);
			searchList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else {

			clearButton.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			// contains is a case-sensitive substring match on the city name.
			searchResults = searchCities(searchKeyword);

			// When nothing matches, the result area is shown with its list hidden.
			if (searchResults == null || searchResults.size() == 0) {
				searchList.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
			} else {
				showSearchResults();
			}
		}
	}

	private void showSearchResults() {
		if (searchResults == null || searchResults.size() == 0) {
			searchList.setVisibility(View.GONE);
			return;
		}

		searchResultCache.clear();
		searchResultLayout.setVisibility(View.VISIBLE);
		searchList.setVisibility(View.VISIBLE);

		int length = searchResults.size();
		int itemHeight = (int)(getResources().getDimension(R.dimen.list_item_single_line_height) + searchList.getDividerHeight());
		// The list is sized to show every result row, with each row including its divider.
		searchList.getLayoutParams().height = length * itemHeight;

		if (searchAdapter == null) {

			// searchCities runs again rather than reusing searchResults, so the adapter holds its
			// own list.
			searchAdapter = new OfflineSearchCityAdapter(context, searchCities(searchKeyword), searchItemCallback, searchKeyword);

		} else {

			searchAdapter.setCities(searchCities(searchKeyword));
			searchAdapter.setKeyword(searchKeyword);
			searchAdapter.notifyDataSetChanged();
		}

		searchList.setAdapter(searchAdapter);
	}
	/**
	 * Re-runs the search with the last keyword. After the box is cleared that keyword is empty,
	 * and contains("") matches every city that has a name.
	 */
	public void refreshSearchResults() {
		if (searchAdapter != null) {

			searchAdapter.setCities(searchCities(searchKeyword));
			searchAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 在省份列表中按名称检索城市。
	 * @param key
	 * @return key相关城市。
	 */
	private ArrayList<OfflineMapCity> searchCities(String key) {

		// Walks the provinces in order and skips null provinces, null city lists, null cities and
		// null names. The results follow province order, then city order, with no removal of
		// duplicates.
		ArrayList<OfflineMapCity> searchCities = new ArrayList<OfflineMapCity>();
		for (int i = 0; i < provinces.size(); i++) {
			OfflineMapProvince province = provinces.get(i);
			if (province != null) {
				ArrayList<OfflineMapCity> cityList = province.getCityList();
				if (cityList != null) {
					for (int j = 0; j < cityList.size(); j++) {
						OfflineMapCity city = cityList.get(j);
						if (city != null && city.getCity() != null && city.getCity().contains(key)) {
							searchCities.add(city);
						}
					}
				}

			}
		}

		return searchCities;
	}

	public interface OnCityActionListener {
		public void onDownloadClick(OfflineMapCity city);
		public void onLocationCityClick(OfflineMapCity city);
	}
}
