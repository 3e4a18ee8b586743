/*
 * Shows one page of area search results (keyword search when searchType is 0, category search when
 * it is 2) in a pageable list, and opens a map screen from that list. onCreate reads the page from
 * the shared SearchResultHelper.SaveAreaSearchResult cache and closes at once if the page is
 * missing or empty. onResume then rebuilds the rows through SearchAreaResultHelper, first
 * re-syncing the page and position with that cache in case the map screen moved them. Pull-down
 * and pull-up on the DragListView step one page back or forward, taking the page from the cache or
 * asking the helper to request it. The helper's searching flag is set before each map launch and
 * cleared in onResume, so only one launch goes out per visit. Paging stops at the helper's
 * nullResultPageIndex or after a page with fewer than 15 results.
 */
package com.uu.uunavi.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchAreaResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

/**
 * onCreate registers this class as the DragListView's listener, so pulling the list down calls
 * onRefresh and pulling it up calls onLoadMore.
 */
public class SearchAreaResultActivity extends BaseActivity implements com.uu.uunavi.ui.widget.DragListView.IDragListViewListener {
    private Context context;
    SearchAreaResultHelper searchHelper;//搜索结果
    /**
     * Results of the current page. The list starts empty and is replaced only by a non-empty page,
     * so a failed or empty request keeps the rows already shown.
     */
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    /**
     * 结果列表
     */
    private DragListView resultList;
    /**
     * 适配器
     */
    private SimpleModeAdapter adapter;

    //标题栏按钮事件监听
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Opens the map screen for the whole page, centred on the search point, with the first result
     * selected.
     */
    private View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The searching flag guards against a double tap that would start the map screen
            // twice. It is cleared in onResume.
            if (poiList == null || poiList.size() == 0 || searchHelper.searching) {
                return;
            }
            searchHelper.searching = true;

            Intent intent = new Intent();

            intent.setClass(SearchAreaResultActivity.this, SearchAreaResultMapActivity.class);
            // 传递数据
            intent.putExtra("address", searchHelper.address);
            intent.putExtra("isShowMap", true);
            // sourceType is forwarded only when the caller supplied a non-zero value, so the map
            // screen finds it absent rather than 0.
            int sourceType = getIntent().getIntExtra("sourceType", 0);
            if (sourceType != 0) {
                intent.putExtra("sourceType", sourceType);
            }
            // isDataEnd is the inverse of pull-up: when no further page can be loaded here, the
            // map screen is told the data has ended.
            intent.putExtra("isDataEnd", resultList.isPullUpEnabled() ? false : true);
            //中心点
            intent.putExtra("isShowSearchCentrePoi", searchHelper.showSearchCentrePoi);
            intent.putExtra("searchContent", titleText.getText().toString());
            intent.putExtra("cityName", searchHelper.cityName);
            // A non-zero cityCode sends the helper's search centre. Otherwise the centre falls
            // back to the stored point of the city found by cityName, and with no cityName no lat
            // or lon is sent at all.
            if (searchHelper.cityCode != 0) {
                intent.putExtra("lat", searchHelper.getSearchCenter().latitude);
                intent.putExtra("lon", searchHelper.getSearchCenter().longitude);
                intent.putExtra("cityCode", searchHelper.cityCode);
            } else {
                if (searchHelper.cityName != null && !searchHelper.cityName.equals("")) {
                    // 地区数据未加载时先加载
                    if (SrchAddrInfoProvider.getComponents().size() == 0) {
                        // findByName searches the components that SrchAddrInfoProvider holds, so
                        // they are loaded first when that list is empty.
                        SrchAddrInfoProvider.load();
                    }
                    AreaComponent areaCompont = SrchAddrInfoProvider.findByName(searchHelper.cityName);
                    intent.putExtra("lat", areaCompont.getPoint().latitude);
                    intent.putExtra("lon", areaCompont.getPoint().longitude);
                }
            }
            intent.putExtra("isChangeCity", searchHelper.changeCity);
            intent.putExtra("searchTagName", searchHelper.searchTagName);
            intent.putExtra("searchKeywords", searchHelper.searchKeywords);
            intent.putExtra("pageIndex", searchHelper.pageIndex);
            // Position 0 asks the map screen to start at the first result of the page.
            intent.putExtra("position", 0);
            intent.putExtra("searchType", searchHelper.searchType);
            intent.putExtra("endPage", searchHelper.noMoreResults);

            // The parent, place and route extras below are copied unchanged from the intent that
            // started this screen. When absent they default to 0, to -1 for parentDataIndex and to
            // typeCommon for placeType.
            Intent srcIntent = getIntent();
            int parentSourceType = srcIntent.getIntExtra("parentSourceType", 0);
            intent.putExtra("parentSourceType", parentSourceType);
            int parentAction = srcIntent.getIntExtra("parentAction", 0);
            intent.putExtra("parentAction", parentAction);
            int parentDataIndex = srcIntent.getIntExtra("parentDataIndex", -1);
            intent.putExtra("parentDataIndex", parentDataIndex);
            int placeType = srcIntent.getIntExtra("placeType", NaviCommonPlaceManager.typeCommon);
            intent.putExtra("placeType", placeType);

            int pointType = srcIntent.getIntExtra("pointType", 0);
            intent.putExtra("pointType", pointType);

            // A missing start or end name stays null and a missing coordinate becomes 0. The int
            // casts leave the values as they are.
            String startName = srcIntent.getStringExtra("startName");
            intent.putExtra("startName", startName);
            int startLat = srcIntent.getIntExtra("startLat", 0);
            intent.putExtra("startLat", (int) (startLat));
            int startLon = srcIntent.getIntExtra("startLon", 0);
            intent.putExtra("startLon", (int) (startLon));

            String endName = srcIntent.getStringExtra("endName");
            intent.putExtra("endName", endName);
            int endLat = srcIntent.getIntExtra("endLat", 0);
            intent.putExtra("endLat", (int) (endLat));
            int endLon = srcIntent.getIntExtra("endLon", 0);
            intent.putExtra("endLon", (int) (endLon));

            // 清空之前的Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Opens the map screen focused on the tapped result. List index 0 comes before the first
     * result, so the position sent is index - 1; tapping index 3 sends position 2.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 最后的更多按钮
            if (position == searchHelper.resultRows.size() + 1 || searchHelper.searching) {
                return;
            } else {
                searchHelper.searching = true;

                Intent intent = new Intent();

                intent.setClass(context, SearchAreaResultMapActivity.class);

                intent.putExtra("address", searchHelper.address);
                int sourceType = getIntent().getIntExtra("sourceType", 0);
                if (sourceType != 0) {
                    intent.putExtra("sourceType", sourceType);
                }
                intent.putExtra("isDataEnd", resultList.isPullUpEnabled() ? false : true);
                //中心点
                intent.putExtra("isShowSearchCentrePoi", searchHelper.showSearchCentrePoi);
                intent.putExtra("searchContent", titleText.getText().toString());
                intent.putExtra("cityName", searchHelper.cityName);
                // Unlike the map button, this listener always sends cityCode and the helper's
                // search centre, with no city-name fallback.
                intent.putExtra("cityCode", searchHelper.cityCode);
                intent.putExtra("isChangeCity", searchHelper.changeCity);
                intent.putExtra("searchTagName", searchHelper.searchTagName);
                intent.putExtra("searchKeywords", searchHelper.searchKeywords);
                intent.putExtra("pageIndex", searchHelper.pageIndex);
                intent.putExtra("position", position - 1);
                intent.putExtra("searchType", searchHelper.searchType);
                intent.putExtra("endPage", searchHelper.noMoreResults);
                intent.putExtra("lat", searchHelper.getSearchCenter().latitude);
                intent.putExtra("lon", searchHelper.getSearchCenter().longitude);

                Intent srcIntent = getIntent();
                int parentSourceType = srcIntent.getIntExtra("parentSourceType", 0);
                intent.putExtra("parentSourceType", parentSourceType);
                int parentAction = srcIntent.getIntExtra("parentAction", 0);
                intent.putExtra("parentAction", parentAction);
                int parentDataIndex = srcIntent.getIntExtra("parentDataIndex", -1);
                intent.putExtra("parentDataIndex", parentDataIndex);

                int placeType = srcIntent.getIntExtra("placeType", NaviCommonPlaceManager.typeCommon);
                intent.putExtra("placeType", placeType);

                int pointType = srcIntent.getIntExtra("pointType", 0);
                intent.putExtra("pointType", pointType);

                String startName = srcIntent.getStringExtra("startName");
                intent.putExtra("startName", startName);
                int startLat = srcIntent.getIntExtra("startLat", 0);
                intent.putExtra("startLat", (int) (startLat));
                int startLon = srcIntent.getIntExtra("startLon", 0);
                intent.putExtra("startLon", (int) (startLon));

                String endName = srcIntent.getStringExtra("endName");
                intent.putExtra("endName", endName);
                int endLat = srcIntent.getIntExtra("endLat", 0);
                intent.putExtra("endLat", (int) (endLat));
                int endLon = srcIntent.getIntExtra("endLon", 0);
                intent.putExtra("endLon", (int) (endLon));
                // 不清空之前的Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    };
    private TextView titleText;
    private ImageButton backButton;
    private ImageButton mapButton;
    private TextView locationText;

    /**
     * 搜索结果监听器
     */
    private SearchAreaResultHelper.ISearchAreaResultListener searchResultListener = new SearchAreaResultHelper.ISearchAreaResultListener() {
        @Override
        public final void onSearchComplete(PoiNormalResult pois) {
            applyResult(pois);
        }

        @Override
        public final void onResultsReady(PoiNormalResult pois) {
            // isNextPage true makes updateAdapter jump to the top of the new page once the adapter
            // exists.
            updateAdapter(true, false);
            // 设置当前页数
            resultList.setPageNumber(searchHelper.pageIndex - 1 < 0 ? 0
                    : searchHelper.pageIndex - 1);
            // 结束刷新

            resultList.stopLoadMore();
            resultList.stopRefresh();
            resultList.setVisibility(View.VISIBLE);
            applyResult(pois);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_result_simple_layout);
        context = this;
        searchHelper = new SearchAreaResultHelper(this);
        // The search type, keywords, page, city, address and flags read from the starting intent
        // drive every step below.
        searchHelper.applyIntentExtras(getIntent());
        PoiNormalResult results = null;

        // 标志位
        if (searchHelper.searchType == 0) {
            // 关键字方式搜索
            results = SearchResultHelper.SaveAreaSearchResult.getResult(
                    searchHelper.pageIndex, searchHelper.searchKeywords);
        } else if (searchHelper.searchType == 2) {
            // 地点种类搜索
            results = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(
                    searchHelper.pageIndex, searchHelper.searchKeywords);
        }
        // Only searchType 0 and 2 read the cache, so any other type leaves results null and closes
        // the screen. Because finish is called inside onCreate, Android goes on to onDestroy
        // without calling onResume, which would otherwise use the unset list.
        if (results != null && results.getResults().size() != 0) {

            poiList = results.getResults();
            // A page with fewer than 15 entries is taken as the last one: 12 results set
            // noMoreResults, while 15 leave it false.
            searchHelper.noMoreResults = poiList.size() < 15 ? true : false;

            RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.search_result_title_layout);
            titleText = (TextView) titleLayout.findViewById(R.id.common_title_name);
            String title = getResources().getString(R.string.search_name_keyword);
            // The title format takes searchTagName, and the finished title is also sent to the map
            // screen as searchContent.
            title = String.format(title, searchHelper.searchTagName);
            titleText.setText(title);

            backButton = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
            backButton.setOnClickListener(backClickListener);

            mapButton = (ImageButton) titleLayout.findViewById(R.id.common_title_right_btn);
            mapButton.setImageResource(R.drawable.title_map_normal);
            mapButton.setVisibility(View.VISIBLE);
            mapButton.setOnClickListener(mapClickListener);

            resultList = (DragListView) this.findViewById(R.id.search_result_draglist);
            resultList.setDrawingCacheEnabled(false);
            resultList.setScrollingCacheEnabled(false);
            resultList.setOnItemClickListener(itemClickListener);

            resultList.setListViewListener(this);
            // Pull-down starts disabled; applyResult and onResume turn it on once pageIndex is
            // above 1.
            resultList.setPullDownEnabled(false);


            locationText = (TextView) findViewById(R.id.search_location_text);
            if (searchHelper.address != null && !"".equals(searchHelper.address)) {
                locationText.setText(searchHelper.address);
            }

            // The listener is registered only after the list it updates has been found.
            searchHelper.setResultListener(searchResultListener);

        } else {
            // 无匹配结果时，提示并返回上一级
            searchHelper.showToastResource(R.string.search_err_try_again);
            // 结束当前Activity
            finish();
        }
    }

    /**
     * 使用服务请求的结果
     */
    private void applyResult(PoiNormalResult pois) {
        if (pois != null && pois.getResults() != null && pois.getResults().size() > 0) {
            poiList = pois.getResults();
        }
        // More pages are offered only while pageIndex < nullResultPageIndex and the page came back
        // full. With a cap of 10, page 9 with 15 results allows paging; page 10 or a 14-result
        // page does not.
        if (searchHelper.pageIndex < searchHelper.nullResultPageIndex
                && pois != null && pois.getResults() != null && pois.getResults().size() == 15) {
            resultList.setPullUpEnabled(true);
        } else {
            resultList.setPullUpEnabled(false);
        }

        // Pull-down, which loads the previous page, is offered from page 2 on.
        if (searchHelper.pageIndex > 1) {
            resultList.setPullDownEnabled(true);
        } else {
            resultList.setPullDownEnabled(false);
        }

        // Both indicators are stopped, whichever direction triggered the load.
        resultList.stopLoadMore();
        resultList.stopRefresh();
    }

    /**
     * 更新adapter
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateAdapter(boolean isNextPage, boolean isRecover) {
        // The adapter is built once over searchHelper.resultRows. Later calls only notify it, so
        // the list shows whatever that list holds at the time.
        if (adapter == null) {
            adapter = new SimpleModeAdapter(this, searchHelper.resultRows);
            resultList.setAdapter(adapter);
        } else {
            if (isNextPage) {
                adapter.notifyDataSetChanged();

                // A new page opens at its top.
                resultList.setSelection(0);
            } else if (isRecover) {
                adapter.notifyDataSetChanged();
                // The saved position is restored only when the list already has more child views
                // than that index.
                if (resultList.getChildCount() > searchHelper.position) {
                    resultList.setSelection(searchHelper.position);
                }
            } else {
                if (resultList.getChildCount() > 0) {
                    // Otherwise the scroll is kept. The first visible index and its pixel top are
                    // read before notifying and reapplied after, so a list at index 4 with its top
                    // at -20 returns to that spot.
                    int offset = resultList.getFirstVisiblePosition();
                    int top = resultList.getChildAt(0).getTop();
                    adapter.notifyDataSetChanged();
                    resultList.setSelectionFromTop(offset, top);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the map screen re-enables the taps that the searching flag blocked.
        searchHelper.searching = false;
        PoiNormalResult results = null;

        // 地点与关键字的分支
        if (searchHelper.searchType == 0) {
            // The map screen may have paged through the shared cache. When the cached page differs
            // from this one, this screen switches to that page. The lookup uses searchKeywords as
            // its key, as onCreate does.
            if (searchHelper.pageIndex != SearchResultHelper.SaveAreaSearchResult.pageIndex) {
                results = SearchResultHelper.SaveAreaSearchResult.getResult(SearchResultHelper.SaveAreaSearchResult.pageIndex, searchHelper.searchKeywords);
                int tmpIndex = SearchResultHelper.SaveAreaSearchResult.pageIndex;
                searchHelper.pageIndex = tmpIndex;
            }
            // The position to restore is taken from areaTotal in the shared cache whenever the two
            // differ.
            if (searchHelper.position != SearchResultHelper.SaveAreaSearchResult.areaTotal) {
                int tmpTotal = SearchResultHelper.SaveAreaSearchResult.areaTotal;
                searchHelper.position = tmpTotal;
            }
        } else if (searchHelper.searchType == 2) {
            // The category branch does the same with categoryPageIndex and categoryTotal.
            if (searchHelper.pageIndex != SearchResultHelper.SaveAreaSearchResult.categoryPageIndex) {
                results = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(SearchResultHelper.SaveAreaSearchResult.categoryPageIndex, searchHelper.searchKeywords);
                int tmpIndex = SearchResultHelper.SaveAreaSearchResult.categoryPageIndex;
                searchHelper.pageIndex = tmpIndex;
            }
            if (searchHelper.position != SearchResultHelper.SaveAreaSearchResult.categoryTotal) {
                int tmpTotal = SearchResultHelper.SaveAreaSearchResult.categoryTotal;
                searchHelper.position = tmpTotal;
            }
        }

        if (results != null && results.getResults() != null && results.getResults().size() > 0) {
            poiList = results.getResults();
        }

        // Rows are rebuilt on every resume, including the first one right after onCreate, where
        // updateAdapter then creates the adapter.
        searchHelper.buildResultRows(poiList);
        updateAdapter(false, true);

        // The +1 skips the list entry before the first result, matching the index - 1 used on item
        // taps: position 2 selects list index 3.
        resultList.setSelection(searchHelper.position + 1);
        resultList.requestFocusFromTouch();

        // 设置当前页数
        resultList.setPageNumber(searchHelper.pageIndex - 1 < 0 ? 0
                : searchHelper.pageIndex - 1);

        // Here the full-page test uses searchHelper.pageSize, while applyResult and onLoadMore
        // compare against 15.
        if (poiList.size() == searchHelper.pageSize &&
                searchHelper.pageIndex < searchHelper.nullResultPageIndex) {
            resultList.setPullUpEnabled(true);
        } else {
            resultList.setPullUpEnabled(false);
        }

        if (searchHelper.pageIndex > 1) {
            resultList.setPullDownEnabled(true);
        } else {
            resultList.setPullDownEnabled(false);
        }
    }

    /**
     * 显示结果
     *
     * @param result     某页的请求结果
     * @param isNextPage 是否下一页
     */
    private void showResult(PoiNormalResult result, boolean isNextPage) {
        searchHelper.position = 0;// 数据发生了变化，列表的位置也需要变化

        List<PoiInfo> reponses = result.getResults();

        searchHelper.buildResultRows(reponses);
        updateAdapter(isNextPage, false);

        // position is 0 at this point, so the first branch runs whenever the page has at least one
        // result.
        if (reponses.size() > searchHelper.position) {
            resultList.setSelection(searchHelper.position);
        } else {
            searchHelper.position--;
            resultList.setSelection(searchHelper.position);
        }

        // 设置当前页数
        resultList.setPageNumber(searchHelper.pageIndex - 1 >= 0 ? searchHelper.pageIndex - 1 : 0);
        // 结束刷新
        resultList.stopLoadMore();
        resultList.stopRefresh();
        // applyResult then sets both pull controls from this page's size and pageIndex, and stops
        // the indicators.
        applyResult(result);
    }

    /**
     * onPause, onStop and onDestroy only defer to the superclass; nothing is saved or released
     * here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRefresh() {
        try {
            // Nothing happens on page 1. The previous page comes from the cache when it is
            // present; otherwise it is requested, and pageIndex is left unchanged here.
            if (searchHelper.pageIndex > 1) {
                PoiNormalResult result = null;
                if (searchHelper.searchType == 0) {
                    result = SearchResultHelper.SaveAreaSearchResult.getResult(searchHelper.pageIndex - 1, searchHelper.searchKeywords);
                } else if (searchHelper.searchType == 2) {
                    result = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(searchHelper.pageIndex - 1, searchHelper.searchKeywords);
                }
                if (result == null || result.getResults() == null) {
                    searchHelper.startSearch(searchHelper.pageIndex - 1);
                } else {
                    searchHelper.pageIndex--;
                    // Stepping back below the cap means a later page exists again, so
                    // noMoreResults is cleared.
                    if (searchHelper.pageIndex < searchHelper.nullResultPageIndex) {
                        searchHelper.noMoreResults = false;
                    }
                    // isNextPage false makes updateAdapter keep the current scroll offset.
                    showResult(result, false);
                }
            }
        } catch (Exception e) {
            // On any exception the pending flag and both indicators are reset, so the list does
            // not stay in its loading state.
            searchHelper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }

    /**
     * Pull-up loads the next page, bounded by nullResultPageIndex, using the same cache-or-request
     * rule as onRefresh.
     */
    @Override
    public final void onLoadMore() {
        try {
            if (searchHelper.pageIndex < searchHelper.nullResultPageIndex) {
                PoiNormalResult result = null;
                if (searchHelper.searchType == 0) {
                    result = SearchResultHelper.SaveAreaSearchResult.getResult(searchHelper.pageIndex + 1, searchHelper.searchKeywords);
                } else if (searchHelper.searchType == 2) {
                    result = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(searchHelper.pageIndex + 1, searchHelper.searchKeywords);
                }
                if (result == null || result.getResults() == null) {
                    searchHelper.startSearch(searchHelper.pageIndex + 1);// 重新请求该页
                } else {
                    searchHelper.pageIndex++;
                    // Reaching the cap or getting a short page marks the end. With a cap of 10,
                    // moving from page 9 to 10 sets the flag, and so does a page of 8 results.
                    if (searchHelper.pageIndex == searchHelper.nullResultPageIndex ||
                            result.getResults().size() < 15) {
                        searchHelper.noMoreResults = true;
                    }
                    // isNextPage true scrolls the new page to its top.
                    showResult(result, true);
                }
            }
        } catch (Exception e) {
            // Same recovery as in onRefresh: taps are re-enabled and both indicators stop.
            searchHelper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }
}
