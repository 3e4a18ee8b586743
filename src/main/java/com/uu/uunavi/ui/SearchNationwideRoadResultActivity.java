/*
 * Shows nationwide road search results page by page in a DragListView. Each page is read from the
 * cache in SearchResultHelper.SaveNationwideRoadSearchResult, keyed by page index and keyword.
 * Pulling up moves to the next page and pulling down to the previous one. A cached page is applied
 * at once through applyPageResult. An uncached page is requested through searchHelper.requestPage,
 * and the helper later reports it through searchResultListener. Paging state lives in the helper
 * and is changed both here and by those callbacks: pageIndex, failedPage as the page cap,
 * reachedEnd, isLoading, rows and searchMode. Tapping a row requests its detail, and the right
 * button opens the map view.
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

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.NationwideRoadInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadResult;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchNationwideRoadResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.widget.DragListView;

import java.util.List;

/**
 * 全国道路搜索结果界面
 */
public class SearchNationwideRoadResultActivity extends BaseActivity implements DragListView.IDragListViewListener {
    /** 返回按钮、 切换成列表/地图显示按钮 */
    private ImageButton backButton, rightButton;
    /** 标题栏的名称 */
    private TextView titleNameView;

    /** 搜索结果列表控件 */
    private DragListView resultListView;

    /**
     * Created lazily by refreshAdapter and replaced by a new instance whenever a page is appended.
     */
    private SimpleModeAdapter resultAdapter;

    /** 搜索结果列表 */
    private NationwideRoadResult nationwideRoadResult;
    /**
     * Holds the paging state that every method here reads, so it must be created in onCreate
     * before anything uses it.
     */
    private SearchNationwideRoadResultHelper searchHelper;

    /**
     * 返回按钮按下监听器
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }

    };

    /**
     * 右侧按钮按下监听器
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchView();
        }
    };

    /**
     * 列表项点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // 标题headerView也占用了一个位置
            searchHelper.requestDetail(nationwideRoadResult, position-1);
        }
    };

    /**
     * 分页搜索结果返回监听器
     */
    private SearchNationwideRoadResultHelper.ISearchNationwideRoadResultListener searchResultListener = new SearchNationwideRoadResultHelper.ISearchNationwideRoadResultListener() {

        // A refresh only re-evaluates the pull states; it does not rebuild the list rows.
        @Override
        public final void onRoadsRefreshed(NationwideRoadResult result) {
            updatePageButtons(result);
        }

        @Override
        public final void onRoadsLoaded(NationwideRoadResult result) {
            refreshAdapter(true, false);
            // Clamps the page number at zero: pageIndex 1 gives 0, and pageIndex 0 gives 0 rather
            // than -1.
            int pageNumber = searchHelper.pageIndex - 1 < 0 ? 0 : searchHelper.pageIndex - 1;
            resultListView.setPageNumber(pageNumber);
            // 结束上拉和下拉刷新
            resultListView.stopLoadMore();
            resultListView.stopRefresh();
            resultListView.setVisibility(View.VISIBLE);
            updatePageButtons(result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_search_result_simple_layout);

        searchHelper = new SearchNationwideRoadResultHelper(this);
        Intent intent = getIntent();
        // Defaults to page 1 when the launching intent carries no pageIndex extra.
        searchHelper.pageIndex = intent.getIntExtra("pageIndex", 1);
        searchHelper.keyword = intent.getStringExtra("nationwideRoadName");
        searchHelper.pageSize = 15;
        // failedPage is the highest page allowed: loading more stops once pageIndex reaches it.
        searchHelper.failedPage = 20;

        // The starting page must already be cached, because nothing is requested from the network
        // here. A missing or empty page ends the screen with a retry toast.
        nationwideRoadResult = SearchResultHelper.SaveNationwideRoadSearchResult.getResult(searchHelper.pageIndex, searchHelper.keyword);

        if (nationwideRoadResult == null || nationwideRoadResult.getRoads() == null
                || nationwideRoadResult.getRoads().size() == 0) {
            searchHelper.showToastResource(R.string.search_err_try_again);
            finish();
            return;
        }

        titleNameView = (TextView) findViewById(R.id.common_title_name);
        String nameText = String.format(getResources().getString(R.string.search_name_keyword), searchHelper.keyword);
        titleNameView.setText(nameText);

        backButton = (ImageButton) findViewById(R.id.common_title_back);
        backButton.setOnClickListener(backClickListener);

        rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.title_map_normal);
        rightButton.setOnClickListener(rightClickListener);

        resultListView = (DragListView) findViewById(R.id.search_result_draglist);
        resultListView.setDrawingCacheEnabled(false);
        resultListView.setScrollingCacheEnabled(false);
        resultListView.setOnItemClickListener(itemClickListener);
        resultListView.setListViewListener(this);
        // Pull-down starts disabled. onResume then sets both pull states again from pageIndex.
        resultListView.setPullDownEnabled(false);

        resultListView.setPullUpEnabled(true);
        searchHelper.setListener(searchResultListener);
    }

    /**
     * 切换到地图显示：地图界面显示已查询到的道路途经区域
     */
    private void switchView() {
        Intent intent = new Intent();
        intent.setClass(this, SearchNationwideRoadMapActivity.class);
        intent.putExtra("isShowMap", true);
        startActivity(intent);
    }

    /**
     * A first call or an append builds a new adapter from the helper's rows, so the list returns
     * to the top. keepSelection refreshes the data and jumps to row searchMode. Otherwise the
     * first visible row and its pixel offset are kept. For example, if row 4 is first with top
     * -30, setSelectionFromTop(4, -30) leaves that row scrolled 30 px out of view, as before.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void refreshAdapter(boolean append, boolean keepSelection) {
        if (resultAdapter == null) {
            resultAdapter = new SimpleModeAdapter(this, searchHelper.rows);
            resultListView.setAdapter(resultAdapter);
        } else if (append) {
            resultAdapter = new SimpleModeAdapter(this, searchHelper.rows);
            resultListView.setAdapter(resultAdapter);
        } else if (keepSelection) {
            resultAdapter.notifyDataSetChanged();
            resultListView.setSelection(searchHelper.searchMode);
        } else if (resultListView.getChildCount() > 0) {
            // 记录之前的位置，恢复之前的位置
            int position = resultListView.getFirstVisiblePosition();
            int top = resultListView.getChildAt(0).getTop();
            resultAdapter.notifyDataSetChanged();
            resultListView.setSelectionFromTop(position, top);
        }
    }

    /**
     * Rebuilds the rows from the page's roads and redraws them. It then selects row searchMode
     * while that index still exists. If the page has 10 roads and searchMode is 10, searchMode
     * drops to 9 and row 9 is selected.
     */
    private void applyPageResult(NationwideRoadResult pageResult, boolean append) {
        NationwideRoadResult currentResult = pageResult;
        List<NationwideRoadInfo> roads = currentResult.getRoads();
        searchHelper.buildRows(roads);

        refreshAdapter(append, false);

        if (roads.size() > searchHelper.searchMode) {
            resultListView.setSelection(searchHelper.searchMode);
        } else {
            searchHelper.searchMode--;
            resultListView.setSelection(searchHelper.searchMode);
        }

        int pageNumber = searchHelper.pageIndex - 1 < 0 ? 0 : searchHelper.pageIndex - 1;
        resultListView.setPageNumber(pageNumber);
        // 结束上拉和下拉刷新
        resultListView.stopLoadMore();
        resultListView.stopRefresh();
        updatePageButtons(currentResult);
    }

    /**
     * Makes the given page the current result. Pull-up is enabled only below the page cap and only
     * when the page is full, with 15 roads, because a short page means there is no next one. For
     * example, pageIndex 19 with 15 roads allows pull-up, while pageIndex 20 does not. Pull-down
     * is allowed from page 2 on.
     */
    private void updatePageButtons(NationwideRoadResult result) {
        nationwideRoadResult = result;
        // 最大页数为20页，每页15个
        if (searchHelper.pageIndex < searchHelper.failedPage && result.getRoads().size() == 15) {
            resultListView.setPullUpEnabled(true);
        } else {
            resultListView.setPullUpEnabled(false);
        }
        
        if (searchHelper.pageIndex > 1) {
        	resultListView.setPullDownEnabled(true);
        } else {
        	resultListView.setPullDownEnabled(false);
        }
        resultListView.stopLoadMore();
        resultListView.stopRefresh();
    }

    /**
     * Clears isLoading and redraws the current page while keeping the selection, so the list is
     * rebuilt whenever the screen returns from the map or detail view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 重新设置adapter
        searchHelper.isLoading = false;

        searchHelper.buildRows(nationwideRoadResult.getRoads());
        refreshAdapter(false, true);

        // 最大页数为20页，每页15个
        if (nationwideRoadResult.getRoads().size() == 15 && searchHelper.pageIndex < searchHelper.failedPage) {
            resultListView.setPullUpEnabled(true);
        } else {
            resultListView.setPullUpEnabled(false);
        }
        
        if (searchHelper.pageIndex > 1) {
        	resultListView.setPullDownEnabled(true);
        } else {
        	resultListView.setPullDownEnabled(false);
        }
    }

    /**
     * Moves to the previous page. If it is cached, pageIndex is decremented, reachedEnd is cleared
     * because a later page exists again, and the page is applied without appending, which keeps
     * the scroll position. If it is not cached, it is requested and arrives through the listener.
     * Any exception clears isLoading and stops both indicators so the list does not keep spinning.
     */
    @Override
    public final void onRefresh() {
        // 下拉会刷新上一页
        try {
            if (searchHelper.pageIndex > 1) {
                NationwideRoadResult pageResult = SearchResultHelper.SaveNationwideRoadSearchResult.getResult(searchHelper.pageIndex - 1,
                        searchHelper.keyword);
                if (pageResult == null || pageResult.getRoads() == null || pageResult.getRoads().size() == 0) {
                    // 请求上一页并刷新
                    searchHelper.requestPage(searchHelper.pageIndex - 1);
                } else {
                    searchHelper.pageIndex--;
                    if (searchHelper.pageIndex < searchHelper.failedPage) {
                        searchHelper.reachedEnd = false;
                    }
                    applyPageResult(pageResult, false);
                }
            }
        } catch (Exception e) {
            searchHelper.isLoading = false;
            e.printStackTrace();
            resultListView.stopLoadMore();
            resultListView.stopRefresh();
        }
    }

    /**
     * Moves to the next page while below the cap. If it is cached, pageIndex is incremented and
     * reachedEnd is set when the new index equals failedPage or the page holds fewer than 15
     * roads. For example, going from 19 to 20 marks the end. The page is then applied as an append
     * with a fresh adapter. A page that is not cached is requested instead.
     */
    @Override
    public final void onLoadMore() {
        // 上拉会刷新下一页
        try {
            if (searchHelper.pageIndex < searchHelper.failedPage) {
                NationwideRoadResult pageResult = SearchResultHelper.SaveNationwideRoadSearchResult.getResult(searchHelper.pageIndex + 1,
                        searchHelper.keyword);
                if (pageResult == null || pageResult.getRoads() == null || pageResult.getRoads().size() == 0) {
                    searchHelper.requestPage(searchHelper.pageIndex + 1);
                } else {
                    searchHelper.pageIndex++;
                    if (searchHelper.pageIndex == searchHelper.failedPage || pageResult.getRoads().size() < 15) {
                        // 最后一页
                        searchHelper.reachedEnd = true;
                    }
                    applyPageResult(pageResult, true);
                }
            }
        } catch (Exception e) {
            searchHelper.isLoading = false;
            e.printStackTrace();
            resultListView.stopLoadMore();
            resultListView.stopRefresh();
        }
    }
}
