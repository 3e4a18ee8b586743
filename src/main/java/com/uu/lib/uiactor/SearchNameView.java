/*
 * A search panel view with a text box, a history list, a category bar and an inline result list,
 * wired to listener objects that each receive this view. Typed text becomes a PoiSearchRequest
 * sent to SearchEngine, centered by getSearchCenter and scoped by getCityName. Results return
 * through showSearchResult, which moves to the UI thread, and showPoiResult renders them as list
 * rows. Other paths pass the query to result activities as Intent extras. refreshCity and
 * getSearchCenter write cityCode, cityName, provinceName and cityChanged, which are read later
 * when requests and intents are built. The searching flag blocks overlapping searches until
 * resetState clears it.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.data.NameHistoryColl;
import com.uu.history.NameHistoryItem;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.data.city.CityDataReader;
import com.uu.engine.search.model.CityRecord;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.lib.common.AccountSession;
import com.uu.lib.location.LocationProvider;
import com.uu.engine.search.model.CityInfo;
import com.uu.lib.location.model.GeoPosition;
import com.uu.storage.NameHistoryManager;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.CellRouteSelectPos;
import com.uu.uunavi.uicell.CellSearchNameResult;
import com.uu.uunavi.uicell.CellSearchTryOtherCitys;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SearchHistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterPoiHolder;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchNameView extends RelativeLayout {
	Activity activity;
	
	public EditText searchEdit;
	
	private LinearLayout categoryBar;
	private ListView cityList;
	private View cityHeader;
	private View cityFooter;
	ListView resultListView;
	View tipTop;
	View tipBottom;
	LinearLayout resultContainer;
	
	private SimpleModeAdapter resultAdapter;
	SearchHelper searchHelper;
	
	private RelativeLayout searchTileLayout;
	
	private ImageButton clearButton;
	private ImageView logoView;
	Button searchButton;
	ImageButton backButton;
	
	/**
	 * Set by searchNearby and searchEditText before a request is issued, and left true after the
	 * request goes out. Only resetState, or an empty keyword, sets it back to false.
	 */
	public boolean searching = false;
	public LoadingDialog popupDialog;
	boolean dialogShown = false;
	
	private boolean cityLoaded = false;
	private CityInfo currentCity;
	
	private String cityName = "";
	
	/**
	 * searchTag is the text highlighted in result rows. searchKeywords is the text sent to the
	 * engine. The search methods usually set both to the same value.
	 */
	String searchTag = "";
	String searchKeywords = "";
	
	/**
	 * Holds the history names shown in cityList. It is cleared and refilled in place rather than
	 * replaced, so the same list object is kept across reloads.
	 */
	ArrayList historyItems = new ArrayList();
	SearchHistoryAdapter cityAdapter;
	
	/**
	 * Starts at -1 and is overwritten from the current city in initViews and refreshCity.
	 */
	public int cityCode = -1;
	private final boolean locked = false;
	private final int defaultCityCode = 110000;
	private final int noCityCode = -1;
	
	public final int defaultType = 0;
	/**
	 * searchType holds one of the type constants below. showPoiResult, resetSearchType and
	 * resetState put it back to defaultType.
	 */
	public int searchType = defaultType;
	public final int typeNormal = 1;
	public final int typeCategory = 2;
	public final int typeKeyword = 3;
	public final int typeNearby = 4;
	
	public final int pageSize = 12;
	
	List poiInfos;
	private List resultItems = new ArrayList();
	/**
	 * True when refreshCity finds that the session's current city differs from cityCode. In that
	 * case getSearchCenter centers on the selected city instead of the device position.
	 */
	private boolean cityChanged = false;
	private int lastCityCode;
	
	/**
	 * The label set by updateAddressLabel, passed to the result activity as the "address" extra.
	 */
	private String address = "";
	
	private NameHistoryColl searchHistory;
	
	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
	private View.OnTouchListener touchListener = new ItemTouchListener(this);
	private AdapterView.OnItemClickListener resultItemClickListener = new ResultItemClickListener(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private View.OnTouchListener editTouchListener = new EditTouchListener(this);
	private View.OnClickListener searchClickListener = new SearchClickListener(this);
	private View.OnKeyListener keyListener = new SearchKeyListener(this);
	private DialogInterface.OnCancelListener searchCancelListener = new SearchCancelListener(this);
	public DialogInterface.OnCancelListener dialogCancelListener = new DialogCancelListener(this);
	private View.OnClickListener backClickListener = new BackClickListener(this);
	private View.OnClickListener cityClickListener = new CityClickListener(this);
	private View.OnClickListener historyClickListener = new HistoryClickListener(this);
	private View.OnClickListener gasClickListener = new GasClickListener(this);
	private View.OnClickListener parkingClickListener = new GasClickListener(this);
	
	private String provinceName = "";
	
	/**
	 * The steps run in a fixed order. The layout must be inflated before initViews can find its
	 * children. refreshCity uses searchEdit and the bars set up by initViews. loadHistory needs
	 * cityList to attach its adapter.
	 */
	public SearchNameView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		
		LayoutInflater.from(activity).inflate(2130903547, this, true);
		
		this.activity = activity;
		
		initViews();
		
		refreshCity();
		
		loadHistory();
	}
	
	/**
	 * Hides every panel except the back button before the search starts. Unlike searchEditText,
	 * this path neither checks the searching flag nor shows a loading dialog.
	 */
	final void searchNamed(String keyword) {
		this.resultContainer.setVisibility(GONE);
		this.categoryBar.setVisibility(GONE);
		this.cityList.setVisibility(GONE);
		this.cityHeader.setVisibility(GONE);
		this.cityFooter.setVisibility(GONE);
		this.tipTop.setVisibility(GONE);
		this.tipBottom.setVisibility(GONE);
		
		this.backButton.setVisibility(VISIBLE);
		
		this.searchButton.setEnabled(true);
		
		searchType = typeKeyword;
		searchTag = keyword;
		
		searchKeyword(keyword);
	}
	
	/**
	 * Appends provinceName to cityName unless the two are equal. For example, cityName "A" with
	 * provinceName "B" gives "AB", while "A" with "A" gives "A". If cityName is null, equals
	 * throws, and the catch returns cityName unchanged.
	 */
	private String getCityName() {
		String result;
		try {
			if (!cityName.equals(provinceName)) {
				result = cityName + provinceName;
			} else {
				result = cityName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = cityName;
		}

		return result;
	}
	
	/**
	 * Picks the request center and, when the city has changed, refreshes cityName and provinceName
	 * as a side effect. Callers that call getCityName after this method therefore see the
	 * refreshed names.
	 */
	private GeoPoint getSearchCenter() {
		GeoPoint result = new GeoPoint(0, 0);
		int lat = 0;
		int lon = 0;
		// A city other than the current one is selected: search around that city's center
		if (cityChanged) {
			// Two lookups are made. The record for the converted code supplies cityName, and the
			// record for cityCode itself supplies provinceName and the center point.
			CityRecord city = new CityDataReader().findCity(DensityUtil.toCityCode(cityCode));
			GeoPoint province = null;
			CityRecord cityThis = new CityDataReader().findCity(cityCode);
			if (cityThis != null) {
				provinceName = cityThis.getName();
				province = cityThis.center;
			}
			if (city != null) {
				cityName = city.getName();
			}
			// Fallback order: the record's center if it is valid, then the live device position,
			// then the last stored point if it is valid, then the session default point.
			if (province != null && province.isValid()) {
				lat = province.latitude;
				lon = province.longitude;
				result.setLatitude(lat);
				result.setLongitude(lon);
			} else {
				GeoPosition geoPosition = LocationProvider.getCurrentPosition();
				if (geoPosition != null) {
					result.setLatitude(geoPosition.getLatitude());
					result.setLongitude(geoPosition.getLongitude());
				} else {
					GeoPoint firstBootCenter = AccountSession.getLastPoint();
					if (firstBootCenter != null && firstBootCenter.isValid()) {
						result.setLatitude(firstBootCenter.getLatitude());
						result.setLongitude(firstBootCenter.getLongitude());
					} else {
						result = AccountSession.getDefaultPoint();
					}
				}
			}
		} else {
			// With the city unchanged, the record's center is skipped and the chain starts at the
			// live position.
			GeoPosition geoPosition = LocationProvider.getCurrentPosition();
			if (geoPosition != null) {
				result.setLatitude(geoPosition.getLatitude());
				result.setLongitude(geoPosition.getLongitude());
			} else {
				GeoPoint firstBootCenter = AccountSession.getLastPoint();
				if (firstBootCenter != null && firstBootCenter.isValid()) {
					result.setLatitude(firstBootCenter.getLatitude());
					result.setLongitude(firstBootCenter.getLongitude());
				} else {
					result = AccountSession.getDefaultPoint();
				}
			}
		}
		return result;
	}
	
	/**
	 * Binds the child views and attaches the shared listener fields. The layout must already be
	 * inflated when this runs.
	 */
	private void initViews() {
		this.clearButton = (ImageButton) findViewById(2131560985);
		this.clearButton.setEnabled(false);

		this.logoView = (ImageView) findViewById(2131559291);
		this.searchTileLayout = ((RelativeLayout) findViewById(2131560984));

		this.cityHeader = findViewById(2131560988);
		this.cityFooter = findViewById(2131560995);
		this.tipTop = findViewById(2131561021);
		this.tipBottom = findViewById(2131561015);

		this.searchEdit = ((EditText) findViewById(2131558789));
		this.searchEdit.requestFocus();

		this.searchButton = ((Button) findViewById(2131558787));
		this.searchButton.setOnClickListener(this.searchClickListener);
		
		this.backButton = ((ImageButton) findViewById(2131558790));
		this.backButton.setOnClickListener(this.backClickListener);
		
		this.categoryBar = ((LinearLayout) findViewById(2131561016));
		this.categoryBar.setOnTouchListener(this.touchListener);
		
		this.cityList = ((ListView) findViewById(2131558570));
		this.cityList.setOnTouchListener(this.touchListener);
		this.cityList.setOnItemClickListener(this.itemClickListener);
		
		this.resultListView = ((ListView) findViewById(2131558572));
		this.resultListView.setOnItemClickListener(this.resultItemClickListener);
		this.resultListView.setOnTouchListener(this.touchListener);
		
		this.resultContainer = ((LinearLayout) findViewById(2131560989));
		
		searchEdit.setOnKeyListener(keyListener);

        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnTouchListener(editTouchListener);
		
		if (this.currentCity == null || !cityLoaded) {
			this.currentCity = AccountSession.getCurrentCity();
		}

		if (this.currentCity == null) {
			this.currentCity = new CityInfo();
			cityCode = defaultCityCode;
			this.currentCity.setCode(defaultCityCode);
			this.currentCity.setName(getResources().getString(2131427473));
		}
		cityCode = this.currentCity.getCode();
		
		cityName = this.currentCity.getName();
		// cityLabel is a static field of CellRouteSelectPos, so this text is shared with that
		// screen.
		CellRouteSelectPos.cityLabel.setText(this.currentCity.getDisplayName());
		
		LinearLayout btnCity = (LinearLayout) this.categoryBar.findViewById(2131561017);
		LinearLayout btnHistory = (LinearLayout) this.categoryBar.findViewById(2131561018);
		LinearLayout btnGas = (LinearLayout) this.categoryBar.findViewById(2131561019);
		LinearLayout btnParking = (LinearLayout) this.categoryBar.findViewById(2131561020);
		
		btnCity.setOnClickListener(this.cityClickListener);
		btnCity.setOnTouchListener(this.touchListener);
		
		btnHistory.setOnClickListener(this.historyClickListener);
		btnHistory.setOnTouchListener(this.touchListener);
		
		btnGas.setOnClickListener(this.gasClickListener);
		btnGas.setOnTouchListener(this.touchListener);
		
		btnParking.setOnClickListener(this.parkingClickListener);
		btnParking.setOnTouchListener(this.touchListener);
		
		// Each shortcut button carries two tags under separate keys: a single display name and a
		// comma-separated list of category words.
		btnGas.setTag(2131428302, "加油站");
		btnGas.setTag(2131428301, "加油站,加气站,加电站");
		btnParking.setTag(2131428302, "停车场");
		btnParking.setTag(2131428301, "停车场,停车区");
	}

	/**
	 * Does nothing while the result list is visible, so the bars never cover results. Otherwise it
	 * shows the bar and both tips, or hides all three for the whole-country code.
	 */
	final void updateCategoryBar() {
		if (this.resultListView.getVisibility() != View.VISIBLE) {
			// 96489486 is the whole-country code, which has no category shortcuts
			if (this.cityCode == 96489486) {
				this.categoryBar.setVisibility(View.GONE);
				this.tipTop.setVisibility(View.GONE);
				this.tipBottom.setVisibility(View.GONE);
			} else {
				this.categoryBar.setVisibility(View.VISIBLE);
				this.tipTop.setVisibility(View.VISIBLE);
				this.tipBottom.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Compares the city of CityManager.getCity(0) with the session's current city. If they differ,
	 * the label is built from the province and city name with hyphens removed, followed by "中心".
	 * If they match, or either city is null, the fixed "当前位置" label is used.
	 */
	private void updateAddressLabel() {
		CityInfo myCity = CityManager.getCity(0);
		CityInfo centerCity = AccountSession.getCurrentCity();

		boolean isFar = false;

		if ((centerCity != null) && (myCity != null)) {
			isFar = !DensityUtil.isSameCity(centerCity.getCode(), myCity.getCode());
		}

		if (isFar) {
			String addressCity = "";

			if ((myCity.getProvince() != null) && (!"".equals(myCity.getProvince()))) {
				addressCity = addressCity + myCity.getProvince();
			}

			addressCity = addressCity + myCity.getName();
			String addressPart = addressCity.replaceAll("-", "");
			address = addressPart + "中心";
		} else {
			address = "当前位置";
		}
	}
	
	/**
	 * Resets the engine and clears poiInfos. Without this, showPoiResult would render old items
	 * again whenever a null result arrives. A fresh adapter is then attached over the emptied item
	 * list.
	 */
	final void clearResults() {
		SearchEngine.reset();
		this.poiInfos = new ArrayList();
		this.resultItems.clear();
		this.resultAdapter = new SimpleModeAdapter(this.activity, this.resultItems);
		this.resultListView.setAdapter(this.resultAdapter);
		this.resultAdapter.notifyDataSetChanged();
	}

	  /**
	   * History is read with id 2, the same id that the search paths pass to addHistory.
	   */
	  private void loadHistory() {
		    this.historyItems.clear();
		    this.searchHistory = NameHistoryManager.getHistory(2);

		    // If no history collection is returned, the list keeps its previous adapter and
		    // visibility.
		    if (this.searchHistory != null) {
		      if (this.searchHistory.getCount() > 0) {
			        this.historyItems.clear();
			        NameHistoryItem[] items = this.searchHistory.getItems();

			        for (int i = 0; i < items.length; i++) {
			          if (items[i] != null) {
				            this.historyItems.add(items[i].getName());
				          }
			        }

			        // One extra row from resources is appended after the names, and only when
			        // there is at least one history entry.
			        this.historyItems.add(getResources().getString(2131427479));
			      }

		      updateHistoryVisibility();

		      // The adapter is created on the first load. Later loads only notify it, because
		      // historyItems is refilled in place.
		      if (this.cityAdapter == null) {
			        this.cityAdapter = new SearchHistoryAdapter(this.activity, this.historyItems);
			        this.cityList.setAdapter(this.cityAdapter);
			  } else {
			        this.cityAdapter.notifyDataSetChanged();
			    }
			  }
		  }
	  
	  /**
	   * Shows or hides the history list together with its header and footer, based on the entry
	   * count. A null collection leaves all three as they are.
	   */
	  final void updateHistoryVisibility() {
		    if (this.searchHistory != null) {
				    if (this.searchHistory.getCount() > 0) {
					      this.cityList.setVisibility(View.VISIBLE);	
				      this.cityHeader.setVisibility(View.VISIBLE);
				      this.cityFooter.setVisibility(View.VISIBLE);	      
			      } else {
					        this.cityList.setVisibility(View.GONE);	
					      this.cityHeader.setVisibility(View.GONE);	
				      this.cityFooter.setVisibility(View.GONE);	
				    }	
			  }
		  }
	  
	/**
	 * Switches the title bar between two resource colors and shows the search button only in the
	 * "on" state.
	 */
	final void setSearchTileImage(boolean isOn) {
		if (isOn) {
			this.searchTileLayout.setBackgroundColor(this.activity.getResources().getColor(2131230811));
			this.searchButton.setVisibility(View.VISIBLE);
		} else {
			this.searchTileLayout.setBackgroundColor(this.activity.getResources().getColor(2131230730));
			this.searchButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Follows the constructor's refreshCity then loadHistory order, after first clearing any
	 * search in progress and its dialogs.
	 */
	public void reload() {
		resetState();
		refreshCity();

		loadHistory();
	}
	
	/**
	 * Runs under the view's monitor so concurrent calls do not interleave while resultItems is
	 * rebuilt. Any exception is printed and swallowed.
	 */
	public void showPoiResult(PoiResult poiResult) {
		
		try {
			synchronized (this) {
				this.searchType = this.defaultType;
				this.resultItems.clear();

				// poiInfos is replaced only when the result has a non-null POI list. Otherwise the
				// list already held is rendered again.
				if (poiResult != null) {
					PoiNormalResult result = poiResult.asNormalResult();
					if (result != null && result.getPoiInfoList() != null) {
						poiInfos = result.getPoiInfoList();
					}
				}
				if (poiInfos != null && poiInfos.size() > 0) {
					for (int i = 0; i < poiInfos.size(); i++) {
						PoiInfo normalPoiItem = (PoiInfo) poiInfos.get(i);
						// Each POI becomes one row with four cells: a 1-based index (i = 0 gives
						// "1."), the name with searchTag highlighted, the address, and the
						// formatted distance.
						ListGroupItem normalItem = new ListGroupItem();
						normalItem.setType(4);
						normalItem.setLayoutId(2130903538);
						normalItem.setClickable(true);
						
						List nGroupitems = new ArrayList();
						
						ListCell nGroupItem0 = new ListCell();
						nGroupItem0.setViewId(2131560996);
						nGroupItem0.setVisibility(0);
						nGroupItem0.setText(i + 1 + ".");
						nGroupitems.add(nGroupItem0);
						
						ListCell nGroupItem1 = new ListCell();
						nGroupItem1.setViewId(2131560997);
						nGroupItem1.setVisibility(0);
						nGroupItem1.setHighlight(true);
						nGroupItem1.setHighlightText(searchTag);
						nGroupItem1.setText(normalPoiItem.getName());
						nGroupitems.add(nGroupItem1);
						
						ListCell nGroupItem2 = new ListCell();
						nGroupItem2.setViewId(2131560999);
						nGroupItem2.setVisibility(0);
						nGroupItem2.setText(normalPoiItem.getAddress());
						nGroupitems.add(nGroupItem2);
						
						ListCell nGroupItem3 = new ListCell();
						nGroupItem3.setViewId(2131560998);
						nGroupItem3.setVisibility(0);
						nGroupItem3.setText(DensityUtil.formatDistance(normalPoiItem.getDistance()));
						nGroupitems.add(nGroupItem3);
						
						normalItem.setCells(nGroupitems);
						this.resultItems.add(normalItem);
					}

					// A new adapter is attached and the list scrolls to the top only when there is
					// at least one item.
					this.resultAdapter = new SimpleModeAdapter(activity, this.resultItems);

					this.resultListView.setAdapter(this.resultAdapter);

					this.resultListView.smoothScrollToPosition(0);
				}

				// Results stay hidden if the box is empty or the history list is showing.
				// Otherwise the result list is shown and the bars, history and tips are hidden.
				if ("".equals(this.searchEdit.getText().toString()) || this.cityList.getVisibility() == View.VISIBLE) {
					this.resultContainer.setVisibility(View.GONE);
					this.resultListView.setVisibility(View.GONE);
				} else {
					this.resultContainer.setVisibility(View.VISIBLE);
					this.resultListView.setVisibility(View.VISIBLE);
					this.categoryBar.setVisibility(View.GONE);
					this.cityList.setVisibility(View.GONE);
					this.cityHeader.setVisibility(View.GONE);

					this.cityFooter.setVisibility(View.GONE);

					this.tipTop.setVisibility(View.GONE);
					this.tipBottom.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the trimmed text to history, then opens CellSearchTryOtherCitys. searchTag is sent
	 * both as the tag name and as the keywords, and the scoped name from getCityName is sent as
	 * the city.
	 */
	protected void startOtherCitySearch(PoiSearchRequest request) {
		try {
			String interestText = this.searchEdit.getText().toString().trim();

			if ((interestText != null) && (!"".equals(interestText))) {
				NameHistoryManager.addHistory(2, interestText);
			}

			Intent searchInOtherCity = new Intent();
			searchInOtherCity.setClass(this.activity, CellSearchTryOtherCitys.class);
			searchInOtherCity.putExtra("searchTagName", this.searchTag);
			searchInOtherCity.putExtra("searchKeywords", this.searchTag);
			searchInOtherCity.putExtra("isNeedHightLight", true);
			searchInOtherCity.putExtra("isExistData", true);
			searchInOtherCity.putExtra("cityName", getCityName());
			searchInOtherCity.putExtra("searchType", request.getSearchType());
			searchInOtherCity.putExtra("sourceType", this.activity.getIntent().getIntExtra("sourceType", 0));

			// When UIActivity reports that this activity is already open, ExitToActivityBefore
			// runs before the new start.
			if (UIActivity.IsActivityOpened(CellSearchTryOtherCitys.class)) {
				UIActivity.ExitToActivityBefore(CellSearchTryOtherCitys.class);
			}

			this.activity.startActivity(searchInOtherCity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * runOnUiThread runs the runnable at once if called on the UI thread, and otherwise posts it,
	 * so engine callbacks can arrive on any thread.
	 */
	public void showSearchResult(PoiSearchRequest request, PoiResult result, SearchStatus status) {
		this.activity.runOnUiThread(new SearchResultRunnable(this, request, status, result));
	}
	
	/**
	 * A null or empty keyword shows a toast and clears the flag. "".equals(null) is false, so null
	 * still reaches the second test. A valid keyword leaves the flag set while the request is
	 * running.
	 */
	protected void searchNearby(String aKeyWords) {
		if (this.searching) {
			return;
		}

		this.searching = true;

		if (("".equals(aKeyWords)) || (aKeyWords == null)) {
			UIActivity.showToast(2131428185);

			this.searching = false;

			return;
		}

		// The center must be computed before getCityName, because getSearchCenter may refresh
		// cityName and provinceName.
		GeoPoint centerPoint = getSearchCenter();

		CenterPoiHolder.setCenter(centerPoint);

		UIActivity.showDialog(this.activity, getResources().getString(2131428189), getResources().getString(2131427502), true, true, this.searchCancelListener);
		
		this.searchType = typeNearby;

		PoiSearchRequest request = new PoiSearchRequest();

		// Nearby requests use engine search type 7 and always start at page 1.
		request.setSearchType(7);

		request.setCityName(getCityName());

		request.setCenter(centerPoint);

		this.searchKeywords = aKeyWords;

		request.setKeyword(this.searchKeywords);

		request.setPage(1);

		SearchEngine.search(request);
	}
	
	/**
	 * Adopts the city from CityManager.getCity(0) when there is one. provinceName comes from the
	 * record for cityCode. cityName comes from the record for the converted code, or from the
	 * display name if that record is missing.
	 */
	protected void refreshCity() {
		if (CityManager.hasCity(0)) {
			CityInfo myCity = CityManager.getCity(0);

			if (myCity != null) {
				currentCity = myCity;
				cityCode = currentCity.getCode();

				CityRecord city = new CityDataReader().findCity(DensityUtil.toCityCode(cityCode));
				CityRecord p = new CityDataReader().findCity(cityCode);
				if (p != null) {
					provinceName = p.getName();
				}
				if (city != null) {
					cityName = city.getName();
				} else {
					cityName = myCity.getDisplayName();
				}
			}

			String city = CellRouteSelectPos.cityLabel.getText().toString();
			// The shared label is rewritten only when its text differs from the current display
			// name.
			if (!currentCity.getDisplayName().equals(city)) {
				CellRouteSelectPos.cityLabel.setText(currentCity.getDisplayName());
			}
		}
		
		int code = AccountSession.getCurrentCity().getCode();

		if (this.lastCityCode == 0) {
			this.lastCityCode = code;
		}

		// Leaving the current city clears the typed text and old results
		if (DensityUtil.isSameCity(code, this.cityCode)) {
			cityChanged = false;
		} else {
			cityChanged = true;
			this.searchEdit.setText("");
			clearResults();
		}
        
		this.lastCityCode = this.cityCode;
		
		// Runs last so the address label and category bar reflect the cityCode and cityChanged
		// values just set.
		updateAddressLabel();
		
		updateCategoryBar();
	}
	
	/**
	 * Only a normal typed search is saved to history and highlighted. Other types ask the target
	 * to show the search center instead. The city is fixed to "全国".
	 */
	protected void startCountrySearch(PoiSearchRequest request) {
		try {
			Intent intent = new Intent();

			if (this.typeNormal == this.searchType) {
				String toCountryStr = this.searchEdit.getText().toString().trim();

				if ((toCountryStr != null) && (!"".equals(toCountryStr))) {
					NameHistoryManager.addHistory(2, toCountryStr);
				}
				intent.putExtra("isNeedHightLight", true);
			} else {
				intent.putExtra("isNeedHightLight", false);
				intent.putExtra("isShowSearchCentrePoi", true);
			}

			intent.putExtra("isFromSearchNameInCountry", true);

			intent.setClass(this.activity, CellSearchTryOtherCitys.class);

			intent.putExtra("searchType", request.getSearchType());

			intent.putExtra("sourceType", this.activity.getIntent().getIntExtra("sourceType", 0));

			intent.putExtra("isExistData", true);

			intent.putExtra("searchTagName", this.searchTag);

			intent.putExtra("searchKeywords", this.searchKeywords);

			intent.putExtra("cityName", "全国");

			intent.addFlags(131072);

			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets searchType to 3, the value of typeKeyword, and sends engine search type 1. This path
	 * does not check the searching flag or show a dialog.
	 */
	protected void searchKeyword(String aKeyWords) {
		GeoPoint centerPoint = getSearchCenter();
		
		CenterPoiHolder.setCenter(centerPoint);

		this.searchKeywords = aKeyWords;
		this.searchTag = aKeyWords;

		this.searchType = 3;

		PoiSearchRequest request = new PoiSearchRequest();
		request.setSearchType(1);
		request.setCityName(getCityName());
		
		request.setCenter(centerPoint);

		request.setKeyword(this.searchKeywords);

		request.setPage(1);

		SearchEngine.search(request);
	}
	
	protected void searchEditText() {
		if (this.searching) {
			return;
		}
		this.searching = true;

		// The trimmed editable text is the keyword. Whitespace-only input therefore counts as
		// empty and takes the toast branch.
		String aKeyWords = this.searchEdit.getEditableText().toString().trim();
		if ((!"".equals(aKeyWords)) && (aKeyWords != null)) {
			GeoPoint centerPoint = getSearchCenter();

			CenterPoiHolder.setCenter(centerPoint);
			UIActivity.showDialog(this.activity, getResources().getString(2131428189), getResources().getString(2131427502), true, true, this.searchCancelListener);
			this.searchKeywords = aKeyWords;
			this.searchTag = aKeyWords;
			
			this.searchType = 1;
			PoiSearchRequest request = new PoiSearchRequest();
			// For the whole-country code, the request uses engine type 9 and the city "全国" instead
			// of type 2 and getCityName.
			if (this.cityCode != 96489486) {
				request.setSearchType(2);

				request.setCityName(getCityName());
			} else {
				request.setSearchType(9);

				request.setCityName("全国");
			}
			request.setCenter(centerPoint);

			request.setKeyword(this.searchKeywords);

			request.setPage(1);
			SearchEngine.search(request);
		} else {
			UIActivity.showToast(2131428185);
			this.searching = false;
		}
	}
	
	/**
	 * Packs the query, address, city and center into extras for CellSearchNameResult, then resets
	 * PoiResultPageCache to state 1, index 0 before starting it.
	 */
	public void startResultActivity(int type) {
		try {
			Intent intent = new Intent();

			intent.setClass(this.activity, CellSearchNameResult.class);

			intent.putExtra("searchTagName", this.searchTag);

			intent.putExtra("searchKeywords", this.searchKeywords);

			intent.putExtra("searchType", type);

			intent.putExtra("address", this.address);

			intent.putExtra("cityCode", this.cityCode);

			// The "cityName" extra is added only when a record exists for the converted code.
			CityRecord city = new CityDataReader().findCity(DensityUtil.toCityCode(cityCode));
			if (city != null) {
				intent.putExtra("cityName", getCityName());
			}
		
			intent.putExtra("isChangeCity", this.cityChanged);
			
			// Non-blank text is saved to history for any non-nearby search.
			if ((this.searchType != this.typeNearby) && (!"".equals(this.searchEdit.getText().toString().trim()))) {
				NameHistoryManager.addHistory(2, this.searchEdit.getText().toString().trim());
			}

			// This runs after getCityName, so the cityName extra uses the names as they stood
			// before this call refreshed them.
			GeoPoint point = getSearchCenter();
			if (point != null) {
				intent.putExtra("lat", point.getLatitude());
				intent.putExtra("lon", point.getLongitude());
			}

			// Nearby searches ask the target to show the search center. All other types ask for
			// highlighting.
			if (this.searchType == this.typeNearby)
				intent.putExtra("isShowSearchCentrePoi", true);
			else {
				intent.putExtra("isNeedHightLight", true);
			}
			intent.putExtra("sourceType", this.activity.getIntent().getIntExtra("sourceType", 0));
			
			if (UIActivity.IsActivityOpened(CellSearchNameResult.class)) {
				UIActivity.ExitToActivityBefore(CellSearchNameResult.class);
			}				  

			PoiResultPageCache.setState(1);

			PoiResultPageCache.setIndex(0);

			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void release() {
		resetState();
	}
	
	/**
	 * The flags and the shared UIActivity dialog are always reset. popupDialog is dismissed and
	 * nulled, and searchType is reset, only when that dialog is showing.
	 */
	protected void resetState() {
		this.searching = false;
		this.dialogShown = false;
		UIActivity.closeDialog();
		if (this.popupDialog != null && this.popupDialog.isShowing())
		{
			this.popupDialog.dismiss();
			this.popupDialog = null;
			this.searchType = this.defaultType;
		}
	}
	
	public void hideKeyboard() {	
		((InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void resetSearchType() {
		this.searchType = this.defaultType;
	}
	
	/**
	 * Returns true when the back press is consumed here. Outside the whole-country code, the
	 * search is always cleared, but the press is consumed only when the category bar was hidden,
	 * which means results were showing.
	 */
	public boolean onBackPressed() {
		if(cityCode != 96489486) { 
	        if(categoryBar.getVisibility() == View.GONE) {
	        	clearSearch();
		        return true;
	        }  
	        else {
	        	clearSearch();
	        }
		} else {
			// For the whole-country code, back only empties a non-empty box. An empty box lets the
			// press through.
			if (!TextUtils.isEmpty(searchEdit.getText())) {		
				searchEdit.setText("");
				return true;
			}
		}
		
		return false;
	}
		
	/**
	 * Hides results before re-evaluating the bars. updateCategoryBar acts only while the result
	 * list is not visible, and here it runs after that list is hidden.
	 */
	public void clearSearch() {
		searchEdit.setText("");
		setSearchTileImage(false);
		resultContainer.setVisibility(View.GONE);
		
		resultListView.setVisibility(View.GONE);
		updateCategoryBar();
		// Restores the history list, header and footer according to the stored entry count.
		updateHistoryVisibility();
	}
}
