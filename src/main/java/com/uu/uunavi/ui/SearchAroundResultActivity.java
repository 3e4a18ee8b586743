/*
 * Lists one page of POI results, reading cached pages from
 * SearchResultHelper.SaveRadiusSearchResult with getResult when searchType is 3 and
 * getCategoryResult when it is 5. onCreate copies the Intent extras into SearchAroundResultHelper
 * and shows the cached page, or closes with a toast when it is empty. poiList holds the current
 * page, and the helper's rows back the adapter. Pull gestures take the adjacent page from the
 * cache or call searchPage, whose results come back through searchResultListener and are moved
 * onto the UI thread with runOnUiThread. onResume re-reads the shared page index and selection
 * from SaveRadiusSearchResult, so the page and row chosen elsewhere are shown on return.
 */
package com.uu.uunavi.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchAroundResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边搜和分类搜结果页
 */
public class SearchAroundResultActivity extends BaseActivity implements DragListView.IDragListViewListener {
    
    DragListView resultList;
    private SimpleModeAdapter resultAdapter;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton rightButton;
    // 当前位置名称
    private TextView locationText;
    private LinearLayout locationLayout;

    SearchAroundResultHelper searchHelper = null;
    //全局的数据源
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Rows map to position minus one, so position rows.size() + 1 is the slot past the
                // last row (16 for 15 rows) and is ignored.
                if (position != searchHelper.rows.size() + 1) {
                    // loadMore passed to the map is true when pull-up is off, that is, when no
                    // further page can be pulled.
                    boolean loadMore = !resultList.isPullUpEnabled();
                    searchHelper.openMapActivity(getIntent(), false, loadMore,
                            titleView.getText().toString(), position - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 跳转到地图界面
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no POIs on screen, the map button does nothing.
            if(poiList == null||poiList.size() == 0){
                return;
            }
            boolean loadMore = !resultList.isPullUpEnabled();
            searchHelper.openMapActivity(getIntent(), true, loadMore,
                    titleView.getText().toString(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_search_result_simple_layout);

        searchHelper = new SearchAroundResultHelper(this);
        Intent intent = getIntent();
        searchHelper.searchType = intent.getIntExtra("searchType", 0);
        searchHelper.cityName = intent.getStringExtra("cityName");
        searchHelper.searchKeyword = intent.getStringExtra("searchKeywords");
        searchHelper.searchTagName = intent.getStringExtra("searchTagName");
        searchHelper.highlightEnabled = intent.getBooleanExtra("isNeedHightLight", false);
        // pageSize 15 is a full page and retryPageIndex 20 is the last page; the paging checks in
        // updatePagingState, onResume, onRefresh and onLoadMore rely on them.
        searchHelper.pageSize = 15;
        searchHelper.retryPageIndex = 20;
        searchHelper.address = intent.getStringExtra("address");
        // A null or empty address shows the current_location string instead.
        if (searchHelper.address == null || "".equals(searchHelper.address)) {
            searchHelper.address = searchHelper.getActivity().getString(R.string.current_location);
        }
        searchHelper.pageIndex = intent.getIntExtra("pageIndex", 0);
        // The "position" extra becomes resultState, the row to select when the page is shown.
        searchHelper.resultState = intent.getIntExtra("position", 0);
        int lat = intent.getIntExtra("lat", 0);
        int lon = intent.getIntExtra("lon", 0);
        searchHelper.centerPoint = new GeoPoint(lat, lon);
        PoiNormalResult results = null;
        // Any searchType other than 3 or 5 leaves results null, so the activity closes with the
        // toast.
        if (searchHelper.searchType == 3) { 
            results = SearchResultHelper.SaveRadiusSearchResult.getResult(searchHelper.pageIndex, searchHelper.searchKeyword);
        } else if (searchHelper.searchType == 5) {
            results = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(searchHelper.pageIndex, searchHelper.searchKeyword);
        }
        if (results == null || results.getResults() == null || results.getResults().size() == 0) {
            searchHelper.showToastResource(R.string.search_err_try_again);
            finish();
        } else {
            poiList = results.getResults();
            titleView = (TextView) findViewById(R.id.common_title_name);
            // The title uses searchTagName, not the search keyword.
            String title = String.format(getResources().getString(R.string.search_name_keyword), searchHelper.searchTagName);
            titleView.setText(title);

            backButton = (ImageButton) findViewById(R.id.common_title_back);
            backButton.setOnClickListener(backClickListener);
            
            rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
            rightButton.setImageResource(R.drawable.title_map_normal);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(rightClickListener);

            // 加载结果列表
            resultList = (DragListView) findViewById(R.id.search_result_draglist);
            resultList.setDrawingCacheEnabled(false);
            resultList.setScrollingCacheEnabled(false);
            resultList.setOnItemClickListener(itemClickListener);
            resultList.setListViewListener(this);
            // Only pull-down is set here; onResume, which runs after onCreate, sets both pull
            // directions from the page state.
            resultList.setPullDownEnabled(false);
            
            // 加载当前地址
            locationLayout = (LinearLayout) findViewById(R.id.search_result_location_layout);
            locationText = (TextView) locationLayout.findViewById(R.id.search_location_text);
            locationText.setText(searchHelper.address);
            
            searchHelper.setListener(searchResultListener);
        }
    }
    /**
     * 数据展示逻辑
     * 
     * @param results
     *            搜索到的结果
     */
    private void showResult(PoiNormalResult results) {
        // A newly paged result always starts at its first row.
        searchHelper.resultState = 0;
        List<PoiInfo> poi_items = results.getResults();
        searchHelper.buildRows(poi_items);
        refreshAdapter(true,false);
        // For any non-empty page this selects 0; an empty page would step resultState to -1.
        if(poi_items.size() > searchHelper.resultState){
            resultList.setSelection(searchHelper.resultState);
        }else{
            searchHelper.resultState--;
            resultList.setSelection(searchHelper.resultState);
        }
        resultList.setPageNumber((searchHelper.pageIndex - 1)>=0?(searchHelper.pageIndex -1):0);
        resultList.stopLoadMore();
        resultList.stopRefresh();
        // Also stores the page in poiList when it is non-empty, so the map button and onResume see
        // the same page.
        updatePagingState(results);
    }
    /**
     * 刷新adapter
     * @param scrollToTop
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void refreshAdapter(boolean scrollToTop, boolean resetList) {
        // All branches reuse one adapter on searchHelper.rows. scrollToTop refreshes and goes to
        // row 0. resetList refreshes and selects resultState, but only when more child views are
        // attached than resultState. Otherwise the first visible position and its offset are kept.
        if (resultAdapter == null) {
            resultAdapter  = new SimpleModeAdapter(this, searchHelper.rows);
            resultList.setAdapter(resultAdapter);
        } else if (scrollToTop) {
            resultAdapter.notifyDataSetChanged();
            resultList.setSelection(0);
        } else if (resetList) {
            // 更新选中状态
            resultAdapter.notifyDataSetChanged();
            if(resultList.getChildCount() > searchHelper.resultState){
                resultList.setSelection(searchHelper.resultState);
            }
        } else {
            // 更新数据
            int top = 0;
            int firstVisiblePosition = resultList.getFirstVisiblePosition();
            if(resultList.getChildCount() > 0){
                top = resultList.getChildAt(0).getTop();
                resultAdapter.notifyDataSetChanged();
                resultList.setSelectionFromTop(firstVisiblePosition, top);
            }
        }
    }

    /**
     * 每次重新展示结果时更新是否能翻页
     */
    final void updatePagingState(PoiNormalResult results) {
        // Null or empty results keep the previous poiList, so the paging test below runs on the
        // last shown page.
        if (results != null && results.getResults() != null && results.getResults().size() > 0) {
            poiList = results.getResults();
        }
        // Example: 15 POIs on page 4 enables pull-up; 15 on page 20 or 12 on page 4 disables it.
        if (poiList.size() == 15 && searchHelper.pageIndex < searchHelper.retryPageIndex) {
            resultList.setPullUpEnabled(true);
        } else {
            resultList.setPullUpEnabled(false);
        }
        if(searchHelper.pageIndex > 1){
            resultList.setPullDownEnabled(true);
        }else{
            resultList.setPullDownEnabled(false);
        }
        resultList.stopLoadMore();
        resultList.stopRefresh();
    }

    /**
     * 搜索到结果时逻辑
     */
    private SearchAroundResultHelper.ISearchAroundResultListener searchResultListener = new SearchAroundResultHelper.ISearchAroundResultListener() {
        @Override
        public final void onPoiList(final List<PoiInfo> poiList) {
            // Helper callbacks are moved onto the UI thread before they touch the list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter(true, false);
                    // This poiList is the callback's parameter, not the field; the field is only
                    // replaced later, in onNormalResult through updatePagingState.
                    if (poiList.size() > searchHelper.resultState){
                        resultList.setSelection(searchHelper.resultState);
                    } else {
                        searchHelper.resultState--;
                        resultList.setSelection(searchHelper.resultState);
                    }
                    // The page number is floored at 0, so page 1 and page 0 both give 0.
                    resultList.setPageNumber((searchHelper.pageIndex - 1) >= 0 ? (searchHelper.pageIndex - 1) : 0);
                    resultList.stopLoadMore();
                    resultList.stopRefresh();
                }
            });
            
        }

        @Override
        public final void onNormalResult(final PoiNormalResult results) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Recomputes pull-up and pull-down from the returned page and stores it as
                    // poiList when it is non-empty.
                    updatePagingState(results);
                }
            });
           
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning clears the searching flag so a new page request can run.
        searchHelper.searching = false;
        PoiNormalResult nextPage = null;
        if (searchHelper.searchType == 3) {
            // If the shared page index has moved, that page is read from the cache and adopted.
            // Example: helper on page 2 with SaveRadiusSearchResult.pageIndex 4 loads cached page
            // 4 and sets pageIndex to 4.
            if (SearchResultHelper.SaveRadiusSearchResult.pageIndex != searchHelper.pageIndex) {
                nextPage = SearchResultHelper.SaveRadiusSearchResult.getResult(SearchResultHelper.SaveRadiusSearchResult.pageIndex, searchHelper.searchKeyword);
                searchHelper.pageIndex = SearchResultHelper.SaveRadiusSearchResult.pageIndex;
            }
            // The shared total becomes the row to select.
            if (SearchResultHelper.SaveRadiusSearchResult.radiusTotal != searchHelper.resultState) {
                searchHelper.resultState = SearchResultHelper.SaveRadiusSearchResult.radiusTotal;
            }
        } else if (searchHelper.searchType == 5) {
            if (SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex != searchHelper.pageIndex) {
                nextPage = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex, searchHelper.searchKeyword);
                searchHelper.pageIndex = SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex;
            }
            if (SearchResultHelper.SaveRadiusSearchResult.categoryTotal != searchHelper.resultState) {
                searchHelper.resultState = SearchResultHelper.SaveRadiusSearchResult.categoryTotal;
            }
        }
        // Only a non-empty cached page replaces poiList; otherwise the current page is rebuilt.
        if (nextPage != null && nextPage.getResults() != null && nextPage.getResults().size() > 0) {
            poiList = nextPage.getResults();
        }
        searchHelper.buildRows(poiList);//完全构建数据
        refreshAdapter(false,true);//刷新数据
        // Adds one for the list's position offset, matching the position minus one used on item
        // clicks.
        resultList.setSelection(searchHelper.resultState + 1);//刷新选中的state
        resultList.requestFocusFromTouch();//发出获取焦点的请求
        resultList.setPageNumber((searchHelper.pageIndex - 1) < 0?0:(searchHelper.pageIndex - 1));
        // Uses pageSize here, where updatePagingState uses the literal 15; both are 15.
        if(poiList.size() == searchHelper.pageSize
                && searchHelper.pageIndex < searchHelper.retryPageIndex){
            resultList.setPullUpEnabled(true);
        }else{
            resultList.setPullUpEnabled(false);
        }
        if(searchHelper.pageIndex > 1){
            resultList.setPullDownEnabled(true);
        }else{
            resultList.setPullDownEnabled(false);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public final void onRefresh() {
        try {
            // Does nothing on page 1.
            if (searchHelper.pageIndex > 1) {
                PoiNormalResult nextPageTmp = null;
                if (searchHelper.searchType == 3) { 
                    nextPageTmp = SearchResultHelper.SaveRadiusSearchResult.getResult(
                            searchHelper.pageIndex - 1, searchHelper.searchKeyword);
                } else if (searchHelper.searchType == 5) {
                    nextPageTmp = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(
                            searchHelper.pageIndex - 1, searchHelper.searchKeyword);
                }
                // Only a null page or null result list causes a search; an empty cached list
                // counts as a hit and is shown.
                if (nextPageTmp == null || nextPageTmp.getResults() == null) {
                    searchHelper.searchPage(searchHelper.pageIndex - 1);
                } else {
                    // Moving back below the last page clears endPage.
                    searchHelper.pageIndex -= 1;
                    if(searchHelper.pageIndex < searchHelper.retryPageIndex){
                        searchHelper.endPage = false;
                    }
                    showResult(nextPageTmp);
                }
            }
        } catch (Exception e) {
            searchHelper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public final void onLoadMore() {
        try {
            // No page past retryPageIndex (20) is requested.
            if (searchHelper.pageIndex < searchHelper.retryPageIndex) {
                PoiNormalResult nextPageTmp = null;
                if (searchHelper.searchType == 3) {
                    nextPageTmp = SearchResultHelper.SaveRadiusSearchResult.getResult(
                            searchHelper.pageIndex + 1, searchHelper.searchKeyword);
                } else if (searchHelper.searchType == 5) {
                    nextPageTmp = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(
                            searchHelper.pageIndex + 1, searchHelper.searchKeyword);
                }
                if (nextPageTmp == null || nextPageTmp.getResults() == null) {
                    // On a miss, pageIndex stays where it is until the helper answers through
                    // searchResultListener.
                    searchHelper.searchPage(searchHelper.pageIndex + 1);
                } else {
                    searchHelper.pageIndex += 1;
                    // Reaching page 20 sets endPage. Example: page 19 plus one gives 20, so
                    // endPage becomes true.
                    if(searchHelper.pageIndex == searchHelper.retryPageIndex){
                        searchHelper.endPage = true;
                    }
                    showResult(nextPageTmp);
                }
            }
        } catch (Exception e) {
            // Any failure clears searching and stops both indicators, so the list is not left
            // loading.
            searchHelper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the result listener set in onCreate once the activity is destroyed.
        searchHelper.clearListener();
    }
}
