/*
 * Shows the offline-map screen as two swipeable pages: a download/update list at index 0 and a
 * city list at index 1. Tab text clicks, page swipes and the city list's back callback all go
 * through selectTab. That method skips repeat selections, recolours the tab headers and refreshes
 * the page being shown. On creation the screen opens on the download page if the offline manager
 * reports any active or finished nodes, otherwise on the city list. An offline-event listener is
 * added on the first resume and removed on destroy, and each event refreshes only the page
 * currently shown.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.map.offline.IOfflineEventListener;
import com.uu.uunavi.biz.map.offline.OfflineManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.MapOfflineCityListActor;
import com.uu.uunavi.ui.preferences.MapOfflineDownloadActor;

import java.util.ArrayList;

/**
 * 离线地图界面Activity
 */
public class MapOfflineActivity extends BaseActivity
{
    /**
     * 回退按钮
     */
    private ImageButton backButton;

    // 资源
    private TextView firstTabText, secondTabText;
    private View firstTabLine, secondTabLine;
    private ViewPager viewPager;
    /**
     * Guards onResume so the listener is added once, even though onResume runs on every return to
     * the screen; it is never reset.
     */
    private boolean registered = false;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Starts at -1, so the first selectTab call passes the repeat check whichever index it asks
     * for.
     */
    private int currentTab = -1;
    /**
     * 下载列表界面
     */
    private MapOfflineDownloadActor downloadTab;
    /**
     * 城市列表界面
     */
    private MapOfflineCityListActor cityListTab;

    /**
     * Position in this list is the tab index used everywhere else: 0 is the download page and 1 is
     * the city list.
     */
    private ArrayList<View> pages = new ArrayList<>();

    public interface BackListener
    {
        void onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_offline_layout);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //返回按钮
        backButton = (ImageButton) findViewById(R.id.viewpaper_title_back);
        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        findViewById(R.id.viewpaper_title_quick_back).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearAppState();
            }
        });


        firstTabText = (TextView) findViewById(R.id.first_text);
        firstTabText.setText(R.string.offline_first_tab_text);
        firstTabLine = findViewById(R.id.first_tab_line);
        firstTabText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(0);
            }
        });

        secondTabText = (TextView) findViewById(R.id.second_text);
        secondTabText.setText(R.string.offline_second_tab_text);
        secondTabLine = findViewById(R.id.second_tab_line);
        secondTabText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(1);
            }
        });

        //初始化界面
        initPagers();

        // The pages must be built before this point, because the adapter reads pages and selectTab
        // below calls methods on both pages.
        viewPager = (ViewPager) findViewById(R.id.map_offline_viewpaper);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        //有正在下载 或者 下载完成的数据
        if ((OfflineManager.getInstance().getActiveNodes() != null && OfflineManager.getInstance().getActiveNodes().size() != 0)
                || (OfflineManager.getInstance().getFinishedNodes() != null && OfflineManager.getInstance().getFinishedNodes().size() != 0))
        {
            selectTab(0);
        }
        else
        {//无记录，选择更新城市
            selectTab(1);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //添加监听器
        if(!registered){
            // Registration happens here rather than in onCreate, but it still happens once,
            // because registered is never cleared.
            OfflineManager.getInstance().addListener(offlineListener);
            registered=true;
        }
        //界面初始化时隐藏键盘
        cityListTab.hideKeyboard();
    }

    @Override
    protected void onDestroy()
    {
        // Removal does not check registered. It runs whether or not onResume was ever reached.
        super.onDestroy();
        // 移除监听器

        OfflineManager.getInstance().removeListener(offlineListener);

    }

    private void initPagers()
    {
        //初始化列表中的内容
        pages = new ArrayList<>();
        pages.clear();

        //下载更新数据列表
        downloadTab = new MapOfflineDownloadActor(this);

        //可下载城市列表
        cityListTab = new MapOfflineCityListActor(this, new BackListener()
        {
            @Override
            public void onBack()
            {
                // Back from the city list returns to the download page through selectTab, so the
                // header colours and refreshes stay in step.
                selectTab(0);
            }
        });
        // Adding order fixes the pager positions: the download page is 0 and the city list is 1.
        pages.add(downloadTab);
        pages.add(cityListTab);
    }

    public final void selectTab(int whichSelect)
    {
        // Stops a loop: setCurrentItem below fires onPageSelected, which calls selectTab again
        // with the same index. That nested call returns here because currentTab is already
        // updated.
        if (currentTab == whichSelect)
        {
            return;
        }
        // currentTab is set before setCurrentItem so the nested call from onPageSelected sees the
        // new value.
        currentTab = whichSelect;
        cityListTab.hideKeyboard();
        currentTab = whichSelect;
        viewPager.setCurrentItem(whichSelect);
        switch (whichSelect)
        {
            case 0:
                firstTabText.setTextColor(getResources().getColor(R.color.theme_color));
                firstTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                secondTabText.setTextColor(getResources().getColor(R.color.black_title_color));
                secondTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                downloadTab.refresh();
                // The city list's refresh thread is stopped only when the download page becomes
                // active.
                cityListTab.stopRefreshThread();
                break;
            case 1:
                secondTabText.setTextColor(getResources().getColor(R.color.theme_color));
                secondTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                firstTabText.setTextColor(getResources().getColor(R.color.black_title_color));
                firstTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));

                // Switching to the city list reloads it on each entry, because the repeat check
                // lets only real changes reach this branch.
                cityListTab.refreshCityList();
                break;
        }
    }

    /**
     * 点击监听器，按控件id选择标签
     */
    protected OnClickListener clickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The clicked view's id is passed directly as the tab index.
            selectTab(v.getId());
        }
    };
    /**
     * 离线地图事件侦听器对象
     */
    private IOfflineEventListener offlineListener = new IOfflineEventListener()
    {

        @Override
        public final void onAreaChanged()
        {
            // A change event on the city list page is ignored; only the download page shows
            // progress.
            if (currentTab == 0 && downloadTab != null)
            {
                //正在下载
                downloadTab.refreshDownloading();
            }
        }

        @Override
        public final void onAreaRemoved()
        {
            // A removal refreshes whichever page is visible, so a removed area disappears from the
            // download list or reappears as downloadable in the city list.
            if (currentTab == 0 && downloadTab != null)
            {
                //刷新下载列表
                downloadTab.refresh();
            }
            else if (currentTab == 1 && cityListTab != null)
            {
                cityListTab.refreshCityList();
            }

        }

        @Override
        public final void onAreaReady()
        {
            if (currentTab == 0 && downloadTab != null)
            {
                //准备下载
                downloadTab.refreshDownloading();
            }
            else if (currentTab == 1 && cityListTab != null)
            {
                cityListTab.refreshCityList();
            }
        }
    };


    /**
     * 滑动监听器
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Swipes and programmatic page changes both arrive here; the repeat check in selectTab
            // absorbs the second call.
            selectTab(position);

        }
    };

    /**
     * Viewpager，滑动控件
     */
    private PagerAdapter pagerAdapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            // After initPagers this is always 2.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page view is its own key object, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // The default PagerAdapter result is POSITION_UNCHANGED, so the two fixed pages are
            // kept when the data set changes.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(pages.get(position));

            // Returning the view itself as the key keeps isViewFromObject's identity check valid.
            return pages.get(position);
        }
    };

}
