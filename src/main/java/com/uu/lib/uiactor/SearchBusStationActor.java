/*
 * Implements the bus-stop search panel: an input, a history list of past stop names and a results
 * list, shown and hidden together with the layout shared through CellSearchBusViewPager. The
 * constructor takes the query from QueryCache, then QueryStore, and fills the history list.
 * startSearch sends a mode-1 BusRouteRequest under a progress dialog, and showStationResults turns
 * BusEngine.getStationList() into rows showing name and address. The searching flag, state and the
 * dialog are shared between these methods and reset by dismissProgress, which also runs whenever
 * the window regains focus.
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

import com.uu.data.HistoryItem;
import com.uu.data.RouteResult;
import com.uu.store.DataManager;
import com.uu.engine.bus.service.BusEngine;
import com.uu.engine.bus.model.BusRouteRequest;
import com.uu.engine.bus.model.BusStationInfo;
import com.uu.lib.query.QueryCache;
import com.uu.lib.query.model.RouteQuery;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellSearchBusViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.HistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.QueryStore;
import com.uu.uunavi.uicommon.SearchHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchBusStationActor extends RelativeLayout {
	public ProgressDialog progressDialog;
	Context context;
	/**
	 * 0 when idle (stateIdle), 1 after startSearch sends a request, 3 after a history search.
	 */
	public int state;
	public EditText searchInput;
	
	ListView nameList, resultList;
	View resultsContainer;
	ArrayList historyItems;
	private SimpleModeAdapter stationAdapter;
	StationResultHandler resultHandler;

	private ImageButton actionButton;
	/**
	 * Supplies the city code for every request; loadCachedQuery replaces it when QueryStore holds
	 * a query.
	 */
	public RouteQuery query;
	/**
	 * Set from startSearch until dismissProgress runs, and blocks overlapping startSearch calls.
	 */
	public boolean searching;
	boolean searchPending;
	private boolean keepQuery;
	private final boolean autoSearch;
	private final int defaultCityCode;
	private final int stateIdle;
	private final int searchType;
	private int stationType;
	private int routeType;
	private int stateSelected;
	private int historyType;
	List stations;
	private RouteResult stationHistory;
	HistoryAdapter stationListAdapter;
	private List stationItems;

	public SearchBusStationActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		state = 0;
		keepQuery = false;
		historyItems = new ArrayList();
		searching = false;
		searchPending = false;
		autoSearch = false;
		defaultCityCode = 110000;
		stateIdle = 0;
		searchType = 32;
		stationType = 1;
		routeType = 2;
		stateSelected = 3;
		historyType = 12;
		stationItems = new ArrayList();

		// Attaches the inflated layout to this view before the lookups below.
		LayoutInflater.from(context).inflate(2130903152, this, true);

		this.context = context;
		searchInput = (EditText) findViewById(R.id.input);
		actionButton = (ImageButton) findViewById(R.id.action_btn);

		nameList = (ListView) findViewById(R.id.data_list);
		resultsContainer = findViewById(R.id.results_container);
		resultList = (ListView) findViewById(R.id.results_list);

		resultList.setOnItemClickListener(resultListListener);
		nameList.setOnItemClickListener(nameListListener);

		actionButton.setOnClickListener(searchClickListener);
		searchInput.setOnKeyListener(inputKeyListener);
		searchInput.addTextChangedListener(inputTextWatcher);
		searchInput.setOnTouchListener(inputTouchListener);

		// setup search parameters and query
		if (query == null || !keepQuery) {
			// query is still null and keepQuery is false here, so the cache is always read.
			query = QueryCache.getQuery();
		}
		if (query == null) {
			// With no cached query, the default city code and a resource name are used, and the
			// frame label is left as it is.
			query = new RouteQuery();
			query.setCityCode(defaultCityCode);
			query
					.setCityName(getResources()
							.getString(
									2131230890));
		} else {
			CellSearchBusViewPager.frameText.setText(query.getCityName());
		}

		// Runs last, so a query stored under key 1 in QueryStore overrides both branches above.
		loadCachedQuery();
		refreshNameList();
	}

	// searches for a name picked from the history list
	void searchHistoryItem(String text) {
		// Works like startSearch but uses request type 12 and marks the request as coming from
		// history. It shows no progress dialog and does not set searching.
		resultList.setVisibility(View.GONE);
		resultsContainer.setVisibility(View.GONE);
		nameList.setVisibility(View.GONE);
		CellSearchBusViewPager.contentLayout.setVisibility(View.GONE);
		SearchHistory.addStation(text);
		BusRouteRequest request = new BusRouteRequest();
		request.setMode(1);
		request.setCityCode(query.getCityCode());
		request.setKeyword(text);
		request.setSearchType(1);
		request.setRequestType(12);
		request.setFromHistory();
		BusEngine.sendRequest(request);
		state = 3;
	}

	/**
	 * Replaces query and sets the frame label whenever QueryStore has a non-null query under key
	 * 1, without comparing the label first.
	 */
	private void loadCachedQuery() {
		if (QueryStore.hasQuery(1)) {
			RouteQuery cachedQuery = QueryStore.getQuery(1);
			if (cachedQuery != null) {
				query = cachedQuery;
				CellSearchBusViewPager.frameText.setText(query.getCityName());
			}
		}
	}

	private void refreshNameList() {
			// Reads the history with argument 16; when its count is 0, the list keeps whatever it
			// held before.
			stationHistory = DataManager.getHistory(16);
			if (stationHistory.getCount() > 0) {
				historyItems.clear();
				HistoryItem[] histories = stationHistory.getItems();
				for (int i = 0; i < histories.length; i++) {
					historyItems.add(histories[i].getName());
				}
				// An extra string-resource row follows the names, so 2 entries give 3 rows.
				historyItems.add(getResources().getString(
						2131231092));
			}

			// The adapter is created once over historyItems and afterwards only notified, even
			// when nothing was refilled.
			if (stationListAdapter == null) {
				stationListAdapter = new HistoryAdapter(context,
						historyItems);
				nameList.setAdapter(stationListAdapter);
			} else {
				stationListAdapter.notifyDataSetChanged();
			}
	}

	/**
	 * Initialized before the constructor body runs, so the constructor can register them.
	 */
	private AdapterView.OnItemClickListener nameListListener = new StationListClickListener(this);
	private AdapterView.OnItemClickListener resultListListener = new StationResultClickListener(this);
	private TextWatcher inputTextWatcher = new StationTextWatcher(this);
	private OnTouchListener inputTouchListener = new StationTouchListener(this);
	private OnClickListener searchClickListener = new StationSearchClickListener(this);
	private OnKeyListener inputKeyListener = new StationKeyListener(this);

	/**
	 * The dialog's cancel callback and the public cancelListener are two separate
	 * StationCancelListener instances.
	 */
	private DialogInterface.OnCancelListener progressCancelListener = new StationCancelListener(this);
	public DialogInterface.OnCancelListener cancelListener = new StationCancelListener(this);

	/**
	 * Always clears both flags. A dialog that is showing is dismissed and dropped, and state
	 * returns to stateIdle.
	 */
	private void dismissProgress() {
		searching = false;
		searchPending = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
			state = stateIdle;
		}
	}

	protected final void startSearch() {
		boolean success = false;
		if (!searching) {
			searching = true;
			String text = BusNameParser.normalize(searchInput.getText().toString());
			// The normalized text decides: if it is empty, a toast shows and the flags are reset
			// so the next tap can retry.
			if ("".equals(text)) {
				Toast.makeText(context, 2131230927,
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
				// The back key can cancel the dialog but touching outside cannot; a cancel goes to
				// progressCancelListener.
				progressDialog.setCanceledOnTouchOutside(false);

				BusRouteRequest request = new BusRouteRequest();

				// Mode 1 here, where the route search uses 2; the keyword is the normalized text.
				request.setMode(1);
				request.setCityCode(query.getCityCode());
				request.setKeyword(text);
				request.setSearchType(1);
				request
						.setRequestType(searchType);
				BusEngine.sendRequest(request);
				success = true;
			}

			if (success) {
				state = 1;
				// History gets the raw input, not the normalized keyword; there is no
				// recent-search or map-mode update here.
				SearchHistory.addStation(searchInput.getText().toString());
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

	public final void showStationResults() {
		final String text = searchInput.getText().toString();
		// Empty input skips the whole refresh and keeps any earlier rows.
		if (!"".equals(text)) {
			// Cleared first, so a null or empty station list shows no rows once the existing
			// adapter is notified.
			stationItems.clear();
			CellSearchBusViewPager.contentLayout.setVisibility(View.GONE);
			nameList.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			resultsContainer.setVisibility(View.VISIBLE);
			stations = BusEngine.getStationList();
			if (stations != null
					&& stations.size() > 0) {

				Iterator itr = stations.iterator();
				while (itr.hasNext()) {
					BusStationInfo station = (BusStationInfo) itr.next();
					// Each station becomes one group of two cells, name then address, in list
					// order.
					CellGroup group = new CellGroup();

					List list = new ArrayList();
					CellItem item = new CellItem();
					group
							.setLayoutId(2130903154);
					group.setMode(9);
					item.setViewId(R.id.station_name);
					item.setType(0);
					item.setText(station.getStationName());
					list.add(item);

					item = new CellItem();
					item.setViewId(R.id.station_address);
					item.setType(0);
					item.setText(station.getStationAddress());
					list.add(item);

					group.setCells(list);

					stationItems.add(group);
				}
				
				if (stationAdapter == null) {
					stationAdapter = new SimpleModeAdapter(context,
							stationItems);
					resultList.setAdapter(stationAdapter);
				} else {
					stationAdapter.notifyDataSetChanged();
				}

				// Returns to the top after each fill.
				resultList.smoothScrollToPosition(0);
			} else if (stationAdapter != null) {
				stationAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Switches to the history list only when the shared content is hidden, and reports whether it
	 * did.
	 */
	public final boolean toggleResultsView() {
		boolean toggled = false;
		if (CellSearchBusViewPager.contentLayout.getVisibility() == View.GONE) {
			resultsContainer.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);

			CellSearchBusViewPager.contentLayout.setVisibility(View.VISIBLE);
			nameList.setVisibility(View.VISIBLE);

			toggled = true;
		}
		return toggled;
	}
	
	/**
	 * Unconditionally shows the history list and shared content and hides the results.
	 */
	public final void showResultsView() {
		 CellSearchBusViewPager.contentLayout.setVisibility(View.VISIBLE);
			nameList.setVisibility(View.VISIBLE);
			
			resultsContainer.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
	 }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Clears the flags even with no dialog showing, then reloads the stored query and the
			// history.
			dismissProgress();
			loadCachedQuery();
			refreshNameList();
		}
	};

}
