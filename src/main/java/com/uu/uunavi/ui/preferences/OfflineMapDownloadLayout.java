/*
 * Shows two stacked lists of offline map cities, one for downloads in progress and one for
 * finished downloads, both read from the shared OfflineMapHelper instance. The three-argument
 * constructor inflates the layout, finds the views, then fills both lists. After the first fill,
 * each refresh method keeps its adapter and hands it the new city list. Each refresh also sets the
 * list height from the row count, or hides the whole section when there are no cities. isEmpty
 * reports true only when both sections are hidden.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.offline.OfflineMapHelper;
import com.uu.uunavi.ui.adapter.OfflineDownloadExecuteAdapter;
import com.uu.uunavi.ui.adapter.OfflineDownloadFinishAdapter;

import java.util.ArrayList;

public class OfflineMapDownloadLayout extends LinearLayout {

    private OfflineMapHelper offlineMapManager;
    private Context context;

    private LinearLayout nowLayout;
    private ListView nowList;
    private OfflineDownloadExecuteAdapter nowAdapter;
    private OfflineDownloadExecuteAdapter.OnExecuteActionListener nowListener;

    private LinearLayout endLayout;
    private ListView endList;
    private OfflineDownloadFinishAdapter endAdapter;
    private OfflineDownloadFinishAdapter.OnCityClickListener endListener;

    /**
     * Only this constructor inflates and fills the views; the two AttributeSet constructors leave
     * every view field null, so isEmpty and the refresh methods need an instance built here.
     */
    public OfflineMapDownloadLayout(Context context, OfflineDownloadExecuteAdapter.OnExecuteActionListener nowListener,
            OfflineDownloadFinishAdapter.OnCityClickListener endListener) {
        super(context);
        this.context = context;
        this.nowListener = nowListener;
        this.endListener = endListener;
        offlineMapManager = OfflineMapHelper.getInstance(context, null);
        LayoutInflater.from(context).inflate(R.layout.map_offline_download_layout, this, true);
        initViews();
        refreshNowList();
        refreshEndList();
    }

    public OfflineMapDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineMapDownloadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isEmpty() {
        if (nowLayout.getVisibility() == View.GONE && endLayout.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    private void initViews() {
        ((ScrollView) findViewById(R.id.map_offline_dwonload_scrool)).scrollTo(0, 0);
        nowLayout = (LinearLayout) findViewById(R.id.map_offline_dwonload_now_layout);
        nowList = (ListView) findViewById(R.id.map_offline_dwonload_now_list);
        nowList.setScrollingCacheEnabled(false);
        nowList.setDrawingCacheEnabled(false);

        endLayout = (LinearLayout) findViewById(R.id.map_offline_dwonload_end_layout);
        endList = (ListView) findViewById(R.id.map_offline_dwonload_end_list);
        endList.setScrollingCacheEnabled(false);
        endList.setDrawingCacheEnabled(false);
    }

    public void refreshNowList() {
        ArrayList<OfflineMapCity> cities = offlineMapManager.getDownloadingCities();
        if (cities != null && cities.size() > 0) {
            // The first non-empty result creates the adapter and attaches the listener; later
            // calls give the new list to the same adapter and notify it.
            if (nowAdapter == null) {
                nowAdapter = new OfflineDownloadExecuteAdapter(context, cities);
                nowAdapter.setListener(nowListener);
                nowList.setAdapter(nowAdapter);
            } else {
                nowAdapter.setCities(cities);
                nowAdapter.notifyDataSetChanged();
            }
            ViewGroup.LayoutParams lp = nowList.getLayoutParams();
            // The height covers every row and the n - 1 dividers between them. For example, 3
            // cities with 48 px rows and 1 px dividers give 3 * 48 + 2 * 1 = 146 px.
            lp.height = cities.size() * (int) getResources().getDimension(R.dimen.list_item_single_line_height) + (cities.size() - 1) * nowList.getDividerHeight();
            nowLayout.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list hides the section but keeps the adapter, so a later non-empty
            // refresh reuses it.
            nowLayout.setVisibility(View.GONE);
        }
    }

    public void refreshEndList() {
        ArrayList<OfflineMapCity> cities = offlineMapManager.getDownloadedCities();
        if (cities != null && cities.size() > 0) {
            if (endAdapter == null) {
                endAdapter = new OfflineDownloadFinishAdapter(context, cities, endListener);
                endList.setAdapter(endAdapter);
            } else {
                endAdapter.setCities(cities);
                endAdapter.notifyDataSetChanged();
            }
            ViewGroup.LayoutParams endLp = endList.getLayoutParams();
            // This list counts one divider per row, so 3 cities with 48 px rows and 1 px dividers
            // give 3 * 48 + 3 * 1 = 147 px.
            endLp.height = cities.size() * (int) getResources().getDimension(R.dimen.list_item_single_line_height) + cities.size() * endList.getDividerHeight();
            endLayout.setVisibility(View.VISIBLE);
        } else {
            endLayout.setVisibility(View.GONE);
        }
    }
}
