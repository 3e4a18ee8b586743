/*
 * Runs a nearby search by typed name and switches between a history list and a result list. The
 * constructor wires the input, button, key, text, touch and list listeners, and then loadHistory
 * fills historyNames from stored history plus one extra entry at the end. startSearch sends a
 * type-4 request for the trimmed input behind a progress dialog and is guarded by searching.
 * searchKeyword sends the same request marked silent and suggest-only, without a dialog.
 * showSearchResults reads type-4 results from BusEngine into three-cell rows and shows the result
 * list; toggleResults and showHistory switch back to history. Each time the window regains focus,
 * the search state is reset and history is reloaded.
 */
package com.uu.lib.uiactor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvevel.android.util.GeoPoint;
import com.uu.data.DataManager;
import com.uu.engine.search.model.PoiResult;
import com.uu.engine.search.model.SearchRequest;
import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.LocationInfo;
import com.uu.data.HistoryItem;
import com.uu.data.RouteResult;
import com.uu.uunavi.uicell.CellSearchArroundViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.HistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.CurrentPointProvider;
import com.uu.uunavi.uicommon.SearchHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchArroundNameActor extends RelativeLayout {

	Context context;
	public EditText searchInput;
	private ImageButton searchButton;
	HistoryAdapter historyAdapter;
	ListView historyList;
	/**
	 * Names shown by historyAdapter; loadHistory clears and refills this list.
	 */
	ArrayList historyNames = new ArrayList();
	private RouteResult historyStore;
	ListView resultList;
	View resultContainer;
	private SimpleModeAdapter resultAdapter;
	boolean searching = false;
	boolean busy = false;
	/**
	 * Last used search center; it is kept from the previous search when no location is available.
	 */
	private int longitude = 0;
	private int latitude = 0;
	private final int defaultType = 0;
	private final boolean enabled = false;

	private List resultItems = new ArrayList();
	private int displayCount = 12;

	/**
	 * Holds the list last read by showSearchResults.
	 */
	List searchResults;
	SearchNameHolder holder;

	public SearchArroundNameActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(2130903142, this, true);
		// 1. 获取上下文
		this.context = context;
		// 2. 初始化控件
		searchInput = (EditText) findViewById(2131427819);
		searchButton = (ImageButton) findViewById(2131427821);
		historyList = (ListView) findViewById(2131427822);
		resultContainer = findViewById(2131427823);
		resultList = (ListView) findViewById(2131427824);

		// 3. 设置控件属性
		resultList.setOnItemClickListener(resultClickListener);
		searchButton.setOnClickListener(clickListener);
		searchInput.setOnKeyListener(keyListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnTouchListener(touchListener);

		// 注册历史列表的列表监听器
		loadHistory();
		historyList.setOnItemClickListener(historyClickListener);
	}

	static boolean clearSearching(SearchArroundNameActor actor) {
		actor.searching = false;
		return false;
	}

	private void loadHistory() {
		// 1. 加载历史数据
		historyStore = DataManager.getHistory(2);
		// The history list is cleared first and refilled only when records exist, and
		// the extra footer entry is appended only in this branch.
		historyNames.clear();
		if (historyStore.getCount() > 0) {
			HistoryItem[] histories = historyStore.getItems();
			// Names are added in the order that getItems returns them.
			for (int i = 0; i < histories.length; i++) {
				historyNames.add(histories[i].getName());
			}
			historyNames.add(getResources().getString(2131231092));

		}
		// 2. 初始化适配器
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(context, historyNames);
			historyList.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	private ProgressDialog progressDialog;

	private View.OnClickListener clickListener = new NameClickListener(this);

	private View.OnKeyListener keyListener = new NameKeyListener(this);

	/**
	 * Does nothing while a search is running. An empty trimmed keyword shows a toast and clears
	 * busy instead of searching.
	 */
	protected final void startSearch() {
		if (!searching) {
			String keyword = searchInput.getEditableText().toString().trim();
			// The keyword comes from toString, so the empty-string check is the test that decides.
			if (!"".equals(keyword) && keyword != null) {
				searching = true;
				SearchHistory.addRecord(keyword);
				progressDialog = ProgressDialog.show(context,
						getResources().getString(2131230756),
						getResources().getString(2131230757), true, true,
						cancelListener);
				// The current point is preferred over the last known location; otherwise the
				// previous coordinates are used again.
				GeoPoint location = CurrentPointProvider.getCurrentPoint();
				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				} else {
					LocationInfo coordinates = LocationProvider.getLastLocation();
					if (coordinates != null) {
						longitude = coordinates.getLongitude();
						latitude = coordinates.getLatitude();
					}
				}

				SearchRequest request = new SearchRequest();
				request.setKeyword(keyword);
				request.setSearchType(4);
				request.setPageIndex(1);
				request.setCategoryCode(0);
				request.prepare();
				request.setRange(-1);
				request.setCenter(new GeoPoint(latitude, longitude));
				BusEngine.search(request);
			} else {
				Toast.makeText(context, 2131230728, Toast.LENGTH_LONG).show();
				busy = false;
			}
		}
	}

	/**
	 * Sends the same type-4 request as startSearch for the given keyword, without the searching
	 * guard, history record or dialog. The request is marked silent and suggest-only.
	 */
	protected final void searchKeyword(String keyword) {
		// 2. 获取当前经纬度
		GeoPoint location = CurrentPointProvider.getCurrentPoint();
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		} else {
			LocationInfo coordinates = LocationProvider.getLastLocation();
			if (coordinates != null) {
				longitude = coordinates.getLongitude();
				latitude = coordinates.getLatitude();
			}
		}

		// 3. 执行搜索
		SearchRequest request = new SearchRequest();
		request.setKeyword(keyword);
		request.setSearchType(4);
		request.setPageIndex(1);
		request.setCategoryCode(0);
		request.prepare();
		request.setRange(-1);
		request.setCenter(new GeoPoint(latitude, longitude));

		request.markSilent();
		request.markSuggestOnly();
		BusEngine.search(request);
	}

	private DialogInterface.OnCancelListener cancelListener = new NameCancelListener(
			this);
	private AdapterView.OnItemClickListener historyClickListener = new HistoryClickListener(
			this);
	private AdapterView.OnItemClickListener resultClickListener = new ResultClickListener(
			this);

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			resetSearch();
			loadHistory();
			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	public final void onSearchCancelled() {
		resetSearch();
	}

	private void resetSearch() {
		busy = false;
		searching = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void cancelSearch() {
		resetSearch();
	}

	private TextWatcher textWatcher = new NameTextWatcher(this);

	private View.OnTouchListener touchListener = new NameTouchListener(this);

	/**
	 * Results are read from the type-4 search store; if that store is empty, the lists are
	 * switched and the result list is left empty.
	 */
	public final void showSearchResults() {
		String input = searchInput.getText().toString();
		// Empty input does nothing, and the currently visible list stays as it is.
		if (!"".equals(input)) {
			// Old rows are cleared and the adapter notified first, so an empty new result leaves
			// the list empty.
			resultItems.clear();
			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}
			// Switches to results: the history list and the pager's shared header are hidden, and
			// the result list and its container are shown.
			historyList.setVisibility(View.GONE);
			CellSearchArroundViewPager.headerView.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			resultContainer.setVisibility(View.VISIBLE);

			searchResults = BusEngine.getResults(4);
			if (searchResults != null && searchResults.size() > 0) {

				// Each PoiResult becomes one selectable row holding its name, address and
				// formatted distance.
				Iterator iterator = searchResults.iterator();
				while (iterator.hasNext()) {
					PoiResult result = (PoiResult) iterator.next();

					// 1. 结果作为Group
					CellGroup group = new CellGroup();
					group.setType(5);
					group.setLayoutId(2130903175);
					group.setSelectable();

					// 2. 名称作为第一项
					List cellItems = new ArrayList();
					CellItem nameItem = new CellItem();
					nameItem.setViewId(2131427888);
					nameItem.setType(0);
					nameItem.setText(result.getName());
					cellItems.add(nameItem);

					// 3. 地址作为第二项
					CellItem addressItem = new CellItem();
					addressItem.setViewId(2131427890);
					addressItem.setType(0);
					addressItem.setText(result.getAddress());
					cellItems.add(addressItem);

					CellItem timesItem = new CellItem();
					timesItem.setViewId(2131427889);
					timesItem.setType(0);
					String format = BusNameParser.formatDistance(result.getDistance());
					timesItem.setText(format);
					cellItems.add(timesItem);

					group.setItems(cellItems);
					resultItems.add(group);
				}
				// The result adapter is created with the first non-empty result set.
				if (resultAdapter == null) {
					resultAdapter = new SimpleModeAdapter(context, resultItems);
					resultList.setAdapter(resultAdapter);
				} else {
					resultAdapter.notifyDataSetChanged();
				}
				// Scrolls back to the top for each new result set.
				resultList.smoothScrollToPosition(0);
			}
		}
	}

	/**
	 * Switches from results back to history only when the shared header is hidden. Returns true
	 * when it switched and false when nothing changed.
	 */
	public final boolean toggleResults() {
		boolean showing = false;
		if (CellSearchArroundViewPager.headerView.getVisibility() == View.GONE) {
			resultContainer.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			CellSearchArroundViewPager.headerView.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
			showing = true;
		}
		return showing;
	}

	/**
	 * Shows history and hides results, but leaves the shared header's visibility unchanged.
	 */
	public final void showHistory() {
		historyList.setVisibility(View.VISIBLE);
		resultContainer.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
	}
}
