/*
 * Lists one page of POI search results and pages through them with pull-to-refresh and load-more.
 * The list starts from cache entry 0. Each page change moves currentPage first and runs searchPoi;
 * onPoiSearched then refills poiList and refreshes the list, or rolls currentPage back to
 * loadedPage. Tapping a row, or the title bar's first button, caches poiList under currentPage and
 * opens SearchMapActivity or RouteSearchMapActivity, chosen by fromSearch, passing the search
 * parameters as extras that the map screen reads back by the same keys.
 */
package com.uu.uunavi.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.databinding.SearchResultBinding;
import com.uu.uunavi.ui.adapter.SearchResultAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.TitleBarFragment;
import com.uu.uunavi.ui.widget.draglist.DragListView;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements
        PoiSearch.OnPoiSearchListener {

    private int totalPages;
    private int currentPage = 1;
    /**
     * Last page that returned results; it is the rollback target after an empty or failed search.
     */
    private int loadedPage = 1;
    private String keyword;
    private String searchType;
    private double lon;
    private double lat;
    private int fromType;
    private String cityCode;
    /**
     * Chooses the map screen that opens: SearchMapActivity when true, RouteSearchMapActivity
     * otherwise.
     */
    private boolean fromSearch;
    private boolean showHighLight;
    /**
     * The adapter is built on this list, and savePoiResults refills it in place, so
     * notifyDataSetChanged is enough to show a new page.
     */
    private ArrayList<PoiSelection> poiList = new ArrayList<PoiSelection>();
    private SearchResultBinding binding;
    private TitleBarFragment titleBar;
    private SearchResultAdapter resultAdapter;

    /**
     * Returns the last known location from AMapLocationManager, which may
     * be null.
     */
    private AMapLocation getLastLocation() {
        return AMapLocationManager.getInstance().getLastLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        searchType = getIntent().getStringExtra("searchType");
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        cityCode = getIntent().getStringExtra("cityCode");
        fromSearch = getIntent().getBooleanExtra("fromSearch", false);
        showHighLight = getIntent().getBooleanExtra("showHighLight", false);
        fromType = getIntent().getIntExtra("fromType", 0);
        totalPages = getIntent().getIntExtra("totlePage", 0);
        binding = DataBindingUtil.setContentView(this, R.layout.search_result);
        initTitleBar();
        binding.searchListView.setOnItemClickListener(itemClickListener);
        // Both pull directions start off; updateListState enables them according to the page
        // position.
        binding.searchListView.setPullRefreshEnable(false);
        binding.searchListView.setPullLoadEnable(false);
        binding.searchListView.setDragListViewListener(dragListListener);
        binding.searchListView.setVisibility(View.VISIBLE);
        poiList = SearchCache.PoiResultCache.getPoiResults().get(0);
        updateListState();
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarFragment();
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.title_layout, titleBar);
        transaction.commit();
        // The title and right image are set in onViewReady, once the fragment's view exists.
        titleBar.setListener(titleListener);
    }

    /**
     * 执行搜索
     */
    private void searchPoi() {
        binding.searchListView.setVisibility(View.VISIBLE);
        ProgressDialogUtils.showDialog(SearchResultActivity.this, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.retrieving_data), true, false, null);
        PoiSearcher poiSearcher = new PoiSearcher();
        if (2 == fromType) {
            poiSearcher.searchPoiNearby(keyword, searchType, "", currentPage, 15,
                    new LatLonPoint(lat, lon), 20000, true, true, this, SearchResultActivity.this);
        } else {
            if (!ValueUtil.isNotBlank(searchType)) {
                poiSearcher.searchPoi(keyword, "", cityCode, currentPage, 15,
                        this, SearchResultActivity.this);
            } else {
                poiSearcher.searchPoi("", searchType, cityCode, currentPage, 15,
                        this, SearchResultActivity.this);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The current page is cached under currentPage so the map screen can read it by the
            // page number passed below.
            SearchCache.PoiResultCache.putPoiResults(currentPage, poiList);
            Intent intent = new Intent();
            if (fromSearch) {
                intent.setClass(SearchResultActivity.this, SearchMapActivity.class);
            } else {
                intent.setClass(SearchResultActivity.this,
                        RouteSearchMapActivity.class);
            }
            intent.putExtra("showAll", false);
            // Row positions are offset by one here: position 1 becomes index 0.
            intent.putExtra("position", position - 1);
            intent.putExtra("totle_page", totalPages);
            intent.putExtra("keyword", keyword);
            intent.putExtra("lon", lon);
            intent.putExtra("lat", lat);
            intent.putExtra("fromType", fromType);
            intent.putExtra("searchType", searchType);
            intent.putExtra("currentPage", currentPage);
            intent.putExtra("cityCode", cityCode);
            startActivity(intent);
        }
    };

    private DragListView.DragListListener dragListListener = new DragListView.DragListListener() {

        @Override
        public void onRefresh() {
            // The page number changes before the search; onPoiSearched restores the last loaded
            // page if the search fails.
            currentPage--;
            searchPoi();
        }

        @Override
        public void onLoadMore() {
            // As with refresh, the page moves before the search and is rolled back in
            // onPoiSearched if nothing comes back.
            currentPage++;
            searchPoi();
        }
    };

    private void updateListState() {
        // Posted to the UI thread because it also runs from the search callback. For example,
        // currentPage 2 of totalPages 3 enables load-more with footer page 2 and refresh with
        // header page 1.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ProgressDialogUtils.dismissDialog();
                // Load-more turns off on the last page (pages counted from 1, as searched).
                if (currentPage >= totalPages) {
                    binding.searchListView.setPullLoadEnable(false);
                } else {
                    binding.searchListView.setPullLoadEnable(true);
                    binding.searchListView.setFooterPage(currentPage);
                }

                if (currentPage > 1) {
                    binding.searchListView.setPullRefreshEnable(true);
                    binding.searchListView.setHeaderPage(currentPage - 1);
                } else {
                    binding.searchListView.setPullRefreshEnable(false);
                }

                binding.searchListView.stopRefresh();
                binding.searchListView.stopLoadMore();
            }

        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getPois().size() > 0) {
                // loadedPage advances only on a non-empty result, so a rollback always returns to
                // a page that was actually shown.
                totalPages = poiResult.getPageCount();
                loadedPage = currentPage;
                savePoiResults(poiResult.getPois());
                updateListState();
                refreshAdapter();
            } else {
                currentPage = loadedPage;
                ProgressDialogUtils.dismissDialog();
                binding.searchListView.stopRefresh();
                binding.searchListView.stopLoadMore();
                ToastUtils.showMessage(this, "没有搜索结果");
                titleBar.hideRightImage();
            }
        } else {
            currentPage = loadedPage;
            titleBar.hideRightImage();
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showMessage(this, "没有搜索结果");
            binding.searchListView.stopRefresh();
            binding.searchListView.stopLoadMore();
        }
    }

    private void savePoiResults(ArrayList<PoiItem> poiItems) {
        // When there is no last location, mileage stays empty rather than failing.
        poiList.clear();
        for (PoiItem poiItem : poiItems) {
            String mileage = "";
            if (getLastLocation() != null) {
                LatLng start = new LatLng(getLastLocation().getLatitude(),
                        getLastLocation().getLongitude());
                mileage = DistanceFormatter.formatDistance(DistanceFormatter.calculateDistance(GeoUtils.toLatLng(poiItem.getLatLonPoint()), start));
            }
            PoiSelection selection = new PoiSelection();
            selection.setPoiItem(poiItem);
            selection.setKeyword(mileage);
            poiList.add(selection);
        }
    }

    /**
     * The first call creates the adapter and later calls only notify it. The list then scrolls
     * back to the top for the new page.
     */
    private void refreshAdapter() {
        if (poiList != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    binding.searchListView.setVisibility(View.VISIBLE);
                    if (resultAdapter == null) {
                        resultAdapter = new SearchResultAdapter(
                                SearchResultActivity.this, poiList, keyword);
                        resultAdapter.setHighlightEnabled(showHighLight);
                        binding.searchListView.setAdapter(resultAdapter);
                    } else {
                        resultAdapter.setHighlightEnabled(showHighLight);
                        resultAdapter.notifyDataSetChanged();
                    }

                    binding.searchListView.setSelection(0);
                }

            });
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    private TitleBarFragment.TitleBarListener titleListener = new TitleBarFragment.TitleBarListener() {

        @Override
        public void onFirstClick() {
            SearchCache.PoiResultCache.putPoiResults(currentPage, poiList);
            Intent intent = new Intent();
            if (fromSearch) {
                intent.setClass(SearchResultActivity.this, SearchMapActivity.class);
            } else {
                intent.setClass(SearchResultActivity.this,
                        RouteSearchMapActivity.class);
            }
            // showAll true with position 0 makes the map screen fit all markers once and start on
            // the first item.
            intent.putExtra("showAll", true);
            intent.putExtra("position", 0);
            intent.putExtra("totle_page", totalPages);
            intent.putExtra("keyword", keyword);
            intent.putExtra("currentPage", currentPage);
            intent.putExtra("lon", lon);
            intent.putExtra("lat", lat);
            intent.putExtra("fromType", fromType);
            intent.putExtra("searchType", searchType);
            intent.putExtra("cityCode", cityCode);
            startActivity(intent);
        }

        @Override
        public void onSecondClick() {
        }

        @Override
        public void onViewReady() {
            titleBar.setTitle(keyword);
            titleBar.setRightImage(R.drawable.title_map_normal);
        }
    };
}
