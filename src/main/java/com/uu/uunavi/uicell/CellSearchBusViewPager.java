/*
 * Hosts a two-page bus search pager: page 0 searches by route and page 1 by station, and each page
 * is driven by its own actor created in onCreate. selectTab stores the chosen index and tag.
 * dealOsMsg, onPageSelected, onActionClick, onKeyDown and onResume then forward their work to
 * whichever actor currentTag names. onActionClick reads that actor's numeric state to choose
 * between starting a list search, opening the city settings screen and opening a route detail.
 * clickPending blocks repeated action clicks until onResume or onStop clears it. The listeners and
 * the pager adapter are built as field initialisers, so they already exist when onCreate attaches
 * them.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.data.DataManager;
import com.uu.lib.uiactor.SearchBusRouteActor;
import com.uu.lib.uiactor.SearchBusStationActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellSearchBusViewPager extends UIActivity {
    private ViewPager              viewPager;
    /** 搜索路线层 */
    public static LinearLayout     contentLayout;

    /** “路线”Tab */
    private TextView               routeTab;
    /** “站点”Tab */
    private TextView               stationTab;
    /** 当前的Tab值 */
    int                            currentTab   = 0;
    // 导航条
    /** 导航条上的返回按钮 */
    private ImageButton            backButton;
    /** 导航条上的设置(搜索)按钮 */
    private ImageButton            settingButton;
    /** 导航条中间标题的父框体布局 */
    private FrameLayout            searchFrame;
    /** 导航条中间标题的文本框 */
    public static TextView         frameText;

    /** Tab的标题名称集合 */
    private String[]               tabTitles    = new String[] { "公交线路", "公交站点" };
    /** Tab集合容器 */
    private ArrayList tabViews     = new ArrayList();
    /** 当前的选项Tab标签的名称 */
    private String                 currentTag   = "tabRoute";
    /** “路线”Tab标签的名称 */
    private final String           routeTag     = "tabRoute";
    /** “站点”Tab标签的名称 */
    private final String           stationTag   = "tabStation";
    /** 辅助变量，限制重复点击 */
    private boolean                clickPending = false;
    /** 路线执行器 */
    SearchBusRouteActor routeActor = null;
    /** 站点执行器 */
    SearchBusStationActor stationActor = null;
    /** 执行器集合 */
    ArrayList actors = null;

    /** 返回按钮的点击监听 */
    private View.OnClickListener   backListener       = new FinishActivityClickListener(this);
    /** 设置按钮的点击监听 */
    private View.OnClickListener   searchListener       = new SettingClickListener(this);
    /** 框体布局的点击监听 */
    private View.OnClickListener   frameListener       = new FrameClickListener(this);

    /** 页切换监听器 */
    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
    /** 页适配器 */
    private PagerAdapter           pagerAdapter = new BusSearchPagerAdapter(this);
    /** Tab监听器 */
    private View.OnClickListener   tabListener  = new TabClickListener(this);

    /**
     * Message 17417 asks the current tab's actor to show its results, but only when that actor's
     * state is 3. Other message codes go to the base class, and a null message is dropped before
     * the switch.
     */
    @Override
    protected final void dealOsMsg(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
        case 17417:
            // Only the actor matching currentTag is consulted; the other page's actor is left
            // untouched.
            if (currentTag.equals(routeTag)) {
                if (3 == routeActor.state) {
                    routeActor.showRouteResults();
                }
            } else if (currentTag.equals(stationTag)) {
                if (3 == stationActor.state) {
                    stationActor.showStationResults();
                }
            }
            break;
        default:
            super.dealOsMsg(msg);
        }
    }
    
    /**
     * arg0 is not read. The search cancelled belongs to whichever tab currentTag names at the
     * moment this runs.
     */
    protected final void onPageSelected(int arg0) {
        
        if (currentTag.equals(routeTag)) {
            routeActor.cancelSearch();
        } else if (currentTag.equals(stationTag)) {
            stationActor.cancelSearch();
        }
    }

    /**
     * The current tab's actor state picks the action. State 1 saves the query to history and opens
     * the matching list screen. State 2 opens city settings with city_setting_type 1. State 4, on
     * the route tab only, opens the route detail. clickPending is set before the state is checked,
     * so it stays set even when no branch fires, until onResume or onStop clears it.
     */
    public final void onActionClick(int action) {

        if (!clickPending) {
            clickPending = true;
            if (currentTag.equals(routeTag)) {
                int routeState = routeActor.state;
                if (1 == routeState) {
                    if (routeActor.searchInput.getText().toString() != null){
                        // History kind 8 is used for route queries, and kind 16 is used for
                        // station queries below.
                        DataManager.saveHistory(8, routeActor.searchInput.getText()
                                .toString());
                    }
                    Intent intent = new Intent();
                    intent.setClass(this, CellSearchBusRouteList.class);
                    // When the route list activity is already open, ExitToActivity is called with
                    // this class before the new list is started.
                    if (IsActivityOpened(CellSearchBusRouteList.class)) {
                        ExitToActivity(CellSearchBusViewPager.class);
                    }
                    startActivity(intent);
                } else if (2 == routeState) {
                    Intent intent = new Intent(this, CellSearchBusCitySetting.class);
                    intent.putExtra("city_setting_type",
                            (byte) 1);
                    startActivity(intent);
                } else if (4 == routeState) {
                    routeActor.openRouteDetail();
                }
            } else if (currentTag.equals(stationTag)) {
                int stationState = stationActor.state;
                if (1 == stationState) {
                    DataManager.saveHistory(16, stationActor.searchInput.getText()
                            .toString());
                    Intent intent = new Intent();
                    intent.setClass(this, CellSearchBusStationList.class);
                    // The station list gets the city code, the query text and the city name as the
                    // extras cityCode, searchname and name. The route list above gets no extras.
                    intent.putExtra("cityCode", stationActor.query.getCityCode());
                    intent.putExtra("searchname", stationActor.searchInput.getText()
                            .toString());
                    intent.putExtra("name", stationActor.query.getCityName());
                    if (IsActivityOpened(CellSearchBusStationList.class)) {
                        ExitToActivity(CellSearchBusViewPager.class);
                    }
                    startActivity(intent);
                } else if (2 == stationState) {
                    Intent intent = new Intent(this, CellSearchBusCitySetting.class);
                    intent.putExtra("city_setting_type",
                            (byte) 1);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 选项Tab点击选中的方法
     * @param index 选中的Tab坐标
     */
    public final void selectTab(final int index) {
        // currentTag is the value the other handlers dispatch on, so it is updated together with
        // currentTab and the pager position.
        currentTab = index;
        viewPager.setCurrentItem(index);
        switch (index) {
        case 0:
            currentTag = routeTag;
            break;
        case 1:
            currentTag = stationTag;
            break;
        // Any other index leaves currentTag as it was, while currentTab and the pager still take
        // the new index.
        default:
        }
        // The selected tab gets the bus_tag_outside background and the navi_page_normal text
        // colour. The other tab gets the nav colour and has its background resource cleared with
        // 0.
        for (int i = 0; i < tabTitles.length; i++) {
            if (index == i) {
                ((TextView) tabViews.get(i)).setBackgroundColor(R.color.transparent);
                ((TextView) tabViews.get(i))
                        .setBackgroundResource(R.drawable.bus_tag_outside);
                ((TextView) tabViews.get(i)).setTextColor(CellSearchBusViewPager.this
                        .getResources().getColor(R.color.navi_page_normal));
            } else {
                ((TextView) tabViews.get(i)).setTextColor(CellSearchBusViewPager.this
                        .getResources().getColor(R.color.nav));
                ((TextView) tabViews.get(i)).setBackgroundColor(R.color.transparent);
                ((TextView) tabViews.get(i)).setBackgroundResource(0);
            }
        }
        // Both actors refresh their result views, not only the one for the selected tab.
        routeActor.showResultsView();
        stationActor.showResultsView();
    }

    /**
     * Order matters here. The views and tabs are set up first, then both actors are created, and
     * only then is selectTab called, because selectTab calls showResultsView on both actors.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_viewpager_layout);
        contentLayout = (LinearLayout) findViewById(R.id.agg_search_layout);
        // 导航条
        RelativeLayout navBarLayout = (RelativeLayout) findViewById(R.id.page_title);
        // 导航条中间的标题
        TextView title = (TextView) navBarLayout.findViewById(R.id.page_title_main);
        title.setText(getResources().getString(R.string.bus_line_search));
        backButton = (ImageButton) navBarLayout.findViewById(R.id.page_title_back);
        settingButton = (ImageButton) navBarLayout.findViewById(R.id.focus_btn);

        searchFrame = (FrameLayout) navBarLayout.findViewById(R.id.title_search_frame);
        frameText = (TextView) searchFrame.findViewById(R.id.title_search_text);

        backButton.setOnClickListener(backListener);
        settingButton.setOnClickListener(searchListener);
        searchFrame.setOnClickListener(frameListener);
        // viewPager
        viewPager = (ViewPager) findViewById(R.id.bus_viewperger);
        // 服务选项Tab
        routeTab = (TextView) findViewById(R.id.route_search_tab);
        routeTab.getPaint().setFakeBoldText(true);
        routeTab.setGravity(Gravity.CENTER);
        // setId(0) and setId(1) replace the layout ids with the tab positions. These match each
        // tab's place in tabViews and the index that selectTab takes.
        routeTab.setId(0);
        routeTab.setOnClickListener(tabListener);
        tabViews.add(routeTab);

        stationTab = (TextView) findViewById(R.id.station_search_tab);
        stationTab.getPaint().setFakeBoldText(true);
        stationTab.setGravity(Gravity.CENTER);
        stationTab.setId(1);
        stationTab.setOnClickListener(tabListener);
        tabViews.add(stationTab);

        actors = new ArrayList();
        actors.clear();
        // Both actors receive this activity and a null second argument. They are also kept in the
        // actors list in route-then-station order.
        routeActor = new SearchBusRouteActor(this, null);
        stationActor = new SearchBusStationActor(this, null);
        actors.add(routeActor);
        actors.add(stationActor);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageListener);
        // currentTab starts at 0, so on creation the route tab is selected first.
        selectTab(currentTab);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is offered first to the current tab's toggleResultsView. If that call returns true, the
     * key is consumed here. Otherwise, and for every other key, the base class handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTag.equals(routeTag)) {
                handled = routeActor.toggleResultsView();
            } else if (currentTag.equals(stationTag)) {
                handled = stationActor.toggleResultsView();
            }

            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each resume the current tab's search is aborted and clickPending is cleared, which lets
     * onActionClick act again. The soft keyboard is then toggled with HIDE_NOT_ALWAYS.
     */
    protected void onResume() {
        super.onResume();
        if (currentTag.equals(routeTag)) {
            routeActor.abortSearch();
        } else if (currentTag.equals(stationTag)) {
            stationActor.abortSearch();
        }
        clickPending = false;

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * clickPending is cleared on stop as well as on resume.
     */
    protected void onStop() {
        super.onStop();
        clickPending = false;
    }
}
