/*
 * Implements the bus-line search panel: a text input, an inline list of past searches and a
 * results list, swapped in and out together with a layout shared through CellSearchBusViewPager.
 * The constructor picks the starting RouteQuery from QueryCache, then QueryStore, and fills the
 * history list. startSearch sends a BusRouteRequest to BusEngine under a progress dialog,
 * showRouteResults reads BusEngine.getRouteList() into result rows, and openRouteDetail opens the
 * row at selectedIndex. The searching flag, state and the dialog are shared by these methods and
 * reset by dismissProgress.
 */
package com.uu.lib.uiactor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.solvevel.android.log.LogReportAgent;
import com.uu.data.HistoryItem;
import com.uu.data.RouteResult;
import com.uu.store.DataManager;
import com.uu.engine.bus.service.BusEngine;
import com.uu.engine.bus.model.BusRouteRequest;
import com.uu.engine.bus.model.RouteInfo;
import com.uu.lib.query.QueryCache;
import com.uu.lib.query.model.RouteQuery;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellSearchBusDetailList;
import com.uu.uunavi.uicell.CellSearchBusViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.HistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.MapModeState;
import com.uu.uunavi.uicommon.QueryStore;
import com.uu.uunavi.uicommon.RecentSearch;
import com.uu.uunavi.uicommon.SearchHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchBusRouteActor extends RelativeLayout {
	/**
	 * Created by startSearch and set back to null by dismissProgress once it is dismissed.
	 */
	public ProgressDialog progressDialog;
	Context context;
	/**
	 * Set to 1 after startSearch sends a request and to 3 after a history search; it goes back to
	 * 0 only when dismissProgress closes a dialog that is showing.
	 */
	public int state;
	public EditText searchInput;
	ListView routeList, resultList;
	View resultsContainer;
	// inner name list
	ArrayList historyItems;
	private RouteResult routeResult;
	HistoryAdapter routeListAdapter;
	// route result list
	List routes;
	RouteResultHandler resultHandler;
	private SimpleModeAdapter routeAdapter;
	private ImageButton actionButton;
	RouteQuery query;
	/**
	 * True from the start of startSearch until dismissProgress runs; while it is set, further
	 * startSearch calls do nothing.
	 */
	public boolean searching;
	boolean searchPending;
	private boolean keepQuery;
	/**
	 * Mirrors query's city code each time the constructor or loadCachedQuery replaces query.
	 */
	private int cityCode;
	private final boolean autoSearch;
	private final int defaultCityCode;
	private final int unsetValue;
	private final int stateIdle;
	private final int searchType;
	private int historyType;
	private int stationType;
	private int routeType;
	private int stateSelected;
	private int stateDone;
	private List routeItems; // route result items
	
	/**
	 * Position in routes read by openRouteDetail; it must be a valid index into routes when that
	 * runs.
	 */
	int selectedIndex;

	public SearchBusRouteActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		historyItems = new ArrayList();
		routeItems = new ArrayList();
		unsetValue = -1;
		stateIdle = 0;
		searching = false;
		searchPending = false;
		keepQuery = false;
		cityCode = -1;
		autoSearch = false;
		defaultCityCode = 110000;
		searchType = 32;
		historyType = 1;
		stationType = 2;
		routeType = 3;
		stateSelected = 4;
		stateDone = 12;
		
		// Attaches the inflated layout to this view, so the findViewById lookups below find its
		// children.
		LayoutInflater.from(context).inflate(2130903147, this, true);

		this.context = context;

		searchInput = (EditText) findViewById(R.id.input);
		actionButton = (ImageButton) findViewById(R.id.action_btn);

		// 内联的路线列表
		routeList = (ListView) findViewById(R.id.data_list);
		routeList.setOnItemClickListener(routeListListener);
		// 路线查询结果列表
		resultsContainer = findViewById(R.id.results_container);
		resultList = (ListView) findViewById(R.id.results_list);
		resultList.setOnItemClickListener(resultListListener);

		// 搜索
		actionButton.setOnClickListener(searchClickListener);
		searchInput.setOnKeyListener(inputKeyListener);
		searchInput.addTextChangedListener(inputTextWatcher);
		searchInput.setOnTouchListener(inputTouchListener);

		// setup search parameters and query
		if (query == null || !keepQuery) {
			// query is still null and keepQuery is false at this point, so the cache is always
			// read during construction.
			query = QueryCache.getQuery();
		}

		if (query == null) {
			query = new RouteQuery();

			// no query yet: use the default city
			cityCode = defaultCityCode;
			query.setCityCode(cityCode);
			query.setCityName(getResources().getString(
					2131230890));

		} else {
			cityCode = query.getCityCode();
			// Shows the cached query's city name on the pager's shared frame label.
			CellSearchBusViewPager.frameText.setText(query.getCityName());
		}
		
		// Runs after the QueryCache step, so a query stored in QueryStore under key 1 overrides
		// it.
		loadCachedQuery();
		refreshHistoryList();
	}

	// searches for a name picked from the history list
	void searchHistoryItem(String text) {
		// Hides both lists and the shared content before sending. Unlike startSearch, it shows no
		// progress dialog and leaves searching unset. The request uses request type 12 and is
		// marked as coming from history.
		resultList.setVisibility(View.GONE);
		resultsContainer.setVisibility(View.GONE);
		routeList.setVisibility(View.GONE);
		CellSearchBusViewPager.contentLayout.setVisibility(View.GONE);
		SearchHistory.addRoute(text);
		BusRouteRequest request = new BusRouteRequest();
		request.setMode(2);
		request.setCityCode(query.getCityCode());
		request.setKeyword(text);
		request.setSearchType(1);
		request.setRequestType(12);
		request.setFromHistory();
		BusEngine.sendRequest(request);
		// Records the input field's text as the recent keyword, not the text argument.
		RecentSearch.setKeyword(searchInput.getText().toString());
		state = 3;
	}
	
	/**
	 * Replaces query only when QueryStore holds a non-null query under key 1, and rewrites the
	 * frame label only if its text differs from that query's city name.
	 */
	private void loadCachedQuery() {
		if (QueryStore.hasQuery(1)) {
			RouteQuery cachedQuery = QueryStore.getQuery(1);
			if (cachedQuery != null) {
				query = cachedQuery;
				cityCode = query.getCityCode();
				String frameString = CellSearchBusViewPager.frameText.getText()
						.toString();
				if (!frameString.equals(query.getCityName())) {
					CellSearchBusViewPager.frameText.setText(query.getCityName());

				}
			}
		}
	}

	private void refreshHistoryList() {
		// The list is cleared first, so it ends up empty when no history is returned.
		historyItems.clear();
			routeResult = DataManager.getHistory(8);
			if (null != routeResult) {
				if (routeResult.getCount() > 0) {
					historyItems.clear();
					HistoryItem[] histories = routeResult.getItems();
					for (int i = 0; i < histories.length; i++) {
						// Null entries are skipped, so there can be fewer names than history
						// slots.
						if (null != histories[i]) {
							historyItems.add(histories[i].getName());
						}
					}
					// One more string-resource row follows the names, and only when there is at
					// least one entry; for example, 3 names give 4 rows.
					historyItems.add(getResources().getString(
							2131231092));
				}
				// The adapter is built once over historyItems; later calls refill that same list
				// in place and only notify the adapter.
				if (routeListAdapter == null) {
					routeListAdapter = new HistoryAdapter(context, historyItems);
					routeList.setAdapter(routeListAdapter);
				} else {
					routeListAdapter.notifyDataSetChanged();
				}
			}
	}

	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * the constructor registers them; each one receives this view.
	 */
	private AdapterView.OnItemClickListener routeListListener = new RouteListClickListener(this);
	private AdapterView.OnItemClickListener resultListListener = new RouteResultClickListener(this);
	private TextWatcher inputTextWatcher = new InputTextWatcher(this);
	private OnTouchListener inputTouchListener = new InputTouchListener(this);
	private OnClickListener searchClickListener = new SearchClickListener(this);
	private OnKeyListener inputKeyListener = new InputKeyListener(this);

	/**
	 * Given to the progress dialog in startSearch as its cancel callback.
	 */
	DialogInterface.OnCancelListener progressCancelListener = new ProgressCancelListener(this);

	public DialogInterface.OnCancelListener cancelListener = new CancelListener(this);

	/**
	 * Always clears both search flags, so a new search can start. The dialog is closed and state
	 * reset to 0 only if a dialog is showing.
	 */
	private void dismissProgress() {
		searching = false;
		searchPending = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
			state = 0;
		}
	}

	protected final void startSearch() {
		boolean success = false;
		// Calls are ignored while a search is in flight.
		if (!searching) {

			searching = true;
			String text = BusNameParser.normalize(searchInput.getText().toString());
			// The normalized text is checked, so input that normalizes to empty is rejected with a
			// toast and the flags are reset.
			if ("".equals(text)) {
				// toast
				Toast.makeText(context, 2131230928,
						Toast.LENGTH_SHORT).show();
				searching = false;
				searchPending = false;
				success = false;
			} else {
				// progress
				progressDialog = ProgressDialog.show(context, getResources()
						.getString(2131230756),
						getResources()
								.getString(2131230757),
						true, true, progressCancelListener);
				// The dialog is indeterminate and cancelable (the two true arguments), but
				// touching outside it does not cancel it; a cancel goes to progressCancelListener.
				progressDialog.setCanceledOnTouchOutside(false);

				BusRouteRequest request = new BusRouteRequest();
				request.setMode(2);
				request.setCityCode(query.getCityCode());
				request.setKeyword(text);
				request.setSearchType(1);
				// The request carries the normalized text and request type searchType (32), where
				// a history search uses 12.
				request.setRequestType(searchType);
				BusEngine.sendRequest(request);
				success = true;
			}

			if (success) {
				// History and the recent-search keyword get the raw input, while the request got
				// the normalized text.
				state = 1;
				SearchHistory.addRoute(searchInput.getText().toString());

				// 记录到recentSearch
				RecentSearch.setCityCode(query.getCityCode());
				RecentSearch.setSource("FromRoute");
				RecentSearch.setKeyword(searchInput.getText().toString());
				MapModeState.setActive(true);
			}
		}
	}

	/**
	 * cancelSearch and abortSearch both only call dismissProgress.
	 */
	public final void cancelSearch() {
		dismissProgress();
	}

	public final void abortSearch() {
		dismissProgress();
	}

	public final void showRouteResults() {
		final String text = searchInput.getText().toString();
		// Does nothing when the input is empty, so any earlier results stay as they are.
		if(!"".equals(text)) {
			// Cleared before the engine's list is read, so a null or empty list leaves no rows; in
			// that case the adapter is only notified if it already exists.
			routeItems.clear();
			resultList.setVisibility(View.VISIBLE);
			resultsContainer.setVisibility(View.VISIBLE);
			routeList.setVisibility(View.GONE);
			CellSearchBusViewPager.contentLayout.setVisibility(View.GONE);
			routes = BusEngine.getRouteList();
			if(routes != null && routes.size() > 0) {
				Iterator itr = routes.iterator();
				while(itr.hasNext()) {
					RouteInfo route = (RouteInfo) itr.next();
					// Each route becomes one group of three text cells, in list order, so row
					// positions match indexes in routes for openRouteDetail.
					CellGroup group = new CellGroup();
					group.setMode(8);
					group.setLayoutId(2130903151);
					group.applyDefaultStyle();
		
					List list = new ArrayList();
					CellItem item = new CellItem();
					
					item.setViewId(R.id.cell_txt_content);
					item.setType(0);
					item.setText(route.getRouteName());
					list.add(item);
					
					item = new CellItem();
					item.setViewId(R.id.cell_txt_address);
					String timeDes = String.format(getResources().getString(2131230918), 
							route.getStartTime(), route.getEndTime());
					item.setType(0);
					item.setText(timeDes);
					list.add(item);
					
					item = new CellItem();
					item.setViewId(R.id.cell_txt_phone);
					item.setType(0);
					
					// An interval of 0 uses a fixed string; any other value is formatted in, so 8
					// fills the format with 8.
					if (route.getIntervalTime() == 0) {
						item.setText(getResources().getString(2131230935));
					} else {
						String timeInterval = String.format(getResources().getString(2131230934), route.getIntervalTime());
						item.setText(timeInterval);
					}
					list.add(item);

					
					group.setCells(list);
					
					routeItems.add(group);
				}
				
				if (routeAdapter == null) {
					routeAdapter = new SimpleModeAdapter(context,
							routeItems);
					resultList.setAdapter(routeAdapter);
				} else {
					routeAdapter.notifyDataSetChanged();
				}
				// Scrolls back to the first row after each fill.
				resultList.smoothScrollToPosition(0);
			} else if (routeAdapter != null) {
				routeAdapter.notifyDataSetChanged();
			}
		}
	}

	public final void openRouteDetail() {
		// Reads routes as last loaded by showRouteResults, so selectedIndex must index into that
		// list.
		RouteInfo routeInfo = (RouteInfo)routes.get(selectedIndex);
		
		LogReportAgent.onSaveSearchLog(routeInfo.getLogInfo(), 2);

		Intent intent = new Intent();
		intent.setClass(context, CellSearchBusDetailList.class);
		// The detail screen receives the route's fields as intent extras under these keys.
		intent.putExtra("routeName", routeInfo.getRouteName());
		intent.putExtra("allStation", routeInfo.getAllStations());
		intent.putExtra("startTime", routeInfo.getStartTime());
		intent.putExtra("endTime", routeInfo.getEndTime());
		intent.putExtra("intervalTime", routeInfo.getIntervalTime());
		intent.putExtra("cardEnable", routeInfo.getCardEnable());
		intent.putExtra("fullPrice", routeInfo.getFullPrice());
		intent.putExtra("allLength", routeInfo.getAllLength());
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Switches from the results back to the history list only if the shared content layout is
	 * hidden, which is the case while results show. It returns whether it switched.
	 */
	public final boolean toggleResultsView() {
		boolean toggled = false;
		if (CellSearchBusViewPager.contentLayout.getVisibility() == View.GONE) {
			resultsContainer.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);

			CellSearchBusViewPager.contentLayout.setVisibility(View.VISIBLE);
			routeList.setVisibility(View.VISIBLE);

			toggled = true;
		}
		return toggled;
	}
	
    /**
     * Always shows the history list and shared content and hides the results, without the check
     * toggleResultsView makes.
     */
    public final void showResultsView() {
    	CellSearchBusViewPager.contentLayout.setVisibility(View.VISIBLE);
		routeList.setVisibility(View.VISIBLE);
		
		resultsContainer.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// on regaining focus, hide progress dialog and reload
		if (hasFocus) {
			// Clears the search flags even when no dialog is showing. It then reloads the stored
			// query and the history, so changes made while the window was unfocused appear.
			dismissProgress();	
			loadCachedQuery();			
			refreshHistoryList();
		}
	};

}
