/*
 * Runs a nearby-search screen with a fixed grid of eight shortcut cells, category blocks, a search
 * box with a history list, and an inline result list. Keyword, history and tag searches each build
 * a PoiSearchRequest for page 1 around the center from getCurrentLocation and pass it to
 * SearchEngine. onGetPoiResult posts the reply to the UI thread, and dealSearchSuccess opens
 * CellSearchArroundResult with the search state as intent extras. keyword, searchTagName,
 * searchMode, isSearching and loadingDialog carry state between these steps. onCreate must call
 * bindViews before loadHistory and initShortcutGrid, which use the bound list and table; hotel and
 * group-buy listeners are added in onResume and removed in onPause.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.util.GeoPoint;
import com.uu.history.NameHistory;
import com.uu.history.NameHistoryItem;
import com.uu.store.NameHistoryManager;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.lib.common.AccountSession;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SearchHistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.hotel.CellHotelSearchListResult;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener field below is a helper object built with this activity, so click, key, text and
 * search callbacks act on its fields and methods.
 */
public class CellSearchArround extends UIActivity
{
  private int spanCount = 1;
  /**
   * Set in onCreate: contentWidth is screen width minus 20dp, and thirdWidth and quarterWidth
   * divide that by 3 and 4. On a 1080 px screen where dip2px(20) gives 60, contentWidth is 1020,
   * thirdWidth 340 and quarterWidth 255.
   */
  private int contentWidth = 0;
  private int thirdWidth = 0;
  private int quarterWidth = 0;
  /**
   * Height in pixels of one category cell, from 53dp in onCreate; createCategoryView also uses it
   * for the divider height.
   */
  private int itemHeight = 0;
  /**
   * Assigned in onCreate after bindViews, so createCategoryView, showWaitingDialog and
   * initLocation must not run before onCreate reaches that point.
   */
  private Resources resources;
  /**
   * startCitySearch asks for group-buy data directly only when cityCode is non-zero and cityName
   * is non-empty; otherwise it starts a locator thread.
   */
  int cityCode;
  String cityName;
  /**
   * Read from AroundPointCache in onCreate; dealSearchSuccess sends its coordinates only when it
   * is non-null.
   */
  GeoPoint location;
  /**
   * POI list from the latest result; showPoiResult resets it to null before reading the new
   * result.
   */
  List poiInfoList;
  // 1: keyword search, 2: search from history, 3: search by tag
  int searchMode;
  /**
   * Filled from the intent in onCreate; null, empty or the current-location label all become the
   * current-location label.
   */
  String address;
  /**
   * Blocks a second searchKeyword call while one is running; cleared by dismissSearchDialog or by
   * an empty input.
   */
  boolean isSearching = false;
  /**
   * These three values and the ids below match the case labels 1 to 5 in createCategoryView's
   * switch.
   */
  public final int hotelType = 2;
  public final int foodType = 1;
  public final int leisureType = 3;
  private final int foodId = 1;
  private final int hotelId = 2;
  private final int leisureId = 3;
  private final int transportId = 4;
  private final int lifeId = 5;
  private TableLayout shortcutTable;
  /**
   * Filled from the default display in onCreate and used for the width fields.
   */
  private DisplayMetrics displayMetrics = new DisplayMetrics();
  RelativeLayout searchPanel;
  ScrollView shortcutScrollView;
  LinearLayout poiHeaderLayout;
  RelativeLayout categoryPanel;
  private ImageButton searchBackButton;
  ImageButton titleSearchButton;
  ListView categoryListView;
  private TextView addressHintText;
  View resultFooter;
  ListView resultListView;
  EditText searchEditText;
  RelativeLayout emptyResultLayout;
  Button searchButton;
  LinearLayout firstSectionLayout;
  LinearLayout firstSectionContent;
  LinearLayout secondSectionLayout;
  LinearLayout secondSectionContent;
  LinearLayout thirdSectionLayout;
  LinearLayout thirdSectionContent;
  LinearLayout fourthSectionLayout;
  LinearLayout fourthSectionContent;
  LinearLayout fifthSectionLayout;
  LinearLayout fifthSectionContent;
  /**
   * Keyword sent to the result screen as "searchKeywords"; set by keyword and history searches
   * only.
   */
  String keyword = "";
  SearchHistoryAdapter historyAdapter;
  private NameHistory historyStore;
  /**
   * Names from the history store followed by one trailing entry from a resource string, shown by
   * historyAdapter.
   */
  ArrayList historyWords = new ArrayList();
  PoiCategory foodCategories = new PoiCategory();
  PoiCategory hotelCategories = new PoiCategory();
  PoiCategory leisureCategories = new PoiCategory();
  PoiCategory transportCategories = new PoiCategory();
  PoiCategory lifeCategories = new PoiCategory();
  /**
   * Text highlighted in result rows and sent on as "searchTagName"; searchMode 1 also writes it to
   * history.
   */
  String searchTagName = "";
  List items = null;
  /**
   * Result rows for resultAdapter; showPoiResult clears it before adding new rows.
   */
  List poiItems = new ArrayList();
  SimpleModeAdapter resultAdapter;
  ArroundHandler handler;
  ImageButton clearInputButton;
  /**
   * True when the address is the current position; refreshAddressHint then hides the address hint.
   */
  private boolean isCurrentLocation = false;
  TextView emptyResultText;
  LoadingDialog loadingDialog;
  private ViewGroup.LayoutParams dividerLayoutParams;
  /**
   * From the "isFromBottom" intent extra; changes how getCurrentLocation picks the center and how
   * initLocation gets the city.
   */
  private boolean fromBottom;
  private ArroundGroupBuyListener groupBuyListener = new ArroundGroupBuyListener(this);
  private ArroundHotelSearchListener hotelSearchListener = new ArroundHotelSearchListener(this);
  LinearLayout addressHintLayout;
  private View.OnClickListener hotelClickListener = new ArroundHotelClickListener(this);
  private View.OnClickListener searchClickListener = new ArroundSearchClickListener(this);
  SearchListener poiSearchListener = new ArroundPoiSearchListener(this);
  private View.OnClickListener groupBuyClickListener = new ArroundGroupBuyClickListener(this);
  SearchListener normalSearchListener = new ArroundNormalSearchListener(this);
  private View.OnClickListener taxiClickListener = new ArroundTaxiClickListener(this);
  private DialogInterface.OnCancelListener groupBuyCancelListener = new ArroundGroupBuyCancelListener(this);
  private View.OnClickListener shortcutClickListener = new ArroundShortcutClickListener(this);
  private View.OnClickListener categoryTitleClickListener = new ArroundCategoryTitleClickListener(this);
  private View.OnClickListener categoryMoreClickListener = new ArroundCategoryMoreClickListener(this);
  private View.OnClickListener categoryItemClickListener = new ArroundCategoryItemClickListener(this);
  private View.OnClickListener backClickListener = new ArroundBackClickListener(this);
  private View.OnClickListener titleSearchClickListener = new ArroundTitleSearchClickListener(this);
  private View.OnClickListener searchClickListenerButton = new ArroundSearchButtonClickListener(this);
  private View.OnClickListener clearInputClickListener = new ArroundClearInputClickListener(this);
  private View.OnKeyListener editKeyListener = new ArroundEditKeyListener(this);
  private DialogInterface.OnCancelListener dialogCancelListener = new ArroundDialogCancelListener(this);
  private AdapterView.OnItemClickListener categoryListItemClickListener = new ArroundCategoryListItemClickListener(this);
  private AdapterView.OnItemClickListener resultItemClickListener = new ArroundResultItemClickListener(this);
  private TextWatcher searchTextWatcher = new ArroundSearchTextWatcher(this);
  private View.OnTouchListener editTouchListener = new ArroundEditTouchListener(this);

  // Builds a category block: a header row and one row of four cells, the cell after the last entry showing "more".
  final LinearLayout createCategoryView(List categories, int categoryType)
  {
    // The block is vertical (orientation 1) and wraps contentLayout, which holds the header view
    // followed by the cell row.
    LinearLayout blockLayout = new LinearLayout(this);
    blockLayout.setOrientation(1);
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
    LinearLayout contentLayout = new LinearLayout(this);
    contentLayout.setLayoutParams(contentParams);
    contentLayout.setOrientation(1);
    View headerView = LayoutInflater.from(this).inflate(2130903508, null);
    RelativeLayout headerLayout = (RelativeLayout)headerView.findViewById(2131560888);
    LinearLayout titleLayout = (LinearLayout)headerLayout.findViewById(2131560889);
    TextView titleText = (TextView)titleLayout.findViewById(2131560892);
    ImageView titleIcon = (ImageView)titleLayout.findViewById(2131560891);
    LinearLayout moreLayout = (LinearLayout)headerLayout.findViewById(2131560890);
    // Types 1 to 5 set the title text, colour and icon; any other value keeps the inflated
    // header's defaults.
    switch (categoryType)
    {
      case 1:
        titleText.setText("美食");
        titleText.setTextColor(this.resources.getColor(2131230801));
        titleIcon.setImageResource(2130837530);
        break;
      case 2:
        titleText.setText("酒店");
        titleText.setTextColor(this.resources.getColor(2131230800));
        titleIcon.setImageResource(2130837537);
        break;
      case 3:
        titleText.setText("休闲娱乐");
        titleText.setTextColor(this.resources.getColor(2131230797));
        titleIcon.setImageResource(2130837526);
        break;
      case 4:
        titleText.setText("汽车交通");
        titleText.setTextColor(this.resources.getColor(2131230799));
        titleIcon.setImageResource(2130837521);
        break;
      case 5:
        titleText.setText("生活");
        titleText.setTextColor(this.resources.getColor(2131230798));
        titleIcon.setImageResource(2130837542);
        break;
      default:
        break;
    }
    // Title and "more" views carry the block type under the same tag key, so their listeners can
    // tell which block was tapped.
    titleLayout.setTag(2131428300, Integer.valueOf(categoryType));
    moreLayout.setTag(2131428300, Integer.valueOf(categoryType));
    titleLayout.setOnClickListener(this.categoryTitleClickListener);
    moreLayout.setOnClickListener(this.categoryMoreClickListener);
    contentLayout.addView(headerView);
    LinearLayout rowsLayout = new LinearLayout(this);
    rowsLayout.setOrientation(0);
    // Cells with k at or below count are numbered against this size. Blank cells after "更多" get no
    // click listener, so an empty slot does nothing.
    int count = categories.size();
    // Builds a single row, so a block shows at most four cells.
    for (int j = 0; j < 1; j++)
    {
      LinearLayout rowLayout = new LinearLayout(this);
      // Example: with count 2, cells 0 and 1 show names, cell 2 shows "更多" and cell 3 is blank.
      // With count 4 or more, all four cells show names and no "更多" cell appears; entries past
      // index 3 are not shown.
      for (int k = 0; k < 4; k++)
      {
        View cellView = LayoutInflater.from(this).inflate(2130903533, null);
        View divider = cellView.findViewById(2131560966);
        // Divider is 2 px wide and as tall as a cell; visibility 8 (GONE) hides it on the first
        // cell only.
        divider.getLayoutParams().width = 2;
        divider.getLayoutParams().height = this.itemHeight;
        if (k == 0)
          divider.setVisibility(8);
        RelativeLayout cellLayout = (RelativeLayout)cellView.findViewById(2131560967);
        TextView cellText = (TextView)cellView.findViewById(2131560968);
        if (k == count)
        {
          cellText.setText("更多");
          cellText.setTextColor(getResources().getColor(2131230739));
        }
        else if (k > count)
        {
          cellText.setText("");
        }
        else
        {
          // Entries whose getFlag() equals "hot" get the highlight colour. Other entries keep the
          // layout's default colour.
          if ((((PoiCategory)categories.get(k)).getFlag() != null) && ("hot".equals(((PoiCategory)categories.get(k)).getFlag())))
            cellText.setTextColor(getResources().getColor(2131230786));
          cellText.setText(((PoiCategory)categories.get(k)).getName());
        }
        // Each cell is tagged with the block type and its index k. On the "更多" cell k equals
        // count, so its listener receives an index one past the last entry.
        cellLayout.setTag(2131428302, Integer.valueOf(categoryType));
        cellLayout.setTag(2131428300, Integer.valueOf(k));
        cellLayout.getLayoutParams().width = this.quarterWidth;
        cellLayout.getLayoutParams().height = this.itemHeight;
        if (k <= count)
          cellLayout.setOnClickListener(this.categoryItemClickListener);
        // Weight 1.0 on each of the four cells spreads any leftover width evenly across them.
        rowLayout.addView(cellView, new LinearLayout.LayoutParams(this.quarterWidth, this.itemHeight, 1.0F));
      }
      rowsLayout.addView(rowLayout);
    }
    contentLayout.addView(rowsLayout);
    blockLayout.addView(contentLayout);
    return blockLayout;
  }

  /**
   * Visibility 8 is GONE and 0 is VISIBLE; the hint text is the address after a fixed prefix.
   */
  final void refreshAddressHint()
  {
    if (this.isCurrentLocation)
    {
      this.addressHintLayout.setVisibility(8);
    }
    else
    {
      this.addressHintLayout.setVisibility(0);
      this.addressHintText.setText("在“" + this.address);
    }
  }

  private void startBackgroundLoad()
  {
    // Category loading runs on its own thread, so onCreate returns without waiting for it.
    new Thread(new ArroundCategoryLoader(this)).start();
  }

  /**
   * Fills two table rows of four cells each; the cell index k = i * 4 + j runs from 0 to 7, for
   * example i = 1, j = 2 gives k = 6.
   */
  private void initShortcutGrid()
  {
    this.shortcutTable.setStretchAllColumns(true);
    for (int i = 0; i < 2; i++)
    {
      TableRow row = new TableRow(this);
      for (int j = 0; j < 4; j++)
      {
        // Each k selects one fixed icon and label below; visibility 4 (INVISIBLE) hides the mark
        // but keeps its space.
        int k = i * 4 + j;
        View cellView = LayoutInflater.from(this).inflate(2130903504, null);
        RelativeLayout cellLayout = (RelativeLayout)cellView.findViewById(2131560867);
        ImageView iconView = (ImageView)cellView.findViewById(2131560868);
        TextView nameText = (TextView)cellView.findViewById(2131560870);
        ImageView markView = (ImageView)cellView.findViewById(2131560869);
        switch (k)
        {
        case 0:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837536));
          nameText.setText("团购");
          break;
        case 1:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837533));
          nameText.setText("美食");
          // Shortcut cells 1, 4, 5, 6 and 7 carry two tags: a display name and a comma-separated
          // keyword list, such as three entries for cell 5.
          iconView.setTag(2131428302, "美食");
          iconView.setTag(2131428301, "美食");
          break;
        case 2:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837540));
          nameText.setText("订酒店");
          break;
        case 3:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837550));
          nameText.setText("打车");
          break;
        case 4:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837546));
          nameText.setText("停车场");
          iconView.setTag(2131428302, "停车场");
          iconView.setTag(2131428301, "停车场,停车区");
          break;
        case 5:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837535));
          nameText.setText("加油站");
          iconView.setTag(2131428302, "加油站");
          iconView.setTag(2131428301, "加油站,加气站,加电站");
          break;
        case 6:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837520));
          nameText.setText("ATM");
          iconView.setTag(2131428302, "ATM");
          iconView.setTag(2131428301, "ATM");
          break;
        case 7:
          markView.setVisibility(4);
          iconView.setBackgroundDrawable(getResources().getDrawable(2130837524));
          nameText.setText("公交站");
          iconView.setTag(2131428302, "公交站");
          iconView.setTag(2131428301, "地铁站,地铁出入口,公交车站");
          break;
        default:
          break;
        }
        cellLayout.setLayoutParams(new TableRow.LayoutParams(this.quarterWidth, -2, 1.0F));
        // Cells 0, 3 and 2 get their own listeners; every other cell, including cell 1, uses the
        // shared shortcut listener that reads the tags above.
        if (k == 0)
          iconView.setOnClickListener(this.groupBuyClickListener);
        else if (k == 3)
          iconView.setOnClickListener(this.taxiClickListener);
        else if (k == 2)
          iconView.setOnClickListener(this.hotelClickListener);
        else
          iconView.setOnClickListener(this.shortcutClickListener);
        row.addView(cellView);
      }
      this.shortcutTable.addView(row, new TableLayout.LayoutParams(-1, -2));
    }
  }

  /**
   * Creates the dialog only while loadingDialog is null, so repeated calls do nothing until
   * dismissSearchDialog clears it. Each creation also starts a timeout thread, and cancelling goes
   * to groupBuyCancelListener.
   */
  final void showWaitingDialog()
  {
    if (this.loadingDialog == null)
    {
      this.loadingDialog = UIActivity.getDialog(this, this.resources.getString(2131428189), this.resources.getString(2131427501), true, true, this.groupBuyCancelListener);
      this.loadingDialog.setCanceledOnTouchOutside(false);
      new Thread(new ArroundDialogTimeout(this)).start();
    }
  }

  /**
   * Guarded by the same null check as showWaitingDialog. When opened from the bottom bar, a null
   * session closes the dialog at once; otherwise group-buy data is requested for the session's
   * current city and its code is stored. In every other case the city comes from startCitySearch.
   */
  final void initLocation()
  {
    if (this.loadingDialog == null)
    {
      this.loadingDialog = UIActivity.getDialog(this, this.resources.getString(2131428189), this.resources.getString(2131427501), true, true, this.groupBuyCancelListener);
      this.loadingDialog.setCanceledOnTouchOutside(false);
      if (this.fromBottom)
      {
        AccountSession session = AccountSession.getInstance();
        if (session == null)
        {
          dismissSearchDialog();
        }
        else
        {
          GroupBuyDataManager.getInstance().requestData(AccountSession.getCurrentCity().getCityName());
          this.cityCode = session.getCurrentCityCode();
        }
      }
      else
      {
        startCitySearch();
      }
    }
  }

  private void startCitySearch()
  {
    // A known city code and name skip locating and request group-buy data straight away.
    if ((this.cityCode != 0) && (!TextUtils.isEmpty(this.cityName)))
    {
      GroupBuyDataManager.getInstance().requestData(this.cityName);
      return;
    }
    new Thread(new ArroundCityLocator(this)).start();
  }

  final void openHotelResultList()
  {
    // When a hotel result screen is already open, the stack unwinds to the activity before it, so
    // a fresh one is started instead of a second copy.
    if (UIActivity.IsActivityOpened(CellHotelSearchListResult.class))
      UIActivity.ExitToActivityBefore(CellHotelSearchListResult.class);
    Intent intent = new Intent(this, CellHotelSearchListResult.class);
    intent.putExtra("searchType", "arround");
    // The address and center go into SearchArgsCache before startActivity so the new screen can
    // read them.
    SearchArgsCache.setAddress(this.address);
    SearchArgsCache.setCenter(SearchCenterCache.getCenter());
    startActivity(intent);
  }

  /**
   * Keeps the cached search center when it is non-null, valid and the screen was not opened from
   * the bottom bar. Otherwise it takes getLocationPoint and caches that, so opening from the
   * bottom bar always refreshes the center.
   */
  final GeoPoint getCurrentLocation()
  {
    GeoPoint center=SearchCenterCache.getCenter();
    if (((center != null) && (center.isValid())) && (!this.fromBottom)){
    }else{
      center = getLocationPoint();
      SearchCenterCache.setCenter(center);
    }
    return center;
  }

  final void showNoResult()
  {
    this.emptyResultLayout.setVisibility(0);
    this.emptyResultText.setVisibility(0);
    this.emptyResultText.setText("未搜索到结果");
  }

  /**
   * bindTopBar runs first because it assigns categoryPanel, which backToHome and showPoiResult
   * use.
   */
  private void bindViews()
  {
    bindTopBar();
    this.emptyResultLayout = ((RelativeLayout)findViewById(2131558573));
    this.emptyResultText = ((TextView)this.emptyResultLayout.findViewById(2131558795));
    this.searchPanel = ((RelativeLayout)findViewById(2131558563));
    this.searchEditText = ((EditText)findViewById(2131558567));
    this.searchEditText.setOnKeyListener(this.editKeyListener);
    this.searchEditText.addTextChangedListener(this.searchTextWatcher);
    this.searchEditText.setOnTouchListener(this.editTouchListener);
    this.categoryListView = ((ListView)findViewById(2131558570));
    this.categoryListView.setOnItemClickListener(this.categoryListItemClickListener);
    // Both lists share the same kind of touch listener, each with its own instance.
    this.categoryListView.setOnTouchListener(new ArroundResultTouchListener(this));
    this.resultFooter = findViewById(2131558571);
    this.resultListView = ((ListView)findViewById(2131558572));
    this.resultListView.setOnItemClickListener(this.resultItemClickListener);
    this.resultListView.setOnTouchListener(new ArroundResultTouchListener(this));
    this.clearInputButton = ((ImageButton)findViewById(2131558568));
    this.clearInputButton.setOnClickListener(this.clearInputClickListener);
    this.searchButton = ((Button)findViewById(2131558565));
    this.searchButton.setOnClickListener(this.searchClickListenerButton);
    this.shortcutScrollView = ((ScrollView)findViewById(2131560871));
    this.addressHintLayout = ((LinearLayout)findViewById(2131560872));
    this.addressHintText = ((TextView)findViewById(2131560880));
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Caps the address hint at screen width minus 120dp; on a 1080 px screen where dip2px(120)
    // gives 360, the cap is 720 px.
    this.addressHintText.setMaxWidth(metrics.widthPixels - DensityUtil.dip2px(this, 120.0F));
    this.poiHeaderLayout = ((LinearLayout)findViewById(2131560873));
    this.shortcutTable = ((TableLayout)findViewById(2131560874));
    this.firstSectionLayout = ((LinearLayout)findViewById(2131560875));
    this.secondSectionLayout = ((LinearLayout)findViewById(2131560876));
    this.thirdSectionLayout = ((LinearLayout)findViewById(2131560877));
    this.fourthSectionLayout = ((LinearLayout)findViewById(2131560878));
    this.fifthSectionLayout = ((LinearLayout)findViewById(2131560879));
    this.searchBackButton = ((ImageButton)findViewById(2131558566));
    this.searchBackButton.setOnClickListener(new ArroundSearchBackClickListener(this));
  }

  /**
   * Only one keyword search runs at a time: isSearching is set here and cleared by
   * dismissSearchDialog or the empty-input return.
   */
  protected void searchKeyword()
  {
    if (!this.isSearching)
    {
      this.isSearching = true;
      String input = this.searchEditText.getEditableText().toString().trim();
      if (("".equals(input)) || (input == null))
      {
        // Empty input shows a toast and clears the flag so the next tap can search again.
        showToast(2131428185);
        this.isSearching = false;
        return;
      }
      GeoPoint center = getCurrentLocation();
      UIActivity.showDialog(this, getResources().getString(2131428189), getResources().getString(2131427502), true, true, this.dialogCancelListener);
      // keyword and searchTagName both take the input so the result screen highlights the typed
      // text; mode 1 makes dealSearchSuccess record it in history.
      this.keyword = input;
      this.searchTagName = input;
      this.searchMode = 1;
      PoiSearchRequest request = new PoiSearchRequest();
      request.setSearchType(6);
      request.setCenter(center);
      request.setKeyword(this.keyword);
      request.setPage(1);
      SearchEngine.search(request);
    }
  }

  /**
   * Draws results inline only when the search box holds text and the history list is not visible;
   * any other result is ignored here.
   */
  public void showPoiResult(PoiResult result)
  {
    try
    {
      if(!"".equals(this.searchEditText.getText().toString().trim())&&categoryListView.getVisibility()!=ListView.VISIBLE){
        // Old rows are cleared and the adapter told before new rows are built, so a failed result
        // never shows stale rows.
        this.poiItems.clear();
        if (this.resultAdapter != null)
          this.resultAdapter.notifyDataSetChanged();
        this.categoryListView.setVisibility(8);
        this.categoryPanel.setVisibility(8);
        this.poiHeaderLayout.setVisibility(8);
        this.resultListView.setVisibility(0);
        this.resultFooter.setVisibility(0);
        // If the new result is null or carries no list, poiInfoList stays empty and the no-result
        // message is shown.
        this.poiInfoList = null;
        if (result != null){
          PoiNormalResult normalResult = result.asNormalResult();
          if ((normalResult != null) && (normalResult.getPoiInfoList() != null))
            this.poiInfoList = normalResult.getPoiInfoList();
        }
        if((this.poiInfoList!=null)&&(this.poiInfoList.size()>0)){
          this.emptyResultLayout.setVisibility(8);
          this.emptyResultText.setVisibility(8);
          // Each POI becomes a row of four cells: its 1-based number with a dot (i = 0 gives
          // "1."), the name with searchTagName highlighted, the address, and the formatted
          // distance.
          for (int i = 0; i < this.poiInfoList.size(); i++)
          {
            PoiInfo poi = (PoiInfo) this.poiInfoList.get(i);
            ListGroupItem row = new ListGroupItem();
            row.setType(4);
            row.setLayoutId(2130903543);
            row.setSelectable(true);
            List cells = new ArrayList();
            ListCell cell = new ListCell();
            cell.setViewId(2131560996);
            cell.setCellType(0);
            cell.setText(i + 1 + ".");
            cells.add(cell);
            cell = new ListCell();
            cell.setViewId(2131561003);
            cell.setCellType(0);
            cell.setHighlight(true);
            cell.setHighlightText(this.searchTagName);
            cell.setText(poi.getName());
            cells.add(cell);
            cell = new ListCell();
            cell.setViewId(2131561010);
            cell.setCellType(0);
            cell.setText(poi.getAddress());
            cells.add(cell);
            cell = new ListCell();
            cell.setViewId(2131561009);
            cell.setCellType(0);
            cell.setText(DensityUtil.formatDistance(poi.getDistance()));
            cells.add(cell);
            row.setCells(cells);
            this.poiItems.add(row);
          }
          // A new adapter is set for each result and the list scrolls back to the top.
          this.resultAdapter = new SimpleModeAdapter(this, this.poiItems);
          this.resultListView.setAdapter(this.resultAdapter);
          this.resultListView.smoothScrollToPosition(0);
        }else{
          showNoResult();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Tag search uses search type 7 and mode 3. It leaves keyword and searchTagName as they are, so
   * dealSearchSuccess sends whatever they hold, and it does not check isSearching.
   */
  protected void searchByTag(String tag)
  {
    GeoPoint center = getCurrentLocation();
    UIActivity.showDialog(this, getResources().getString(2131428189), getResources().getString(2131427501), true, true, this.dialogCancelListener);
    this.searchMode = 3;
    PoiSearchRequest request = new PoiSearchRequest();
    request.setSearchType(7);
    request.setCenter(center);
    request.setKeyword(tag);
    request.setPage(1);
    SearchEngine.search(request);
  }

  /**
   * Sets the top-bar title from a resource string and wires its back and search buttons.
   */
  protected void bindTopBar()
  {
    this.categoryPanel = ((RelativeLayout)findViewById(2131558564));
    ((TextView)this.categoryPanel.findViewById(2131558921)).setText(getResources().getString(2131428286));
    ImageButton backButton = (ImageButton)this.categoryPanel.findViewById(2131558918);
    this.titleSearchButton = ((ImageButton)this.categoryPanel.findViewById(2131558919));
    backButton.setOnClickListener(this.backClickListener);
    this.titleSearchButton.setOnClickListener(this.titleSearchClickListener);
    this.titleSearchButton.setImageResource(2130838975);
  }

  /**
   * History search uses type 5 and mode 2, shows no waiting dialog and does not check isSearching;
   * mode 2 means no new history record and no highlight flag.
   */
  protected void searchKeywordFromHistory(String keyword)
  {
    GeoPoint center = getCurrentLocation();
    this.keyword = keyword;
    this.searchTagName = keyword;
    this.searchMode = 2;
    PoiSearchRequest request = new PoiSearchRequest(); request.setSearchType(5);
    request.setKeyword(keyword);
    request.setPage(1);
    request.setCenter(center);
    SearchEngine.search(request);
  }

  /**
   * Reads history store 2. When the store is empty, historyWords is left as it was rather than
   * cleared.
   */
  protected void loadHistory()
  {
    this.historyStore = NameHistoryManager.getInstance(2);
    if (this.historyStore.size() > 0)
    {
      this.historyWords.clear();
      NameHistoryItem[] items = this.historyStore.getItems();
      for (int i = 0; i < items.length; i++)
        this.historyWords.add(items[i].getName());
      this.historyWords.add(getResources().getString(2131427479));
    }
    // List height is (50dp + divider) times the entry count. With three names plus the trailing
    // entry, dip2px(50) giving 150 and a 2 px divider, that is 152 * 4 = 608 px.
    this.categoryListView.getLayoutParams().height = (DensityUtil.dip2px(this, 50.0F) + this.categoryListView.getDividerHeight()) * this.historyWords.size();
    // The adapter is created once; later calls refresh it because historyWords is the same list
    // object it was built with.
    if (this.historyAdapter == null)
    {
      this.historyAdapter = new SearchHistoryAdapter(this, this.historyWords);
      this.categoryListView.setAdapter(this.historyAdapter);
      return;
    }
    this.historyAdapter.notifyDataSetChanged();
  }

  /**
   * Closes the shared dialog and the local loading dialog, then clears both guards so new searches
   * and dialogs can start.
   */
  protected void dismissSearchDialog()
  {
    UIActivity.closeDialog();
    this.isSearching = false;
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
    this.loadingDialog = null;
  }

  @Override
  protected void dealSearchSuccess(int searchType)
  {
    try
    {
      hideKeyboard();
      Intent intent = new Intent(this, CellSearchArroundResult.class);
      if (this.searchMode == 1){
        NameHistoryManager.addRecord(2, this.searchTagName);
        intent.putExtra("isNeedHightLight", true);
      }else{
        intent.putExtra("isNeedHightLight", false);
      }
      intent.putExtra("searchTagName", this.searchTagName);
      intent.putExtra("searchKeywords", this.keyword);
      intent.putExtra("address", this.address);
      intent.putExtra("isShowSearchCentrePoi", true);
      intent.putExtra("searchType", searchType);
      // Coordinates go out only when a location exists; the same point is stored back into
      // AroundPointCache.
      if (this.location != null){
        intent.putExtra("lat", this.location.getLatitude());
        intent.putExtra("lon", this.location.getLongitude());
        AroundPointCache.setPoint(this.location);
      }
      // An open result screen is unwound first so the new search starts its own instance.
      if (UIActivity.IsActivityOpened(CellSearchArroundResult.class))
        UIActivity.ExitToActivityBefore(CellSearchArroundResult.class);
      // The page cache flags are set before startActivity so the result screen reads them on
      // start.
      PoiResultPageCache.setSearchFlag(1);
      PoiResultPageCache.setImageType(0);
      startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Flag 0 hides the soft keyboard with no extra conditions.
   */
  public void hideKeyboard()
  {
    ((InputMethodManager)this.searchEditText.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
  }

  /**
   * Returns true only when the category panel is hidden (8 is GONE), meaning search mode is
   * showing. It then restores the shortcut view, clears the input and hides every search view;
   * otherwise back handling falls through to the superclass.
   */
  public boolean backToHome()
  {
    if (this.categoryPanel.getVisibility() == 8)
    {
      this.categoryPanel.setVisibility(0);
      this.titleSearchButton.setVisibility(0);
      this.searchEditText.setText("");
      hideKeyboard();
      this.emptyResultLayout.setVisibility(8);
      this.emptyResultText.setVisibility(8);
      this.searchPanel.setVisibility(8);
      this.categoryListView.setVisibility(8);
      this.resultListView.setVisibility(8);
      this.shortcutScrollView.setVisibility(0);
      refreshAddressHint();
      return true;
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903505);
    getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    // fromBottom must be read before anything calls getCurrentLocation or initLocation.
    this.fromBottom = getIntent().getBooleanExtra("isFromBottom", false);
    // The point passed in through AroundPointCache also becomes the CenterCache center.
    this.location = AroundPointCache.getPoint();
    CenterCache.setCenter(this.location);
    bindViews();
    // Width fields are computed after bindViews and before initShortcutGrid, which sizes its cells
    // with quarterWidth.
    this.contentWidth = (this.displayMetrics.widthPixels - DensityUtil.dip2px(this, 20.0F));
    this.thirdWidth = ((this.displayMetrics.widthPixels - DensityUtil.dip2px(this, 20.0F)) / 3);
    this.quarterWidth = ((this.displayMetrics.widthPixels - DensityUtil.dip2px(this, 20.0F)) / 4);
    this.spanCount = 1;
    this.itemHeight = DensityUtil.dip2px(this, 53.0F);
    this.dividerLayoutParams = new ViewGroup.LayoutParams(this.contentWidth, 1);
    this.resources = getResources();
    // loadHistory needs categoryListView from bindViews, so this order must stay.
    loadHistory();
    initShortcutGrid();
    startBackgroundLoad();
    this.address = getIntent().getStringExtra("address");
    // Null, empty or the current-location label all switch on current-location mode, which hides
    // the address hint.
    if ((this.address == null) || ("".equals(this.address)) || ("当前位置".equals(this.address))){
      this.address = "当前位置";
      this.isCurrentLocation = true;
    }
    refreshAddressHint();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status)
  {
    // UI work always goes to the main thread. The superclass handler runs only when the request's
    // search type is 1 or the status is not a success.
    runOnUiThread(new ArroundPoiResultRunnable(this,request, status, result));
    if((request.getSearchType()==1)||(!status.isSuccess()))
      super.onGetPoiResult(request, result, status);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    boolean handled;
    // Key code 4 is the back key; it is consumed only when backToHome leaves search mode.
    if (keyCode == 4 && backToHome())
    {
      handled = true;
    }else{
     handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  protected void onPause()
  {
    // Listeners are removed on pause to match onResume, so background data never calls into a
    // paused screen.
    HotelEngine.getInstance().removeListener(this.hotelSearchListener);
    GroupBuyDataManager.getInstance().removeListener(this.groupBuyListener);
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    HotelEngine.getInstance().addListener(this.hotelSearchListener);
    GroupBuyDataManager.getInstance().addListener(this.groupBuyListener);
    // The flag is cleared after one reset, so only the first resume after something sets it
    // returns the screen to the shortcut view.
    if (ShowHintFlag.get())
    {
      this.titleSearchButton.setImageResource(2130838975);
      this.searchPanel.setVisibility(8);
      this.searchEditText.setText("");
      this.categoryListView.setVisibility(8);
      this.shortcutScrollView.setVisibility(0);
      refreshAddressHint();
      ShowHintFlag.set(false);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus){
    super.onWindowFocusChanged(hasFocus);
    // On regaining focus any search dialog is closed and history is reloaded, so a keyword saved
    // by dealSearchSuccess shows on return.
    if(hasFocus){
      dismissSearchDialog();
      loadHistory();
      if(historyAdapter!=null)
        historyAdapter.notifyDataSetChanged();
    }
  }
}
