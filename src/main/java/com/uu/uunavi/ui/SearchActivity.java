/*
 * Search screen: it shows category tabs built from two string arrays, a list of past search
 * keywords, and an overlay fragment for typed suggestions. Touching the search box or a history
 * keyword shows the overlay. Tapping a category runs a POI search by type code in the current
 * city. onPoiSearched turns the hits into PoiSelection items with distance text, stores them in
 * SearchCache and opens SearchResultActivity. The city comes from RouteState when set, otherwise
 * from the last known location, and it can be changed through the city selection screen.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteState;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.account.HistoryManager;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.ui.adapter.TextListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.SearchAssociateFragment;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements OnPoiSearchListener {
	/**
	 * 搜索
	 */
	private EditText searchEditText;
	/**
	 * Both values come from the tags of the last tapped category and are passed on to the result
	 * screen.
	 */
	private String keyword;
	private String searchType;
	/**
	 * 常用搜索
	 */
	private LinearLayout frequentUsedTableLayout;
	/**
	 * Holds the suggestion fragment; showPoiFragment and hidePoiFragment only toggle this
	 * container's visibility.
	 */
	private FrameLayout parkContentLayout;
	private SearchAssociateFragment poiMapFragment;
	/**
	 * 搜索历史
	 */
	private View historyLine;
	private TextListAdapter historyAdapter;
	private ListView historyListView;
	private DisplayMetrics displayMetrics;
	/**
	 * The same list instance is wrapped by the adapter, so it is cleared and refilled in place
	 * rather than replaced. When it is not empty, its last row is the "clear all" label.
	 */
	public ArrayList<String> historyList;
	private String city;
	/**
	 * Stays null if neither RouteState nor a last location is available, and is passed on
	 * unchanged to the fragment and the search.
	 */
	private String cityCode;
	private TextView titleName;
	private AMapLocation location;
	/**
	 * Set in the category click handler and reset only at the end of onPoiSearched, so further
	 * category taps are ignored until a search answer arrives.
	 */
	public boolean searching = false;
	
	public SearchActivity() {
		// Only filled in onCreate, so addClassifyTabs, which sizes the tabs from it, must run
		// after getMetrics.
		displayMetrics = new DisplayMetrics();
		historyList = new ArrayList<String>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main_layout);
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Runs before initLocationAndCity because that call writes the city name into titleName.
		initTitleBar();
		parkContentLayout = (FrameLayout) findViewById(R.id.park_content_layout);
		poiMapFragment = new SearchAssociateFragment();
		FragmentTransaction fragmentTransaction = this.getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.park_content_layout, poiMapFragment);
		fragmentTransaction.commit();
		poiMapFragment.setBackListener(backListener);
		poiMapFragment.setFromSearch(true);
		// 是否显示历史记录
		poiMapFragment.setHistoryShown(false);
		poiMapFragment.setFromType(0);
		// The overlay starts hidden, so the category and history page is what shows first.
		hidePoiFragment();
		// 获取当前城市和城市编码
		initLocationAndCity();
		// 搜索
		searchEditText = (EditText) findViewById(R.id.search_edit_text);
		searchEditText.setOnTouchListener(searchEditTouchListener);
		// Not focusable, so touching it opens no keyboard here; the touch listener shows the
		// overlay and moves focus to the fragment's own input instead.
		searchEditText.setFocusable(false);
		// 常用搜索
		frequentUsedTableLayout = (LinearLayout) findViewById(R.id.area_search_frequent_used_table_layout);
		historyListView = (ListView) findViewById(R.id.area_search_history_record);
		historyListView.setOnItemClickListener(historyItemClickListener);
		historyListView.setOnTouchListener(hideKeyboardTouchListener);
		historyLine = findViewById(R.id.search_history_line);
		// 初始化搜索分类TABS
		addClassifyTabs();
	}
	
	/**
	 * Returns false so the touch is not consumed, and list scrolling and item clicks still work.
	 */
	private OnTouchListener hideKeyboardTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				hideSoftInput();
			}
			return false;
		}
	};
	
	/**
	 * 智能提示页返回事件处理
	 */
	private SearchAssociateFragment.BackClickListener backListener = new SearchAssociateFragment.BackClickListener() {
		@Override
		public void onBackClick() {
			hidePoiFragment();
		}
	};
	
	/**
	 * Fires for every touch event, not only a tap, so the overlay may be shown and focused several
	 * times during one gesture.
	 */
	private OnTouchListener searchEditTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			showPoiFragment();
			poiMapFragment.focusSearchInput();
			return false;
		}
	};
	
	private OnItemClickListener historyItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes historyList directly. The clear row is matched by its text, so
			// any entry with the same text as that label is treated as the clear row.
			String historyitem = historyList.get(position);
			if (historyitem.equals(getResources().getString(R.string.clear_all_input_history))) {
				ClearHistoryDialog dialog = new ClearHistoryDialog(SearchActivity.this,
						R.style.Dialog);
				if (dialog.isShowing() == false) {
					dialog.show();
				}
			} else {
				showPoiFragment();
				poiMapFragment.setKeyword(historyitem);
			}
		}
	};
	
	/**
	 * The keyword and type code are read from tags that createClassifyLayout sets on each tab.
	 */
	private OnClickListener classifyClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (searching == false) {
					searching = true;
					keyword = (String) v.getTag(R.string.search_tag_keyword);
					searchType = (String) v.getTag(R.string.search_tag_index);
					startPoiSearch();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.search_main_title_layout);
		titleLayout.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SearchActivity.this.finish();
			}
		});
		titleName = (TextView) titleLayout.findViewById(R.id.common_title_name);
		TextView rightText = (TextView) findViewById(R.id.common_title_right_textview);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(getResources().getString(R.string.switch_city));
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, UserDetialSelectCityActivity.class);
				// Request code 0 is the only one that onActivityResult acts on.
				intent.putExtra("comeFromType", 3);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	// 选择城市所需数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 0 is handled. The new city is read back from
		// RouteState, not from the returned Intent.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0: {
				city = RouteState.getVmState().getTitle();
				cityCode = RouteState.getVmState().getSubtitle();
				updateTitleCity();
				poiMapFragment.setCityCode(cityCode);
				break;
			}
			}
		}
	}
	
	/**
	 * A non-static inner class, so its buttons can reach the activity's history list and
	 * loadHistory.
	 */
	class ClearHistoryDialog extends Dialog {
		protected Context context;
		
		public ClearHistoryDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dual_button_msg_dialog);
			TextView title = (TextView) findViewById(R.id.dual_button_msg_title);
			title.setText(R.string.tips);
			TextView clearContent = (TextView) findViewById(R.id.dual_button_msg_description1);
			clearContent.setText(R.string.clear_history_input);
			ViewUtil.limitTextHeight(context, clearContent);
			final Button updateButton = (Button) findViewById(R.id.dual_button_msg_updateBtn);
			updateButton.setText(R.string.ok_label);
			final Button cancelButton = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
			cancelButton.setText(R.string.cancel_label);
			
			updateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Session 2 is the same one loadHistory reads. On success the list is reloaded
					// from it; on failure a toast is shown and the list is left as it was.
					if (HistoryManager.clearSession(2)) {// 清除
						historyListView.setFocusable(true);
						historyListView.requestFocus();
						loadHistory();
					} else {
						ToastUtils.showResource(SearchActivity.this,
								R.string.clear_history_input_fail);
					}
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/** 刷新历史记录布局 */
	private void refreshHistory() {
		// The adapter is created on the first refresh. Later calls only notify it, because it
		// wraps the same historyList instance.
		if (historyAdapter == null) {
			historyAdapter = new TextListAdapter(SearchActivity.this, historyList);
			historyListView.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		// The line above the history list is shown only when there are entries.
		if (historyList.size() > 0) {
			historyLine.setVisibility(View.VISIBLE);
		} else {
			historyLine.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so that keywords saved while this screen was in the background
		// appear on return.
		loadHistory();
	}
	
	/**
	 * 加载搜索历史数据
	 */
	private void loadHistory() {
		historyList.clear();
		RankedItemList rankList = HistoryManager.getSession(2);
		if (rankList != null) {
			// Entries are copied only when getSelectedIndex() is above zero; otherwise the list
			// stays empty and the refresh hides the line. Null items are skipped and the clear
			// label is added last, so three stored names give four rows.
			if (rankList.getSelectedIndex() > 0) {
				historyList.clear();
				RankedItem[] historyItems = rankList.getItems();
				for (int index = 0; index < historyItems.length; index++) {
					if (historyItems[index] != null) {
						historyList.add(historyItems[index].getName());
					}
				}
				historyList.add(getResources().getString(R.string.clear_all_input_history));
			}
			refreshHistory();
		}
	}
	
	/**
	 * 增加分类搜索Tab项
	 */
	private void addClassifyTabs() {
		String[] names = getResources().getStringArray(R.array.search_tab);
		String[] codes = getResources().getStringArray(R.array.search_tab_code);
		LinearLayout tabLayout1 = createClassifyLayout(names, codes);
		frequentUsedTableLayout.addView(tabLayout1);
	}
	
	private LinearLayout createClassifyLayout(String[] names, String[] codes) {
		LinearLayout tabLayout = new LinearLayout(this);
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		// Three columns share the screen width minus 20dp. For example, on a 1080 px screen where
		// 20dp is 60 px, each tab is (1080 - 60) / 3 = 340 px wide.
		int width = (displayMetrics.widthPixels - ViewUtil.dipToPx(this, 20.0F)) / 3;
		int height = ViewUtil.dipToPx(this, 46.0F);
		// Horizontal divider placed between rows: as wide as a full row and 1 px tall.
		android.widget.RelativeLayout.LayoutParams lineParams = new android.widget.RelativeLayout.LayoutParams(
				displayMetrics.widthPixels - ViewUtil.dipToPx(this, 20.0F),
				1);
		
		// names and codes are paired by index, so codes needs at least as many entries as names.
		int listSize = names.length;
		int newRowCount = 0;
		LinearLayout rowLayout = null;
		rowLayout = new LinearLayout(this);
		for (int i = 0; i < listSize; i++) {
			LayoutInflater inflater = LayoutInflater.from(this);
			// 填充加载view
			View searchMoreClassifyItem = inflater.inflate(R.layout.search_more_classify_item, null);
			RelativeLayout searchMoreClassifyItemLayout = (RelativeLayout) searchMoreClassifyItem
					.findViewById(R.id.search_more_item_layout);
			TextView name = (TextView) searchMoreClassifyItem.findViewById(R.id.search_more_item_text);
			name.setText(names[i]);
			View line = searchMoreClassifyItem.findViewById(R.id.search_more_item_line);
			// 每行第一个不需要分割线
			if (newRowCount == 0) {
				line.setVisibility(View.GONE);
			}
			line.getLayoutParams().width = 1;
			line.getLayoutParams().height = height;
			searchMoreClassifyItemLayout.setTag(R.string.search_tag_keyword, names[i]);
			searchMoreClassifyItemLayout.setTag(R.string.search_tag_index, codes[i]);
			searchMoreClassifyItemLayout.setOnClickListener(classifyClickListener);
			searchMoreClassifyItemLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftInput();
					return false;
				}
			});
			newRowCount++;
			rowLayout.addView(searchMoreClassifyItem, new LinearLayout.LayoutParams(width, height,
					1.0f));
			
			// 每行添加3个新item
			boolean addNewLine = false;
			// A row closes at three items or at the last name. With seven names this gives rows of
			// 3, 3 and 1, with dividers after the first two rows only. An empty names array gives
			// an empty layout.
			if (newRowCount == 3) {
				addNewLine = true;
			} else if (i == (listSize - 1)) {
				addNewLine = true;
			}
			
			if (addNewLine) {
				newRowCount = 0;
				// 行满后加入布局，行之间加底部分割线
				tabLayout.addView(rowLayout);
				if (i < listSize - 1) {// 最后一行不需要底部分割线
					View divider = new View(this);
					divider.setBackgroundResource(R.color.divider_color);
					tabLayout.addView(divider, lineParams);
				}
				
				rowLayout = new LinearLayout(this);
			}
		}
		return tabLayout;
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	public void hideSoftInput() {
		try {
			// Any exception is caught and only printed, so a failure to hide the keyboard never
			// interrupts the touch that called it.
			InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startPoiSearch() {
		ProgressDialogUtils.showDialog(
				this,
				getResources().getString(R.string.pleawse_wait),
				getResources().getString(R.string.retrieving_data),
				true, false,
				null);
		PoiSearcher searcher = new PoiSearcher();
		// An empty name means the search relies on the type code alone; only the first page of 15
		// is fetched here.
		String name = "";
		int pageIndex = 1;
		int pageSize = 15;
		searcher.searchPoi(name, searchType, cityCode, pageIndex, pageSize, this, this);
	}
	
	/**
	 * 关闭智能提示
	 */
	private void hidePoiFragment() {
		// Hides the keyboard before the container is hidden.
		poiMapFragment.hideSoftInput();
		parkContentLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示智能提示
	 */
	private void showPoiFragment() {
		parkContentLayout.setVisibility(View.VISIBLE);
		// The fragment starts with history off in onCreate; it is turned on whenever the overlay
		// is shown.
		poiMapFragment.setHistoryShown(true);
		poiMapFragment.toggleSuggestions();
	}
	
	/**
	 * 初始化当前所在城市和所在城市编码。
	 */
	private void initLocationAndCity() {
		location = AMapLocationManager.getInstance().getLastLocation();
		// A city stored in RouteState takes priority over the located city. The location is still
		// used below for coordinates.
		if (RouteState.getVmState() != null) {
			city = RouteState.getVmState().getTitle();
			cityCode = RouteState.getVmState().getSubtitle();
		} else if (location != null) {
			city = location.getCity();
			cityCode = location.getCityCode();
		}
		updateTitleCity();
		poiMapFragment.setCityCode(cityCode);
		if (location != null) {
			poiMapFragment.setLatitude(location.getLatitude());
			poiMapFragment.setLongitude(location.getLongitude());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared result cache and the selected POI when this screen is destroyed.
		SearchCache.PoiResultCache.clearPoiResults();
		SearchCache.SelectedPoiHolder.clearSelectedPoi();
	}
	
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only code 1000 counts as success. Any other code closes the progress dialog and shows
		// the network message.
		if (rCode == 1000) {
			ProgressDialogUtils.dismissDialog();
			if (result != null && result.getPois().size() > 0) {
				ArrayList<PoiSelection> selections = new ArrayList<PoiSelection>();
				for (PoiItem item : result.getPois()) {
					// 无定位时不计算距离
					String distance = "";
					// Distance is measured from the location read in initLocationAndCity, not from
					// a fresh fix. With no location, the text stays empty.
					if (location != null) {
						LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
						int dis = DistanceFormatter.calcDistance(GeoUtils.toLatLng(item.getLatLonPoint()),
								latLng);
						distance = DistanceFormatter.formatDistance(dis);
					}
					PoiSelection selection = new PoiSelection();
					selection.setPoiItem(item);
					selection.setKeyword(distance);
					selections.add(selection);
				}
				// 保存resultList。
				SearchCache.PoiResultCache.putPoiResults(0, selections);
				// 启动Activity。
				Intent intent = new Intent(this, SearchResultActivity.class);
				// 搜索的分类关键字
				intent.putExtra("keyword", keyword);
				// 搜索的分类ID
				intent.putExtra("searchType", searchType);
				// 当前城市ID
				intent.putExtra("cityCode", cityCode);
				// 搜索结果总页数
				intent.putExtra("totlePage", result.getPageCount());
				// 是否需要设置关键词高亮
				intent.putExtra("showHighLight", false);
				// 0 is the same fromType that onCreate gives the suggestion fragment.
				intent.putExtra("fromType", 0);
				// 是否是从搜索提交搜索而来
				intent.putExtra("fromSearch", true);
				
				startActivity(intent);
			} else {
				ToastUtils.showMessage(this, "未检索到结果");
			}
		} else {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showMessage(this, "网络连接不可用，请检查网络设置");
		}
		// Reset on every branch so the next category tap can start a new search.
		searching = false;
	}
	
	
	/**
	 * 更新标题当前城市
	 */
	private void updateTitleCity() {
		// city may be null when no source supplied one, which leaves the title empty.
		titleName.setText(city);
	}
}
