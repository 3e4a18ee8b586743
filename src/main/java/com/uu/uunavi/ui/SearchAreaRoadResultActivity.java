/*
 * Shows one page of area road results for a keyword in a DragListView, where pulling up or down
 * moves to the next or previous page. onCreate copies the keyword, centre point and city code from
 * the Intent into SearchAreaRoadResultHelper. It then loads the page cached in
 * SearchResultHelper.SaveIntersectionInfo, or closes with a toast when nothing is cached. A page
 * turn first tries that cache; on a miss it asks the helper to search, and the helper reports back
 * through resultListListener. The activity, the listener and the helper share the helper's fields
 * (areaRoads, rows, requestedPage, loadedPage, selectedIndex, searching), so each path must keep
 * them in step.
 */
package com.uu.uunavi.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.AreaRoadInfo;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchAreaRoadResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.widget.DragListView;

import java.util.List;

/**
 * 区域道路查询结果
 */
public class SearchAreaRoadResultActivity extends BaseActivity implements DragListView.IDragListViewListener{
    
    private SearchAreaRoadResultHelper resultHelper;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton rightButton;
    private DragListView resultList;
    private SimpleModeAdapter resultAdapter;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goHome();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions run one ahead of the helper's road indexes, so tapping position 1
            // searches the cross roads of area road 0.
            int i = position - 1;
            resultHelper.searchCrossRoads(i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_search_result_simple_layout);

        resultHelper = new SearchAreaRoadResultHelper(this);
        Intent intent = getIntent();
        resultHelper.keyword = intent.getStringExtra("searchFirstRoadName");
        // Missing extras fall back to 0 for lat and lon and to -1 for cityCode.
        int lat = intent.getIntExtra("lat", 0);
        int lon = intent.getIntExtra("lon", 0);
        resultHelper.center = new GeoPoint(lat, lon);
        resultHelper.cityCode = intent.getIntExtra("cityCode", -1);
        // 20 is the highest page: onLoadMore and updatePagingState allow pull-up only while
        // requestedPage is below it.
        resultHelper.loadedPage = 20;
        List<AreaRoadInfo> areaRoads = SearchResultHelper.SaveIntersectionInfo.
                getAreaRoads(resultHelper.requestedPage, resultHelper.keyword);
        // A null or empty cached page leaves nothing to list, so the activity finishes before any
        // view or listener is wired.
        if (areaRoads == null
                || areaRoads.size() == 0) {
            resultHelper.showToastResource(R.string.search_err_try_again);
            finish();
        } else {
            resultHelper.areaRoads.addAll(areaRoads);
            titleView = (TextView) findViewById(R.id.common_title_name);
            String title = String.format(getResources().getString(R.string.search_name_keyword), resultHelper.keyword);
            titleView.setText(title);

            backButton = (ImageButton) findViewById(R.id.common_title_back);
            backButton.setOnClickListener(backClickListener);

            rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.title_home);
            rightButton.setOnClickListener(rightClickListener);
            
            resultList = (DragListView)findViewById(R.id.search_result_draglist);
            // 加载结果列表
            resultList.setOnItemClickListener(itemClickListener);
            resultList.setDrawingCacheEnabled(false);
            resultList.setScrollingCacheEnabled(false);
            resultList.setListViewListener(this);
            // Paging starts with pull-down off and pull-up on; onResume then recomputes both from
            // the page state.
            resultList.setPullDownEnabled(false);
            resultList.setPullUpEnabled(true);
            
            // Registered last, so any callback from the helper finds resultList and the title
            // views already set.
            resultHelper.setListener(resultListListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void refreshAdapter(boolean isNewData, boolean isSelected) {
        // Rebuilds the helper's rows, then picks one way to show them. A new adapter is made on
        // the first call or for new data; for a selection change the data is refreshed and the
        // list jumps to selectedIndex; otherwise the data is refreshed and the current scroll
        // position is kept.
        resultHelper.buildRows();
        if (resultAdapter == null) {
            resultAdapter = new SimpleModeAdapter(this, resultHelper.rows);
            resultList.setAdapter(resultAdapter);
        } else if (isNewData) {
            resultAdapter = new SimpleModeAdapter(this, resultHelper.rows);
            resultList.setAdapter(resultAdapter);
        } else if (isSelected) {
            // 更新选中状态
            resultAdapter.notifyDataSetChanged();
            resultList.setSelection(resultHelper.selectedIndex);
        } else {
            // 更新数据
            int top = 0;
            // Saves the first visible position and its pixel offset and restores them after the
            // refresh, so the list does not jump; with no child views nothing is refreshed.
            int firstVisiblePosition = resultList.getFirstVisiblePosition();
            if(resultList.getChildCount() > 0){
                top = resultList.getChildAt(0).getTop();
                resultAdapter.notifyDataSetChanged();
                resultList.setSelectionFromTop(firstVisiblePosition, top);
            }
        }
    }
    /**
     * 搜索到结果时逻辑
     */
    private SearchAreaRoadResultHelper.IAreaRoadResultListListener resultListListener = new SearchAreaRoadResultHelper.IAreaRoadResultListListener() {
        @Override
        public final void onResultsUpdated() {
            // Helper search results always get a fresh adapter.
            refreshAdapter(true,false);
            // Keeps selectedIndex only while a row exists after it; otherwise it steps back one.
            // Example: 15 roads with selectedIndex 14 gives 15 > 15, false, so the selection
            // becomes 13.
            if(resultHelper.areaRoads.size() > resultHelper.selectedIndex + 1){
                resultList.setSelection(resultHelper.selectedIndex);
            }else{
                resultHelper.selectedIndex--;
                resultList.setSelection(resultHelper.selectedIndex);
            }
            // The widget gets requestedPage minus one, floored at 0: page 1 gives 0, page 3 gives
            // 2.
            resultList.setPageNumber((resultHelper.requestedPage - 1)>=0?(resultHelper.requestedPage -1):0);
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }

        @Override
        public final void onSearchFinished() {
            updatePagingState();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the searching flag and takes the selected index from
        // SaveIntersectionInfo.areaTotal, so the row chosen elsewhere is selected on return.
        resultHelper.searching = false;
        resultHelper.selectedIndex = SearchResultHelper.SaveIntersectionInfo.areaTotal;
        refreshAdapter(false,true);
        // Only a full page of 15 roads counts as possibly having a next page. Example: 15 roads on
        // page 3 with loadedPage 20 enables pull-up; 9 roads disables it.
        if(resultHelper.areaRoads.size() == 15 
                && resultHelper.requestedPage < resultHelper.loadedPage){
            resultList.setPullUpEnabled(true);
        }else{
            resultList.setPullUpEnabled(false);
        }
        if(resultHelper.requestedPage > 1){
            resultList.setPullDownEnabled(true);
        }else{
            resultList.setPullDownEnabled(false);
        }
    }
    /**
     * 数据展示逻辑
     * 
     * @param areaRoads
     *            搜索到的结果
     * @param loadMore
     *            是否加载更多
     */
    private void showResults(List<AreaRoadInfo> areaRoads, boolean loadMore) {
        // Each page shown starts with its first row selected, and the helper's road list is
        // replaced rather than appended.
        resultHelper.selectedIndex = 0;
        resultHelper.areaRoads.clear();
        resultHelper.areaRoads.addAll(areaRoads);
        resultHelper.rows = resultHelper.buildRows();
        // loadMore true means a new adapter; false takes the keep-scroll branch of refreshAdapter.
        refreshAdapter(loadMore,false);
        // With selectedIndex 0, only a one-row page fails this test, and the selection then
        // becomes -1.
        if(resultHelper.areaRoads.size() > resultHelper.selectedIndex + 1){
            resultList.setSelection(resultHelper.selectedIndex);
        }else{
            resultHelper.selectedIndex--;
            resultList.setSelection(resultHelper.selectedIndex);
        }
        resultList.setPageNumber((resultHelper.requestedPage - 1)>=0?(resultHelper.requestedPage -1):0);
        resultList.stopLoadMore();
        resultList.stopRefresh();
        updatePagingState();
    }

    /**
     * 每次重新展示结果时更新是否能翻页
     */
    private void updatePagingState() {
        if(resultHelper.areaRoads.size() == 15 
                && resultHelper.requestedPage < resultHelper.loadedPage){
            resultList.setPullUpEnabled(true);
        }else{
            resultList.setPullUpEnabled(false);
        }
        if(resultHelper.requestedPage > 1){
            resultList.setPullDownEnabled(true);
        }else{
            resultList.setPullDownEnabled(false);
        }
        // The refresh and load-more indicators are stopped on every call, including when the page
        // comes from the cache.
        resultList.stopLoadMore();
        resultList.stopRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public final void onRefresh() {
        try {
            // Does nothing on page 1.
            if (resultHelper.requestedPage > 1) {
                List<AreaRoadInfo> nextPageTmp = SearchResultHelper.SaveIntersectionInfo.
                        getAreaRoads(resultHelper.requestedPage - 1, resultHelper.keyword);
                // On a cache miss, requestedPage is left as it is; the search result arrives later
                // through resultListListener.
                if (nextPageTmp == null || nextPageTmp.size() == 0) {
                    resultHelper.searchAreaRoads(resultHelper.requestedPage - 1);
                } else {
                    resultHelper.requestedPage--;
                    showResults(nextPageTmp, false);
                }
            }
        } catch (Exception e) {
            // Any failure clears the searching flag and stops both indicators, so the list does
            // not stay in its loading state.
            resultHelper.searching = false;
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
            // Stops at loadedPage, so no page above 20 is requested.
            if (resultHelper.requestedPage < resultHelper.loadedPage) {
                List<AreaRoadInfo> nextPageTmp = SearchResultHelper.SaveIntersectionInfo.
                        getAreaRoads(resultHelper.requestedPage + 1, resultHelper.keyword);
                if (nextPageTmp == null || nextPageTmp.size() == 0) {
                    // Like onRefresh, a miss only starts a search, and the page number is not
                    // moved here.
                    resultHelper.searchAreaRoads(resultHelper.requestedPage + 1);
                } else {
                    resultHelper.requestedPage++;
                    showResults(nextPageTmp, true);
                }
            }
        } catch (Exception e) {
            resultHelper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }
}
