/*
 * Activity screen that looks up bus lines by name within one city. onCreate reads and normalises
 * the city code, loads the current location, binds views and listeners, and fills the name-history
 * list. startSearch shows a cancelable waiting dialog and sends a line request in mode 2 through
 * SearchEngine. Replies come back through onGetBusLineResult, which posts a BusLineResultTask to
 * the UI thread; showBusLineResult drops stale replies and turns route infos into numbered list
 * rows. The searching and busy flags gate new requests and are cleared by resetSearch on cancel,
 * on error and when focus returns. Listener objects are built with a reference to this activity,
 * and the package-visible methods and fields are what they can reach.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import android.widget.Toast;

import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.history.NameHistory;
import com.uu.history.NameHistoryItem;
import com.uu.store.NameHistoryManager;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bus.BusDetailRequest;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SearchHistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.SearchHistoryStore;
import com.uu.uunavi.uicommon.SearchListState;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellSearchBusRoute extends UIActivity
{
    /**
     * History stored under key 8, reloaded by each refreshHistory call; it stays null when the
     * manager has none.
     */
    private NameHistory searchHistory;

    private ImageButton backButton;
    
    private RelativeLayout headerLayout;

    private View divider;
    
    LinearLayout searchBar;
    
    private ImageView clearIcon;

    /**
     * 搜索框体部分
     */
    View searchLayout;

    /**
     * 搜索输入框
     */
    public EditText searchEditText;

    /**
     * 搜索输入确认按钮
     */
    Button searchButton;

    /**
     * 搜索历史清除按钮
     */
    ImageButton clearHistoryButton;

    /**
     * 搜索历史列表
     */
    ListView historyListView;

    /**
     * 搜索结果列表
     */
    ListView resultListView;

    /**
     * 搜索结果列表适配器
     */
    private SimpleModeAdapter resultAdapter;

    /**
     * 搜索历史适配器
     */
    SearchHistoryAdapter adapter;
    
    /**
     * 位置对象；
     */
    private GeoPoint location;

    /**
     * Raw SBusRouteBaseInfo list from the last shown reply, indexed by selectedIndex; clearResults
     * swaps in an empty list, which makes openBusDetailList return early.
     */
    List busRouteInfos;

    /**
     * Keyword after trimming and filtering in startSearch; it is recorded in history by
     * openRouteList and used as highlight text in result rows.
     */
    String searchBusName = "";

    /**
     * Dismissed and set to null in resetSearch, but only while it is showing.
     */
    public LoadingDialog progressDialog3;
    
    SearchListState searchRouteState;
    /**
     * 状态
     */
    public int searchState = 0;

    /**
     * 查询历史
     */
    ArrayList historyNames = new ArrayList();

    /**
     * 搜索状态
     */
    public boolean searching = false;

    /**
     * Cleared together with searching in resetSearch.
     */
    boolean busy = false;

    /**
     * 城市代码
     */
    private int cityCode = -1;

    /**
     * 是否已选择路线
     */
    private final boolean hasRouteSelected = false;

    /**
     * 无选择
     */
    private final int noSelection = -1;

    private final int stateNone = 0;

    public final int typeBusLine = 1;

    public final int typeBusRoute = 3;

    public final int typeStation = 4;

    public final int typeTransfer = 12;

    /**
     * 搜索结果的显示数据
     */
    private List resultItems = new ArrayList();

    /**
     * Index into busRouteInfos read by openBusDetailList; it must stay below that list's size.
     */
    int selectedIndex = 0;

    
    
    // ----- 控制查询状态
    /**
     * 隐藏搜索中dialog
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
    {

        @Override
        public void onCancel(DialogInterface dialog)
        {
            // Clears the flags and closes dialogs so another search can start; startSearch hands
            // dialogCancelListener to its dialog, not this listener.
            resetSearch();
        }
    };

    private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(this);
   
    /**
     * 搜索内容列表点击事件
     */
    private AdapterView.OnItemClickListener resultItemClickListener = new ResultItemClickListener(this);

    /**
     * 搜索文本框文本内容改变事件
     */
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    
    private View.OnTouchListener searchTouchListener = new SearchTouchListener(this);

    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    
    /**
     * initViews installs this on clearHistoryButton, while backButton gets its own
     * BackButtonClickListener.
     */
    private View.OnClickListener backClickListener = new FinishActivityClickListener(this); 

    private View.OnKeyListener searchKeyListener = new SearchKeyListener(this);

    DialogInterface.OnCancelListener dialogCancelListener = new DialogCancelListener(this);
    
    /**
     * 请求公交
     * 
     * @param busLineRequest
     *            busLineRequest
     */
    void openRouteList(BusLineRequest busLineRequest)
    {
        // Only a non-empty name is written to history key 8, and it is written before the next
        // screen starts.
        if (searchBusName != null && !"".equals(searchBusName))
        {
            NameHistoryManager.addName(8, searchBusName);
        }
        Intent intent = new Intent();
        intent.setClass(CellSearchBusRoute.this, CellSearchBusRouteList.class);
        intent.putExtra("searchBusName", searchBusName);
        intent.putExtra("cityCode", cityCode);
        // location must already be loaded, because latitude and longitude are read from it
        // directly.
        intent.putExtra("lat", location.latitude);
        intent.putExtra("lon", location.longitude);
        // The search type is copied from the given request rather than fixed here.
        intent.putExtra("searchType", busLineRequest.getSearchType());
        startActivity(intent);
    }
    
    /**
     * 设置界面为是否进入搜索状态
     * 
     * @param searchPrepare
     *            searchPrepare
     */
    private void setSearchActive(boolean searchPrepare)
    {
        // True gives the active search header: normal title colour, visible search button, enabled
        // back button with a dimen-based width, and the clear icon placed right of the back
        // button; false moves the icon to the parent's left edge and hides the button and divider.
        if (searchPrepare)
        {
            headerLayout.setBackgroundColor(getResources().getColor(R.color.title_normal));
            searchButton.setVisibility(View.VISIBLE);
            backButton.setEnabled(true);
            backButton.setImageResource(R.drawable.title_back_btn);
            divider.setVisibility(View.VISIBLE);
            // This constructor copies only width and height from the view's current params, so
            // rules and margins set on an earlier call are dropped; that is why each branch adds
            // its rules again, and why the leftMargin of 40 does not carry into the active state.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(backButton.getLayoutParams());
            lp.width = (int) getResources().getDimension(R.dimen.backbutton_search_width);
            backButton.setLayoutParams(lp);
            lp = new RelativeLayout.LayoutParams(clearIcon.getLayoutParams());
            lp.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, searchEditText.getId());
            clearIcon.setLayoutParams(lp);
          
        }
        else
        {
            headerLayout.setBackgroundColor(getResources().getColor(R.color.title_search_normal));
            searchButton.setVisibility(View.GONE);
            backButton.setEnabled(false);
            backButton.setImageResource(R.drawable.title_back_btn_search);
            divider.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(backButton.getLayoutParams());
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Layout margins are raw pixels, so 40 and 20 do not scale with screen density.
            lp.leftMargin = 40;
            backButton.setLayoutParams(lp);
            
            lp = new RelativeLayout.LayoutParams(clearIcon.getLayoutParams());
            lp.leftMargin = 20;
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, searchEditText.getId());
            clearIcon.setLayoutParams(lp);

        }
    }
    
    /**
     * 搜索前初始化
     * 
     * @param keyword
     *            String
     */
    final void prepareSearch(String keyword)
    {
        // Both lists are hidden while the request is pending; showBusLineResult makes the result
        // list visible again when a matching reply arrives.
        clearHistoryButton.setVisibility(View.VISIBLE);
        searchButton.setEnabled(true);
        resultListView.setVisibility(View.GONE);
        historyListView.setVisibility(View.GONE);
        // The request goes out in mode 1 before the keyword is saved and searchState is set to 3.
        this.requestSearch(keyword);
        SearchHistoryStore.save(keyword);
        searchState = 3;
    }
    
    /**
     * 清空结果
     * 
     */
    final void clearResults()
    {
        // The list and adapter are replaced, and the cleared resultItems is bound to a fresh
        // adapter so no old rows stay on screen.
        busRouteInfos = new ArrayList();
        resultItems.clear();
        resultAdapter = new SimpleModeAdapter(CellSearchBusRoute.this, resultItems);
        resultListView.setAdapter(resultAdapter);
    }
    
    /**
     * 获取当前位置点
     */
    private void loadLocation()
    {
        location = getLocationPoint();
    }
    
    /**
     * 初始化控件
     */
    private void initViews()
    {
        // Must run after setContentView; until then findViewById returns null for every id.
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackButtonClickListener(this));

        clearIcon = (ImageView) findViewById(R.id.clearIcon);
        divider = findViewById(R.id.divider);
        
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.VISIBLE);

        searchBar = (LinearLayout) findViewById(R.id.searchBar);
        searchEditText = (EditText) findViewById(R.id.searchEditText);

        searchButton = (Button) findViewById(R.id.searchButton);
        clearHistoryButton = (ImageButton) findViewById(R.id.clearHistoryButton);
        clearHistoryButton.setOnClickListener(backClickListener);

        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setVisibility(View.VISIBLE);
        // Drawing and scrolling caches are switched off for the history list only.
        historyListView.setDrawingCacheEnabled(false);
        historyListView.setScrollingCacheEnabled(false);
        historyListView.setOnItemClickListener(historyItemClickListener);
        historyListView.setOnTouchListener(new HistoryListTouchListener(this));
        headerLayout = (RelativeLayout)findViewById(R.id.rl_header);
        resultListView = (ListView) findViewById(R.id.resultListView);
        resultListView.setOnItemClickListener(resultItemClickListener);
        // Both lists get separate instances of the same touch listener class.
        resultListView.setOnTouchListener(new HistoryListTouchListener(this));

        searchButton.setOnClickListener(searchClickListener);

        searchEditText.setOnKeyListener(searchKeyListener);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnTouchListener(searchTouchListener);

    }
    
    /**
     * 查询公交线路的详细信息
     */
    final void openBusDetailList()
    {
        // No rows means nothing to open, so no selection is recorded and no screen is launched.
        if (busRouteInfos == null || busRouteInfos.size() == 0){
            return;
        }
        Intent busDetailIntent = new Intent();
        SBusRouteBaseInfo busRouteBaseInfos = (SBusRouteBaseInfo) busRouteInfos.get(selectedIndex);
        
        // The selection is recorded with code 2 and the route's guid before the detail screen
        // starts.
        SearchEngine.recordSelection(2, busRouteBaseInfos.getGuid());
        
        busDetailIntent.setClass(CellSearchBusRoute.this, CellSearchBusDetailList.class);
        putDetailExtras(busDetailIntent, busRouteBaseInfos);
        startActivity(busDetailIntent);
    }

    /** 线路详情页读的线路信息：首末班时间、间隔、站数、全长、票价与线路名 */
    static void putDetailExtras(Intent busDetailIntent, SBusRouteBaseInfo busRouteBaseInfos)
    {
        // The receiving screen reads these values by key, so the key strings here and there must
        // stay matched.
        busDetailIntent.putExtra("startTime", busRouteBaseInfos.getStartTime());
        busDetailIntent.putExtra("endTime", busRouteBaseInfos.getEndTime());
        busDetailIntent.putExtra("intervalTime", busRouteBaseInfos.getInterval());
        busDetailIntent.putExtra("allStation", busRouteBaseInfos.getStationCount());
        busDetailIntent.putExtra("allLength", busRouteBaseInfos.getLength());
        busDetailIntent.putExtra("cardEnable", busRouteBaseInfos.getCardFlag());
        busDetailIntent.putExtra("priceType", busRouteBaseInfos.getPriceType());
        busDetailIntent.putExtra("fullPrice", busRouteBaseInfos.getFullPrice());
        busDetailIntent.putExtra("priceDescription", busRouteBaseInfos.getPriceDescription());
        busDetailIntent.putExtra("intervalTimeDescription", busRouteBaseInfos.getIntervalDescription());
        busDetailIntent.putExtra("lineName", busRouteBaseInfos.getLineName());
        busDetailIntent.putExtra("intervalName", busRouteBaseInfos.getIntervalName());
    }
    
    /**
     * 更新历史。
     */
    void refreshHistory()
    {
        // Cleared before the lookup, so a null history leaves the list empty in place.
        historyNames.clear();
        searchHistory = NameHistoryManager.getHistory(8);
        if (searchHistory == null)
        {
            return;
        }
        int historySize = searchHistory.size();
        // When names exist, the clear-history text is added as the last row; for example, five
        // item slots with two nulls give three names plus that row, four rows in all.
        if (historySize > 0)
        {
            historyNames.clear();
            NameHistoryItem[] nameHistories = searchHistory.getItems();
            for (int i = 0; i < (nameHistories.length); i++)
            {
                if (nameHistories[i] != null)
                {
                    historyNames.add(nameHistories[i].getName());
                }
            }
            String clearHistory = getResources().getString(R.string.search_clear_history_info);
            historyNames.add(clearHistory);
        }

        // 更新历史显示
        if (adapter == null)
        {
            // The adapter is created once, bound to the historyNames instance; later calls mutate
            // that same list and only notify.
            adapter = new SearchHistoryAdapter(this, historyNames);
            historyListView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }
    

    /**
     * 搜索线路
     */
    protected void startSearch()
    {
        // The flag blocks a second request while one is running; it is reset here on empty input,
        // and otherwise by resetSearch.
        if (!searching)
        {
            searching = true;
            String busName = searchEditText.getText().toString().trim();
            searchBusName = busName;
            // The text is trimmed, then passed through DensityUtil.filterKeyword; if the result is
            // empty, a toast is shown and no request is sent.
            searchBusName = DensityUtil.filterKeyword(busName);
            if ("".equals(searchBusName))
            {
                Toast.makeText(this, R.string.bus_route_input_noempty, Toast.LENGTH_SHORT).show();
                searching = false;
                return;
            }
            // The waiting dialog uses dialogCancelListener, so cancelling it runs that listener's
            // logic.
            showDialog(this, getResources().getString(R.string.searching_waiting_info),
                    getResources().getString(R.string.search_cancle_info), true, true, dialogCancelListener);
            // 用来保存公交请求路线的参数
            BusLineRequest busLineRequest = new BusLineRequest();
            busLineRequest.setCityCode(cityCode);

            busLineRequest.setKeyword(searchBusName);
            busLineRequest.setSearchType(1);
            GeoPoint point = location;
            busLineRequest.setLocation(point);
            // This path uses mode 2, while requestSearch uses mode 1; onGetBusLineResult forwards
            // a successful reply to the superclass only for mode 1.
            busLineRequest.setRequestMode(2);
            SearchEngine.searchBusLine(busLineRequest);
        }
    }

    /**
     * Rebuilds the result rows from a line reply, but only if the reply still matches what is in
     * the search box.
     */
    public void showBusLineResult(BusLineResult result, BusLineRequest request)
    {
        String input = searchEditText.getText().toString().trim();
        if (input == null || "".equals(input))
        {
            return;
        }

        // 用户已再次输入关键字，等待响应已不再需要
        if (historyListView.getVisibility() == View.VISIBLE || !input.equals(request.getKeyword()))
        {
            // A visible history list means the screen is back in input mode, so the reply is
            // ignored; so is a reply whose request keyword differs from the trimmed box text.
            return;
        }
        // Old rows are cleared first, so an empty reply leaves an empty result list on screen.
        resultItems.clear();
        resultListView.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);

        // getSelectedRouteResult is dereferenced without a check, so the reply must carry one.
        busRouteInfos = result.getSelectedRouteResult().getBusRouteBaseInfos();
        if (busRouteInfos != null && busRouteInfos.size() > 0)
        {
            // Incremented before use, so rows are numbered from one: "1.", "2.", and so on.
            int index =0;
            for (Iterator iterator = busRouteInfos.iterator(); iterator.hasNext();)
            {
                index++;
                SBusRouteBaseInfo busRouteBaseInfo = (SBusRouteBaseInfo) iterator.next();
                ListGroupItem groupItem = new ListGroupItem();
                groupItem.setViewType(8);
                groupItem.setLayoutId(R.layout.settings_common_item);
                groupItem.setClickable(true);

                List childs = new ArrayList();
                ListCell routeIndex = new ListCell();
                routeIndex.setViewId(R.id.stationName_tv);
                // 0 equals View.VISIBLE.
                routeIndex.setVisibility(0);
                routeIndex.setText(index+".");
                childs.add(routeIndex);
                ListCell turnCell = new ListCell();
                turnCell.setViewId(R.id.tv_key);
                turnCell.setVisibility(0);
                // Shows "lineName(intervalName)", with the searched keyword highlighted inside it.
                turnCell.setText(busRouteBaseInfo.getLineName() + "(" + busRouteBaseInfo.getIntervalName() + ")");
                turnCell.setHighlight(true);
                turnCell.setHighlightText(searchBusName);
                childs.add(turnCell);
                ListCell valueCell = new ListCell();
                valueCell.setViewId(R.id.tv_value);
                valueCell.setVisibility(0);

                String runTimeSecribe = null;
                String startTime = busRouteBaseInfo.getStartTime();
                String endTime = busRouteBaseInfo.getEndTime();
                // A time range is shown only when both times exist and neither is the "--:--"
                // placeholder; otherwise the busroute_allway text is used.
                if (startTime != null && !startTime.equals("--:--") && endTime != null && !endTime.equals("--:--"))
                {
                    runTimeSecribe = String.format(getResources().getString(R.string.busroute_startTime_endTime),
                            startTime, endTime) + " ";
                } else{
                    runTimeSecribe = getString(R.string.busroute_allway) + " ";
                }
                // An interval of 0 or -1 shows the busroute_unlimit text; any other value, for
                // example 10, is formatted into busroute_interval_time.
                if (busRouteBaseInfo.getInterval() == 0 || -1 == busRouteBaseInfo.getInterval())
                {
                    runTimeSecribe += " " + getResources().getString(R.string.busroute_unlimit) + " ";
                }
                else
                {
                    runTimeSecribe += " " + String.format(getResources().getString(R.string.busroute_interval_time),
                            busRouteBaseInfo.getInterval()) + " ";
                }
                // The busroute_linecard text is appended only when the card flag is exactly 1.
                if (1 == busRouteBaseInfo.getCardFlag())
                {
                    runTimeSecribe += " " + getResources().getString(R.string.busroute_linecard);

                }
                // For start "06:00", end "22:00", interval 10 and card flag 1, the text is the
                // formatted range, then the interval text, then the card text, each segment padded
                // with spaces.
                valueCell.setText(runTimeSecribe);
                childs.add(valueCell);
                groupItem.setChildren(childs);
                resultItems.add(groupItem);
            }
        }
        // A new adapter is built on every reply, and the list scrolls back to the first row.
        resultAdapter = new SimpleModeAdapter(this, resultItems);
        resultListView.setAdapter(resultAdapter);
        resultListView.smoothScrollToPosition(0);
    }
    
    /**
     * 根据公交线路全名请求,
     * 
     * @param searchBusName
     *            String
     */
    protected void requestSearch(String searchBusName)
    {
        // Unlike startSearch, this sends the request without a dialog and without checking or
        // setting the searching flag.
        BusLineRequest busLineRequest = new BusLineRequest();
        busLineRequest.setCityCode(cityCode);
        busLineRequest.setKeyword(searchBusName);
        busLineRequest.setSearchType(1);
        GeoPoint sPoint = location;
        busLineRequest.setLocation(sPoint);
        busLineRequest.setRequestMode(1);
        SearchEngine.searchBusLine(busLineRequest);
    }

    /**
     * 重置类数据。
     * 
     */
    protected void resetSearch()
    {
        searching = false;
        busy = false;
        // Closes the dialog opened by showDialog, then the separate progressDialog3 if it is
        // showing.
        closeDialog();
        if (progressDialog3 != null && progressDialog3.isShowing())
        {
            progressDialog3.dismiss();
            progressDialog3 = null;
        }
    }
    
    public void hideKeyboard()
    {
        Context context = searchEditText.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the search box, so the keyboard is hidden for the window
        // that holds it.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public boolean isHandlingBack() // 处理返回事件的情况
    {
        // Always returns false, so onKeyDown always passes the back key on to the superclass.
        return false;
    }
    

    @Override
    protected void dealOsMsg(Message msg)
    {
        if (msg == null)
        {
            return;
        }
        switch (msg.what)
        {
            // Message 17417 is swallowed here; every other message goes to the superclass handler.
            case 17417:
                break;
            default:
                super.dealOsMsg(msg);
                break;
        }
    }

    @Override
    public void dealSearchError(int errorCode){
    	// Flags and dialogs are cleared before the superclass handles the error.
    	resetSearch();
    	super.dealSearchError(errorCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_search_bus_route);
        // 110000 is used when the extra is missing, but getExtras() itself must not return null.
        cityCode = getIntent().getExtras().getInt("cityCode", 110000);
        cityCode = DensityUtil.toCityCode(cityCode);
        // A code of 0 after conversion closes the screen without setting up views, location or
        // history.
        if (cityCode == 0)
        {
            showToast("检索出现问题,请稍后重试");
            finish();
        }
        else
        {
            loadLocation();
            initViews();
            refreshHistory();
        }

    }

    @Override
    protected void onDestroy()
    {
        // searchEditText is null when onCreate finished early, and hideKeyboard would then fail on
        // it.
        if (searchEditText != null)
        {
            hideKeyboard();
        }
        super.onDestroy();
    }

    /**
     * 详细查询结果的返回
     * 
     * @param callback
     *            BusDetailRequest
     * @param result
     *            BusDetailResult
     * @param status
     *            SearchStatus
     */
    @Override
    public void onGetBusDetailResult(BusDetailRequest callback, BusDetailResult result, SearchStatus status)
    {
        // runOnUiThread runs the task at once on the UI thread or posts it from another thread, so
        // view updates happen on the UI thread.
        runOnUiThread(new BusDetailResultTask(this, status, result));
        super.onGetBusDetailResult(callback, result, status);
    }

    /**
     * 公交线路查询结果的返回
     * 
     * @param callback
     *            BusLineRequest
     * @param result
     *            BusLineResult
     * @param status
     *            SearchStatus
     */
    @Override
    public void onGetBusLineResult(BusLineRequest callback, BusLineResult result, SearchStatus status)
    {
        // The task always runs, but the superclass only sees mode 1 replies and failures; a
        // successful mode 2 reply is handled only by the task.
        runOnUiThread(new BusLineResultTask(this, callback, status, result));
        if (callback.getRequestMode() == 1 || !status.isSuccess())
        {
            super.onGetBusLineResult(callback, result, status);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // isHandlingBack is always false, so this branch never consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && isHandlingBack())
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        // History is reloaded each time the screen resumes, so names added elsewhere show up.
        refreshHistory();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard rather than forcing it open or closed.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // A showing dialog holds window focus, so focus returning here clears the flags and
            // any open dialog, then reloads history.
            resetSearch();
            refreshHistory();
        }
    }




}
