/*
 * Shows the cinemas playing one film in one city for today, tomorrow or the day after, with a city
 * panel that holds a search box, a city history list and a nearby list. onCreate reads the
 * "filmID" and "cityName" extras and builds the views. It then selects today's tab. selectTab
 * queries the shared EngineUser instance only when the chosen day's list is empty, and otherwise
 * redraws that list through showCinemaList. Every query, whether by day, by keyword or by keyword
 * in the city, follows the same order: cancel the pending request, show a cancelable progress
 * dialog, register requestCallback, then send a CinemaRequest. The date strings must exist before
 * any of this, so initDates runs first in initViews.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.storage.RegionRepository;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaRequest;
import com.uu.region.District;
import com.uu.region.DistrictList;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.RegionAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellMovieSelectCinema extends UIActivity
{
  RelativeLayout cityPanel;
  EditText searchEdit;
  private Button cityButton;
  private ImageButton clearButton;
  ListView cityList;
  ListView nearbyList;
  private ListView cinemaList;
  ArrayList cityNames;
  RegionAdapter cityAdapter;
  SimpleModeAdapter nearbyAdapter;
  private SimpleModeAdapter cinemaAdapter;
  private TextView todayTab;
  private TextView tomorrowTab;
  private TextView dayAfterTab;
  private View todayIndicator;
  private View tomorrowIndicator;
  private View dayAfterIndicator;
  /**
   * The tab views get the literal ids 0, 1 and 2 in initDayTabs, the same values as these
   * constants and the cases that selectTab and currentDate switch on.
   */
  private final int tabIndexToday = 0;
  private final int tabIndexTomorrow = 1;
  private final int tabIndexDayAfter = 2;
  TextView footerText;
  /**
   * Each day keeps its own list of cinemas; while a list is null or empty, choosing its tab sends
   * a new request instead of redrawing.
   */
  List todayCinemas = new ArrayList();
  List tomorrowCinemas = new ArrayList();
  List dayAfterCinemas = new ArrayList();
  /**
   * This EngineUser instance is shared: CellMovieSelectCinemaResultMap also sets its own listener
   * on it, so this screen registers requestCallback again before each request and on resume.
   */
  EngineUser userManager = EngineUser.getInstance();
  private EditText searchBox;
  private CinemaRequestListener requestCallback = new CinemaRequestListener(this);
  private List cinemaItems = new ArrayList();
  /**
   * searchNearby runs only while this is empty.
   */
  String keyword = "";
  private DistrictList cityData;
  /**
   * Holds 0, 1 or 2; any other value makes currentDate return "" and showCinemaList draw an empty
   * list.
   */
  int selectedTab;
  View cityListFooter;
  List nearbyItems = new ArrayList();
  /** 搜索层里列着的影院 */
  List searchResult = new ArrayList();
  private GeoPoint currentLocation;
  private final String dateFormat = "yyyy-MM-dd";
  private final String shortDateFormat = "MM-dd";
  /**
   * Captured once, when the activity is built; every date string and tab label is derived from it,
   * so they keep the same days even if the screen stays open past midnight.
   */
  long startTime = System.currentTimeMillis();
  /**
   * 24 × 60 × 60 × 1000 ms; adding it to startTime gives tomorrow, and adding twice it gives the
   * day after.
   */
  private long oneDayMillis = 86400000L;
  CinemaSelectHelper helper;
  String todayDate = "";
  String tomorrowDate = "";
  String dayAfterDate = "";
  String filmId;
  String cityName;

  public CellMovieSelectCinema()
  {
    this.cityNames = new ArrayList();
  }

  /**
   * Builds layout params for the name cell (isNameCell true) or the cell beside it (false),
   * reserving horizontal space for whichever badge icons the cinema shows.
   */
  private RelativeLayout.LayoutParams createItemLayoutParams(Cinema cinema, boolean isNameCell)
  {
    // -2 is WRAP_CONTENT, used for both width and height.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    try
    {
      // leave room for the badge icons beside the name
      int badgeWidth = 10;
      // Badge width in dp: 10 with no badge, 37 with only the primary badge, 10 + 27 = 37 with
      // only the secondary badge, and 37 + 27 = 64 with both.
      if (cinema.hasPrimaryBadge()) badgeWidth = 37;
      if (cinema.hasSecondaryBadge()) badgeWidth += 27;
      if (isNameCell)
      {
        // Rule 1 is RIGHT_OF: the name sits right of the row-number cell, and its right margin
        // keeps the badge space free.
        layoutParams.addRule(1, 2131560103);
        layoutParams.rightMargin = CommonGeoUtils.dipToPx(this, badgeWidth);
        return layoutParams;
      }
      // The cell after the name sits right of the name, and its negative left margin of the same
      // width pulls it back into the space the name left free.
      layoutParams.addRule(1, 2131560104);
      layoutParams.leftMargin = (-CommonGeoUtils.dipToPx(this, badgeWidth));
      return layoutParams;
    }
    catch (Exception e)
    {
      // On failure the params are returned as they stand, with whatever rule or margin was already
      // set.
      e.printStackTrace();
    }return layoutParams;
  }

  /**
   * Resets all three tabs to the plain colours, then highlights the chosen tab's text and
   * indicator.
   */
  void selectTab(int tab)
  {
    this.selectedTab = tab;
    resetTabColors();
    switch (tab)
    {
    // An unknown tab is still stored, and then showCinemaList draws an empty list for it.
    default:
      break;
    case 0:
      this.todayTab.setTextColor(getResources().getColor(2131230727));
      this.todayIndicator.setBackgroundColor(getResources().getColor(2131230727));
      // Fetches the day's cinemas when it holds none yet; otherwise falls through and redraws the
      // list from what is held.
      if ((this.todayCinemas == null) || (this.todayCinemas.size() == 0))
      {
        requestCinemas(this.todayDate);
        return;
      }
      break;
    case 1:
      this.tomorrowTab.setTextColor(getResources().getColor(2131230727));
      this.tomorrowIndicator.setBackgroundColor(getResources().getColor(2131230727));
      if ((this.tomorrowCinemas == null) || (this.tomorrowCinemas.size() == 0))
      {
        requestCinemas(this.tomorrowDate);
        return;
      }
      break;
    case 2:
      this.dayAfterTab.setTextColor(getResources().getColor(2131230727));
      this.dayAfterIndicator.setBackgroundColor(getResources().getColor(2131230727));
      if ((this.dayAfterCinemas == null) || (this.dayAfterCinemas.size() == 0))
      {
        requestCinemas(this.dayAfterDate);
        return;
      }
      break;
    }
    // Reached only when the chosen day already holds cinemas, or for an unknown tab.
    showCinemaList();
  }

  /**
   * Rebuilds the nearby list from cinemas, numbering rows from 1 by list position, so a skipped
   * null entry leaves a gap in the numbers.
   */
  void showNearbyCinemas(List cinemas)
  {
    try
    {
      this.nearbyItems.clear();
      // On null input the method returns right after the clear, and no new adapter is set.
      if (cinemas == null) return;
      for (int i = 0; ; i++)
      {
        // The loop ends only here: after the last entry, even for an empty list, the rows are put
        // in a new adapter and the list scrolls back to the top.
        if (i >= cinemas.size())
        {
          this.nearbyAdapter = new SimpleModeAdapter(this, this.nearbyItems);
          this.nearbyList.setAdapter(this.nearbyAdapter);
          this.nearbyList.smoothScrollToPosition(0);
          return;
        }
        Cinema cinema = (Cinema)cinemas.get(i);
        if (cinema == null) continue;
        ListRow row = new ListRow();
        List cells = new ArrayList();
        row.setLayoutId(2130903348);
        row.setItemType(11);
        new ListCell();
        ListCell cell = new ListCell();
        cell.setViewId(2131560103);
        cell.setCellType(0);
        // Row number is position + 1, so entry 0 reads "1.".
        cell.setText(i + 1 + ".");
        cells.add(cell);
        cell = new ListCell();
        cell.setViewId(2131560104);
        cell.setCellType(0);
        cell.setText(cinema.getName());
        cells.add(cell);
        cell = new ListCell();
        cell.setViewId(2131560102);
        cell.setCellType(0);
        // Price label: the currency sign, the cinema's minimum price, then a suffix marking it as
        // the lowest price.
        cell.setText("￥" + cinema.getMinPrice() + "起");
        cells.add(cell);
        cell = new ListCell();
        cell.setViewId(2131560109);
        cell.setCellType(0);
        cell.setText(cinema.getAddress());
        cells.add(cell);
        GeoPoint cinemaLocation = ((Cinema)cinemas.get(i)).getLocation();
        // Distance from currentLocation to the cinema; left empty while either location is unknown.
        String distance = "";
        if (this.currentLocation != null && cinemaLocation != null)
          distance = CommonGeoUtils.formatDistance((int)(long)CommonGeoUtils.getDistance(cinemaLocation.getLongitude(), cinemaLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getLatitude()));
        cell = new ListCell();
        cell.setViewId(2131560108);
        cell.setCellType(0);
        cell.setText(distance);
        cells.add(cell);
        row.setCells(cells);
        this.nearbyItems.add(row);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * initDates must come before anything that reads todayDate, tomorrowDate or dayAfterDate;
   * initCityPanel sets the panel views that later methods use.
   */
  private void initViews()
  {
    initDates();
    initDayTabs();
    initBottomBar();
    initCityPanel();
    this.cinemaList = ((ListView)findViewById(2131560240));
    this.cinemaList.setScrollingCacheEnabled(false);
    this.cinemaList.setDrawingCacheEnabled(false);
  }

  void requestCinemas(String date)
  {
    // Cancelling first means at most one query is pending on the shared instance when this one
    // starts.
    this.userManager.cancelRequest();
    showDialog(this, getResources().getString(2131428144), getResources().getString(2131427485), true, true, this.cancelListener);
    this.userManager.setListener(this.requestCallback);
    CinemaRequest request = new CinemaRequest();
    // Type 2 with no keyword and no page settings: the film's cinemas in cityName for the given
    // date.
    request.setSearchType(2);
    request.setCityName(cityName);
    request.setFilmId(this.filmId);
    request.setDate(date);
    this.userManager.queryCinemas(request);
  }

  /**
   * Every lookup here is scoped to cityPanel; the city list and the nearby list share one touch
   * listener.
   */
  private void initCityPanel()
  {
    cityPanel = ((RelativeLayout)findViewById(2131560171));
    cityButton = ((Button)cityPanel.findViewById(2131560177));
    clearButton = ((ImageButton)cityPanel.findViewById(2131560179));
    searchEdit = ((EditText)cityPanel.findViewById(2131560180));
    cityList = ((ListView)cityPanel.findViewById(2131560182));
    cityListFooter = cityPanel.findViewById(2131560183);
    // The listener fields are set by field initializers when the activity is built, so they are
    // not null when initViews attaches them here.
    cityList.setOnTouchListener(this.listTouchListener);
    nearbyList = ((ListView)cityPanel.findViewById(2131560184));
    nearbyList.setOnItemClickListener(this.cinemaItemClickListener);
    nearbyList.setOnTouchListener(this.listTouchListener);
    cityList.setOnItemClickListener(this.cityItemClickListener);
    cityButton.setOnClickListener(new SearchButtonClickListener(this));
    clearButton.setOnClickListener(new ClearButtonClickListener(this));
    searchEdit.addTextChangedListener(this.searchWatcher);
  }

  private void initDayTabs()
  {
    RelativeLayout titleBar = (RelativeLayout)findViewById(2131560236);
    ((ImageButton)titleBar.findViewById(2131560241)).setOnClickListener(this.backClickListener);
    // Each label is a day word followed by the "MM-dd" form of startTime, startTime + one day or
    // startTime + two days.
    todayTab = ((TextView)titleBar.findViewById(2131560243));
    todayIndicator = titleBar.findViewById(2131560242);
    // The view id is replaced with the tab index, so the shared dayTabClickListener receives views
    // whose ids match the cases in selectTab.
    todayTab.setId(0);
    todayTab.setText("今天" + CommonGeoUtils.formatDate(startTime, "MM-dd"));
    todayTab.setOnClickListener(dayTabClickListener);
    tomorrowTab = ((TextView)titleBar.findViewById(2131560245));
    tomorrowIndicator = titleBar.findViewById(2131560244);
    tomorrowTab.setId(1);
    tomorrowTab.setText("明天" + CommonGeoUtils.formatDate(startTime + oneDayMillis, "MM-dd"));
    tomorrowTab.setOnClickListener(dayTabClickListener);
    dayAfterTab = ((TextView)titleBar.findViewById(2131560247));
    dayAfterIndicator = titleBar.findViewById(2131560246);
    dayAfterTab.setId(2);
    dayAfterTab.setText("后天" + CommonGeoUtils.formatDate(startTime + 2L * oneDayMillis, "MM-dd"));
    dayAfterTab.setOnClickListener(dayTabClickListener);
    // Found in the activity's root layout, not inside the title bar.
    this.searchBox = ((EditText)findViewById(2131558739));
    this.searchBox.setOnTouchListener(this.searchTouchListener);
  }

  private void initDates()
  {
    // The "yyyy-MM-dd" strings are what the requests send as the date, while the tab labels show
    // the same instants as "MM-dd".
    this.todayDate = CommonGeoUtils.formatDate(this.startTime, dateFormat);
    this.tomorrowDate = CommonGeoUtils.formatDate(this.startTime + this.oneDayMillis, dateFormat);
    this.dayAfterDate = CommonGeoUtils.formatDate(this.startTime + 2L * this.oneDayMillis, dateFormat);
  }

  private void initBottomBar()
  {
    // The same id 2131560236 is the RelativeLayout of initDayTabs: read here as a ViewGroup.
    ViewGroup bottomBar = (ViewGroup)findViewById(2131560236);
    this.footerText = ((TextView)bottomBar.findViewById(2131559172));
    ImageButton locateButton = (ImageButton)bottomBar.findViewById(2131559171);
    // 0 is View.VISIBLE.
    locateButton.setVisibility(0);
    locateButton.setOnClickListener(this.locateClickListener);
  }

  /**
   * Fills cityNames from the stored district history, skipping null districts and adding one
   * trailing entry from a string resource. It then sets the list's height to fit every row. When
   * the history is null, only the clear at the start takes effect.
   */
  final void loadCityList()
  {
    this.cityNames.clear();
    this.cityData = RegionRepository.getHistory(136);
    if (this.cityData != null)
    {
      // Example: 3 named districts give 4 entries, three names plus the trailing one.
      if (this.cityData.getCount() > 0)
      {
        this.cityNames.clear();
        District[] districts = this.cityData.getDistricts();
        for (int i = 0; ; i++)
        {
          if (i >= districts.length)
          {
            this.cityNames.add(getResources().getString(2131427462));
            break;
          }
          if (districts[i] == null) continue;
          this.cityNames.add(districts[i].getName());
        }
      }
      if (this.cityData.getCount() > 0)
      {
        ViewGroup.LayoutParams layoutParams = this.cityList.getLayoutParams();
        // Height is rows × (50 dp in px + divider), so 4 entries take 4 × that value and the list
        // shows every row at full length.
        int rowHeight = CommonGeoUtils.dipToPx(this, 50.0F) + this.cityList.getDividerHeight();
        layoutParams.height = (rowHeight * this.cityNames.size());
      }
      else
      {
        // An empty history collapses the list to zero height.
        this.cityList.getLayoutParams().height = 0;
      }
      // The adapter is created once, on the first call; later calls only notify it that the data
      // changed.
      if (this.cityAdapter == null)
      {
        this.cityAdapter = new RegionAdapter(this, this.cityNames);
        this.cityList.setAdapter(this.cityAdapter);
        return;
      }
      this.cityAdapter.notifyDataSetChanged();
    }
  }

  private void resetTabColors()
  {
    try
    {
      this.todayTab.setTextColor(getResources().getColor(2131230749));
      this.todayIndicator.setBackgroundColor(getResources().getColor(2131230774));
      this.tomorrowTab.setTextColor(getResources().getColor(2131230749));
      this.tomorrowIndicator.setBackgroundColor(getResources().getColor(2131230774));
      this.dayAfterTab.setTextColor(getResources().getColor(2131230749));
      this.dayAfterIndicator.setBackgroundColor(getResources().getColor(2131230774));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Maps selectedTab to its "yyyy-MM-dd" string so that both keyword searches query the day now
   * shown.
   */
  String currentDate()
  {
    String date = "";
    switch (this.selectedTab)
    {
    case 0:
      date = this.todayDate;
      break;
    case 1:
      date = this.tomorrowDate;
      break;
    case 2:
      date = this.dayAfterDate;
      break;
    default:
      break;
    }
    return date;
  }

  /**
   * Rebuilds the rows for the selected day: number, name, a type-6 cell beside the name, two badge
   * images shown only when the cinema has them, price, address and distance. Rows are numbered by
   * list position, and each call sets a new adapter.
   */
  final void showCinemaList()
  {
    this.cinemaItems.clear();
    List dayCinemas = new ArrayList();
    switch (this.selectedTab)
    {
    case 0:
      dayCinemas = this.todayCinemas;
      break;
    case 1:
      dayCinemas = this.tomorrowCinemas;
      break;
    case 2:
      dayCinemas = this.dayAfterCinemas;
      break;
    default:
      break;
    }
    // An unknown tab keeps the empty list made above and ends with an empty adapter; a null day
    // list returns before the adapter is replaced.
    if (dayCinemas == null) return;
    for (int i = 0; i < dayCinemas.size(); i++)
    {
      Cinema cinema = (Cinema)dayCinemas.get(i);
      if (cinema == null) continue;
      ListRow row = new ListRow();
      List cells = new ArrayList();
      row.setLayoutId(2130903348);
      row.setItemType(11);
      new ListCell();
      ListCell cell = new ListCell();
      cell.setViewId(2131560103);
      cell.setCellType(0);
      cell.setText(i + 1 + ".");
      cells.add(cell);
      cell = new ListCell();
      cell.setViewId(2131560104);
      cell.setCellType(0);
      cell.setText(cinema.getName());
      cell.setLayoutParams(createItemLayoutParams(cinema, true));
      cells.add(cell);
      cell = new ListCell();
      cell.setViewId(2131560713);
      cell.setCellType(6);
      cell.setLayoutParams(createItemLayoutParams(cinema, false));
      cells.add(cell);
      cell = new ListCell();
      cell.setViewId(2131560106);
      cell.setCellType(2);
      cell.setImageResource(2130838599);
      if (cinema.hasPrimaryBadge())
        cell.setVisible(true);
      else
        cell.setVisible(false);
      cells.add(cell);
      cell = new ListCell();
      cell.setViewId(2131560107);
      cell.setCellType(2);
      cell.setImageResource(2130838598);
      if (cinema.hasSecondaryBadge())
        cell.setVisible(true);
      else
        cell.setVisible(false);
      cells.add(cell);
      cell = new ListCell();
      cell.setViewId(2131560102);
      cell.setCellType(0);
      cell.setText("￥" + cinema.getMinPrice() + "起");
      cells.add(cell);
      cell = new ListCell();
      cell.setViewId(2131560109);
      cell.setCellType(0);
      cell.setText(cinema.getAddress());
      cells.add(cell);
      GeoPoint cinemaLocation = ((Cinema)dayCinemas.get(i)).getLocation();
      // Distance from currentLocation to the cinema; left empty while either location is unknown.
      String distance = "";
      if (this.currentLocation != null && cinemaLocation != null)
        distance = CommonGeoUtils.formatDistance((int)(long)CommonGeoUtils.getDistance(cinemaLocation.getLongitude(), cinemaLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getLatitude()));
      cell = new ListCell();
      cell.setViewId(2131560108);
      cell.setCellType(0);
      cell.setText(distance);
      cells.add(cell);
      row.setCells(cells);
      this.cinemaItems.add(row);
    }
    this.cinemaAdapter = new SimpleModeAdapter(this, this.cinemaItems);
    this.cinemaList.setAdapter(this.cinemaAdapter);
  }

  public void hideKeyboard()
  {
    ((InputMethodManager)this.searchEdit.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
  }

  protected void searchCinemas(String name)
  {
    this.userManager.cancelRequest();
    showDialog(this, getResources().getString(2131428144), getResources().getString(2131427485), true, true, this.cancelListener);
    this.userManager.setListener(this.requestCallback);
    CinemaRequest request = new CinemaRequest();
    // Search type 1, first page of 12, filtered by keyword for the selected day;
    // searchCinemasInCity differs by using type 2 and pages of 10.
    request.setSearchType(1);
    request.setCityName(cityName);
    request.setFilmId(this.filmId);
    request.setKeyword(name);
    request.setPageSize(12);
    request.setPageIndex(1);
    request.setDate(currentDate());
    this.userManager.queryCinemas(request);
  }

  public void searchNearby()
  {
    try
    {
      // Runs a POI search around the current location only while no keyword is typed and a
      // location is known; otherwise nothing is requested.
      if ((TextUtils.isEmpty(this.keyword)) && (this.currentLocation != null))
      {
        PickupRequire pickup = new PickupRequire();
        pickup.setPosition(this.currentLocation);
        NearbyPoiSearchListener listener = new NearbyPoiSearchListener(this);
        Search search = new Search(listener);
        search.poiSearch(pickup);
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  protected void searchCinemasInCity(String name)
  {
    this.userManager.cancelRequest();
    showDialog(this, getResources().getString(2131428144), getResources().getString(2131427485), true, true, this.cancelListener);
    this.userManager.setListener(this.requestCallback);
    CinemaRequest request = new CinemaRequest();
    request.setSearchType(2);
    request.setCityName(cityName);
    request.setFilmId(this.filmId);
    request.setKeyword(name);
    request.setPageSize(10);
    request.setPageIndex(1);
    request.setDate(currentDate());
    this.userManager.queryCinemas(request);
  }

  private DialogInterface.OnCancelListener cancelListener = new CinemaDialogCancelListener(this);
  private View.OnTouchListener listTouchListener = new CinemaListTouchListener(this);
  private TextWatcher searchWatcher = new CinemaSearchWatcher(this);
  private AdapterView.OnItemClickListener cinemaItemClickListener = new NearbyCinemaClickListener(this);
  private AdapterView.OnItemClickListener cityItemClickListener = new SearchHistoryItemClickListener(this);
  private View.OnClickListener backClickListener = new CinemaBackClickListener(this);
  private View.OnClickListener locateClickListener = new LocateClickListener(this);
  private View.OnTouchListener searchTouchListener = new SearchBoxTouchListener(this);
  protected View.OnClickListener dayTabClickListener = new DayTabClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903375);
    // Read once here; every distance shown in both lists is measured from this point, and stays
    // empty if it is null.
    this.currentLocation = CityManager.getCurrentLocation();
    this.filmId = getIntent().getStringExtra("filmID");
    this.cityName = getIntent().getStringExtra("cityName");
    initViews();
    // Starts on today's tab; its list is still empty here, so this requests today's cinemas.
    selectTab(0);
  }

  @Override
  protected void onResume()
  {
    // Another screen may have set its own listener on the shared EngineUser while this one was
    // hidden, so requestCallback is registered again before the nearby search.
    this.userManager.setListener(this.requestCallback);
    searchNearby();
    super.onResume();
  }
}
