/*
 * Runs the nearby-search screen: a text box, a history list of past keywords, a result list and a
 * loading dialog. Typing into or tapping the empty box shows the history, loaded from
 * NameHistoryManager. The search button or the enter key starts a search around the cached or
 * current location through SearchEngine, guarded by the searching flag. Engine replies arrive in
 * onGetPoiResult and are passed to the UI thread through PoiResultRunnable, and onPoiSearchResult
 * turns a result into numbered rows. dealSearchSuccess records the keyword and opens the result
 * screen with the keyword, address and location.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.history.NameHistory;
import com.uu.history.NameHistoryItem;
import com.uu.store.NameHistoryManager;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SearchHistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.lib.uiactor.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class CellArroundSearchName extends UIActivity {
	private LoadingDialog loadingDialog;
	private Resources resources;
	
	// vars used to contact engine
	String address;
	/**
	 * Values stored in searchType: modeNearby for searches started from the box and modeSearch for
	 * searchByKeyword. dealSearchSuccess reads the field to decide on history and highlighting.
	 */
	public final int modeSearch = 2;
	public final int modeNearby = 1;

	// search box controls and parameters
	private ImageButton backButton;

	Button searchButton;
	EditText searchInput;
	ImageButton clearButton;

	// suggestion lists controls and parameters
	ListView suggestionList;
	SearchHistoryAdapter historyAdapter;
	private NameHistory historyHelper;
	private RelativeLayout historyContainer;
	
	// search result controls and parameters
	ListView resultList;
	View resultFooter;
	SimpleModeAdapter resultAdapter;
	List poiInfos;

	// local variables
	String keyword;
	GeoPoint location;
	int searchType;

	private String tagName;
	/**
	 * History texts shown by historyAdapter. A trailing clear entry is added whenever any history
	 * exists.
	 */
	ArrayList historyList;
	/**
	 * Row items handed to resultAdapter; each result clears this list and refills it.
	 */
	List suggestions;
	ItemListener poiListener;
	RelativeLayout emptyLayer;
	TextView emptyText;

	/**
	 * True from startSearch until dismissDialog, so further search taps and key events are ignored
	 * in between.
	 */
	boolean searching = false;

	// listeners
	private View.OnClickListener searchClickListener;
	private View.OnClickListener clearClickListener;
	private View.OnKeyListener keyListener;
	private DialogInterface.OnCancelListener cancelListener;
	private AdapterView.OnItemClickListener suggestionClickListener;
	private AdapterView.OnItemClickListener resultClickListener;

	private TextWatcher textWatcher;
	private View.OnTouchListener touchListener;

	/**
	 * Builds the listeners once per instance. They refer to views that exist only after initViews,
	 * so they must not fire before onCreate has bound the layout.
	 */
	public CellArroundSearchName() {
		keyword = "";
		tagName = "";
		historyList = new ArrayList();
		suggestions = new ArrayList();

		// search button click
		searchClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startSearch();
			}
		};

		// clear button click
		clearClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				searchInput.setText("");
			}
		};

		// key click
		keyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The enter key starts a search while the input has focus.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// onKey fires for both key down and key up. While the first call's search
					// runs, the searching flag makes the second call return early.
					startSearch();
					return true;
				}
				return false;
			}
		};

		// dialog cancel
		cancelListener = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dismissDialog();
			}
		};

		// history item click
		suggestionClickListener = new SuggestionItemClickListener(this);
		// poi item click
		resultClickListener = new ResultItemClickListener(this);

		// keyword is updated on every change, so it holds the trimmed box text even before a
		// search. Empty text reloads the history, and any content shows the clear button.
		textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				keyword = searchInput.getText().toString().trim();
				if (keyword.length() <= 0) {
					loadHistory();
				}else{
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		//触摸点击事件
		touchListener=new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the box's own handling, so focus and cursor
				// still work. The history list is shown only while the box is empty.
				if (keyword.length() == 0) {
					suggestionList.setVisibility(View.VISIBLE);
				}
				return false;
			}
		};

	}

	/**
	 * Uses the cached search center when it is non-null and valid. Otherwise it asks
	 * getLocationPoint and caches that answer for later searches.
	 */
	private GeoPoint getCurrentLocation() {

		GeoPoint location = SearchCenterCache.get();
		if (location != null && location.isValid()) {
			return location;
		}
		else {
			location = getLocationPoint();
			SearchCenterCache.set(location);
			return location;
		}
	}

	final void showEmptyResult() {
		emptyLayer.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText("未搜索到结果");
	}

	private void showKeyboard() {
		searchInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(
				INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		suggestionList.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		// empty layer
		emptyLayer = (RelativeLayout) findViewById(R.id.empty_layer);
		emptyText = (TextView) emptyLayer.findViewById(R.id.empty_text);

		//查询界面的输入框
		historyContainer = (RelativeLayout) findViewById(R.id.rl_search);
		// input box
		searchInput = (EditText) findViewById(R.id.tv_search_bar);
		searchInput.setOnKeyListener(keyListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnTouchListener(touchListener);

		// history list
		suggestionList = (ListView) findViewById(R.id.lv_history);
		suggestionList.setOnItemClickListener(suggestionClickListener);
		// Touching either list hides the keyboard. Returning false lets the list still scroll and
		// handle item clicks.
		suggestionList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideKeyboard();
				return false;
			}
		});

		// result list
		resultFooter = findViewById(R.id.footerView);
		resultList = (ListView) findViewById(R.id.lv_result);
		resultList.setOnItemClickListener(resultClickListener);
		resultList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideKeyboard();
				return false;
			}
		});

		// clear button
		clearButton = (ImageButton) findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(clearClickListener);

		// search button
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(searchClickListener);

		// return button
		backButton = (ImageButton) findViewById(R.id.nav_guide_back_imagebutton);
		backButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
			}
		});
	}

	/**
	 * Ignores calls while a search runs. Empty input shows a hint and clears the flag again.
	 * Otherwise it shows a cancelable dialog and sends a page-1, type-6 request centered on
	 * getCurrentLocation, marked as modeNearby. After that, only dismissDialog clears the flag.
	 */
	protected void startSearch() {
		if (searching) {
			return;
		}
		searching = true;
		String str = searchInput.getEditableText().toString().trim();
		if ("".equals(str) || str == null) {
			showToast(R.string.nav_search_end_null);
			searching = false;
			return;
		}
		GeoPoint geopoint = getCurrentLocation();
		showDialog(CellArroundSearchName.this, getResources().getString(R.string.search_diecxing),
				getResources().getString(R.string.search_yunsuanwait), true, true, cancelListener);

		keyword = str;
		tagName = str;
		searchType = modeNearby;
		PoiSearchRequest poiSearchRequest = new PoiSearchRequest();
		poiSearchRequest.setSearchType(6);
		poiSearchRequest.setCenter(geopoint);
		poiSearchRequest.setKeyword(keyword);
		poiSearchRequest.setPage(1);
		SearchEngine.search(poiSearchRequest);
	}

	/**
	 * 搜索结果列表
	 */
	public void onPoiSearchResult(PoiResult poiSearchResult) {
		
		try {
			// Results are applied only while the box has text and the history list is hidden. A
			// reply that arrives after the user cleared the box or reopened the history is
			// dropped.
			if (!"".equals(searchInput.getText().toString().trim()) && 
					(suggestionList.getVisibility()) != View.VISIBLE) {
				
				// The shared suggestions list is emptied before rebuilding, so rows from the
				// previous result do not remain.
				suggestions.clear();				
				//隐藏历史搜索
				suggestionList.setVisibility(View.GONE);
				
				//显示结果列表
				resultList.setVisibility(View.VISIBLE);
				resultFooter.setVisibility(View.VISIBLE);
				
				poiInfos = null;
				if (poiSearchResult != null) {
					// normal search
					PoiNormalResult nResult = poiSearchResult.asNormalResult();
					if (nResult != null && nResult.getPoiInfoList() != null) {
						// If the new result has no list, poiInfos stays empty and the empty
						// result message is shown.
						poiInfos = nResult.getPoiInfoList();
					}
				}
				
				if (poiInfos != null && poiInfos.size() > 0) {
					
					emptyLayer.setVisibility(View.GONE);
					emptyText.setVisibility(View.GONE);
					// Each POI becomes a type-4 row of four cells: index, name, address and
					// distance. The index starts at 1, so the first POI shows "1.", and the name
					// cell highlights tagName.
					for (int i = 0; i < poiInfos.size(); i++) {
						PoiInfo poiInfo = (PoiInfo) poiInfos.get(i);
						ListGroupItem listGroupItem;
						List items;
						listGroupItem = new ListGroupItem();
						listGroupItem.setType(4);
						listGroupItem.setLayoutId(R.layout.ns_layout_search_area_list_item);
						listGroupItem.setSelectable(true);
						items = new ArrayList();
						// 序号
						ListCell indexCell = new ListCell();
						indexCell.setViewId(R.id.tv_index);
						indexCell.setCellType(0);
						indexCell.setText((i + 1) + ".");
						items.add(indexCell);
						// 关键字
						ListCell nameCell = new ListCell();
						nameCell.setViewId(R.id.rtv_search_name);
						nameCell.setCellType(0);
						nameCell.setHighlight(true);
						nameCell.setHighlightText(tagName);
						nameCell.setText(poiInfo.getName());
						items.add(nameCell);
		
						// 地址
						ListCell addrCell = new ListCell();
						addrCell.setViewId(R.id.ll_search_info);
						addrCell.setCellType(0);
						addrCell.setText(poiInfo.getAddress());
						items.add(addrCell);
		
						// 距离
						ListCell distanceCell = new ListCell();
						distanceCell.setViewId(R.id.tv_distance);
						distanceCell.setCellType(0);
						distanceCell.setText(DensityUtil.formatDistance(poiInfo.getDistance()));
						items.add(distanceCell);
		
						listGroupItem.setCells(items);
						
						suggestions.add(listGroupItem);
					}
					// A new adapter is created for every non-empty result, and the list scrolls
					// back to the top.
					resultAdapter = new SimpleModeAdapter(this, suggestions);
					resultList.setAdapter(resultAdapter);
					resultList.smoothScrollToPosition(0);
				} else {
					// With no rows, the existing adapter is told that its data changed, and the
					// empty message is shown.
					if (resultAdapter != null) {
						resultAdapter.notifyDataSetChanged();
					}
					showEmptyResult();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like startSearch but sends a type-5 request marked as modeSearch. It shows no dialog
	 * and does not touch the searching flag.
	 */
	protected void searchByKeyword(String str) {
		GeoPoint geopoint = getCurrentLocation();
			
		keyword = str;
		tagName = str;
		searchType = modeSearch;
		
		PoiSearchRequest poiSearchRequest = new PoiSearchRequest(5);
		poiSearchRequest.setKeyword(keyword);
		poiSearchRequest.setPage(1);
		poiSearchRequest.setCenter(geopoint);
		SearchEngine.search(poiSearchRequest);
	}

	/*
	 * suggestion items
	 */
	protected void loadHistory() {
		

		// History slot 2 is the same slot that dealSearchSuccess adds nearby keywords to.
		historyHelper = NameHistoryManager.load(2);
		//有历史记录
		historyList.clear();
		if (historyHelper.getCount() > 0) {
			NameHistoryItem[] historyItems = historyHelper.getItems();
			for (int i = 0; i < historyItems.length; i++) {
				historyList.add(historyItems[i].getText());
			}
			historyList.add(getResources().getString(R.string.search_clear));
		}
		// The list is sized to fit all entries at 50dp each plus a divider. For example, if 50dp
		// is 100px and the divider is 2px, three entries give 306px. With no history the height is
		// 0, because the clear entry is added only when history exists.
		suggestionList.getLayoutParams().height = ((DensityUtil.dip2px(this, 50.0f) + suggestionList.getDividerHeight()) * historyList
				.size());
		// The adapter is created once and then only notified, which relies on historyList being
		// the same object refilled in place.
		if (historyAdapter == null) {
			historyAdapter = new SearchHistoryAdapter(this, historyList);
			suggestionList.setAdapter(historyAdapter);
		}
		else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * dismiss dialog
	 */
	protected void dismissDialog() {
		// Closes the base dialog and the local loading dialog and resets searching, so a cancelled
		// search lets the user search again.
		closeDialog();
		searching = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(
				INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * The searchType parameter shadows the field. this.searchType decides history and
	 * highlighting, while the parameter value is what goes into the intent.
	 */
	@Override
	protected void dealSearchSuccess(int searchType) {
		try {
			hideKeyboard();
			Intent intent = new Intent(this, CellSearchArroundResult.class);
			if (this.searchType == modeNearby) {
				NameHistoryManager.add(2, tagName);
				intent.putExtra("isNeedHightLight", true);
			}
			else {
				intent.putExtra("isNeedHightLight", false);
			}
			intent.putExtra("searchTagName", tagName);
			intent.putExtra("searchKeywords", keyword);
			intent.putExtra("address", address);
			intent.putExtra("isShowSearchCentrePoi", true);
			intent.putExtra("searchType", searchType);
			// location is the around point read in onCreate. When it is present, its coordinates
			// go into the intent and it is written back to AroundPointCache.
			if (location != null) {
				intent.putExtra("lat", location.getLatitude());
				intent.putExtra("lon", location.getLongitude());
				AroundPointCache.set(location);
			}
			if (IsActivityOpened(CellSearchArroundResult.class)) {
				ExitToActivityBefore(CellSearchArroundResult.class);
			}
			PoiResultPageCache.setEntrance(1);
			// 标示周边模式输入关键字进入结果页的状态
			PoiResultPageCache.setState(0);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nav_cell_search_world_old);

		// The around point also becomes the center cache. initViews must come before loadHistory
		// and showKeyboard, which use the bound views.
		location = AroundPointCache.get();
		CenterCache.set(location);
		initViews();
		resources = getResources();

		loadHistory();
		address = getIntent().getStringExtra("address"); 
		showKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(PoiSearchRequest poiSearchRequest, PoiResult poiResult, SearchStatus searchStatus) {
		runOnUiThread(new PoiResultRunnable(this, poiSearchRequest, searchStatus, poiResult));
		// Every reply goes to the UI thread through PoiResultRunnable. The base handler also runs,
		// but only for type-1 requests and for failures, so a successful type-5 or type-6 request
		// from this screen is handled only by the runnable.
		if (poiSearchRequest.getSearchType() == 1 || !searchStatus.isSuccess()) {
			super.onGetPoiResult(poiSearchRequest, poiResult, searchStatus);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the text here fires the text watcher, which reloads the history for the now
		// empty box.
		if(ShowHintFlag.get()){
			//隐藏输入
			historyContainer.setVisibility(View.GONE);
			searchInput.setText("");
			suggestionList.setVisibility(View.GONE);
			ShowHintFlag.set(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus closes any open dialog, resets the searching flag and reloads the
		// history.
		if (hasFocus) {
			dismissDialog();
			loadHistory();
			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}
		}
	}
}
