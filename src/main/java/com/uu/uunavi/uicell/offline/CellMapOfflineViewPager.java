/*
 * Hosts the offline map screen as a two-page ViewPager: page 0 is the download view and page 1 the
 * city list, each switched by a tab text with an indicator bar under it. Tab clicks and page
 * swipes go through listeners that hold this activity, and selectTab keeps pager position, tab
 * colours and the city list's background load thread in step. onCreate opens the download page
 * when the engine has any download tasks or records, otherwise the city list. An engine listener
 * is added on the first onResume and removed in onDestroy.
 */
package com.uu.uunavi.uicell.offline;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.engine.core.EngineCore;
import com.uu.engine.offline.EngineListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellMapOfflineViewPager extends UIActivity {

    MapOfflineDownloadActor downloadActor;
    MapOfflineCityListActor cityListActor;
    private ViewPager viewPager;
    private TextView downloadTab;
    private View downloadIndicator;
    private TextView cityTab;
    private View cityIndicator;
    private ImageButton backButton;
    private boolean registered = false;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Starts at -1, which no tab uses, so the first selectTab call from onCreate always takes
     * effect.
     */
    int currentTab = -1;
    ArrayList pageViews = new ArrayList();
    protected View.OnClickListener tabClickListener = new TabClickListener(this);
    private EngineListener engineListener = new OfflineChangeListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);
    private PagerAdapter pagerAdapter = new TabPagerAdapter(this);

    private void initBackButton() {
        backButton = (ImageButton) findViewById(R.id.backBtn);
        backButton.setOnClickListener(new FinishActivityClickListener(this));
    }

    private void initTabs() {
        downloadTab = (TextView) findViewById(R.id.downloadTab);
        downloadIndicator = findViewById(R.id.downloadIndicator);
        // The layout id is replaced with the tab index, 0 here and 1 for the city tab, matching
        // page order in initPages; after this the view can no longer be found by its R.id.
        downloadTab.setId(0);
        downloadTab.setOnClickListener(tabClickListener);

        cityTab = (TextView) findViewById(R.id.cityTab);
        cityIndicator = findViewById(R.id.cityListIndicator);
        cityTab.setId(1);
        cityTab.setOnClickListener(tabClickListener);
    }

    private void initPages() {
        // Insertion order fixes the pager positions: the download view is position 0 and the city
        // list position 1, the same indices selectTab uses.
        pageViews = new ArrayList();
        pageViews.clear();
        View downloadView = createDownloadView();
        View cityListView = createCityListView();

        pageViews.add(downloadView);
        pageViews.add(cityListView);
        // Viewpager
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    private View createDownloadView() {
        this.downloadActor = new MapOfflineDownloadActor(this);
        return this.downloadActor;
    }

    private View createCityListView() {
        this.cityListActor = new MapOfflineCityListActor(this, new PagerCityListCallback(this));
        return this.cityListActor;
    }

    /**
     * Does nothing when the index is already current. Otherwise it moves the pager and hides the
     * keyboard, then either refreshes the download lists and stops city loading (index 0) or
     * starts the city list's load thread (any other index), and recolours both tabs to match.
     */
    public void selectTab(int index) {
        if (this.currentTab != index) {
            this.currentTab = index;
            this.viewPager.setCurrentItem(this.currentTab);
            this.cityListActor.hideSoftInput();
            // Colors
            if (index == 0) {
                this.downloadActor.refresh();
                this.cityListActor.stopLoadThread();
                this.downloadTab.setTextColor(getResources().getColor(R.color.tab_select_color));
                this.downloadIndicator.setBackgroundColor(getResources().getColor(R.color.tab_select_color));
                this.cityTab.setTextColor(getResources().getColor(R.color.tab_unselect_color));
                this.cityIndicator.setBackgroundColor(getResources().getColor(R.color.tab_unselect_indicator_color));
            } else {
                this.downloadTab.setTextColor(getResources().getColor(R.color.tab_unselect_color));
                this.downloadIndicator.setBackgroundColor(getResources().getColor(R.color.tab_unselect_indicator_color));
                this.cityTab.setTextColor(getResources().getColor(R.color.tab_select_color));
                this.cityIndicator.setBackgroundColor(getResources().getColor(R.color.tab_select_color));
                this.cityListActor.startLoadThread();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_map_offline_view_pager2);
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        initBackButton();
        initTabs();
        initPages();
        // A null or empty task list together with a null or empty record list leads to tab 1; one
        // non-empty list is enough for tab 0.
        if ((EngineCore.getInstance().getDownloadTasks() != null && EngineCore.getInstance().getDownloadTasks().size() != 0) || (EngineCore.getInstance().getDownloadRecords() != null && EngineCore.getInstance().getDownloadRecords().size() != 0))
            selectTab(0);
        else
            selectTab(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EngineCore.getInstance().removeListener(this.engineListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag keeps the listener from being added again on later resumes, so the single
        // addListener pairs with the removal in onDestroy.
        if (!this.registered) {
            EngineCore.getInstance().addListener(this.engineListener);
            this.registered = true;
        }
    }

}
