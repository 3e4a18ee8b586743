/*
 * Shows one page of intersections along a first road, lets the user filter that page by typing,
 * and opens the intersection map screen for the whole page or for one picked row. onCreate copies
 * the intent extras into the helper and loads the current page from the static
 * SaveIntersectionInfo cache, closing the screen if that page is empty. Paging runs through
 * onRefresh and onLoadMore, which use cached pages or ask the helper for them; the helper's
 * listener then redraws the list and resets the pull gestures. Typing swaps the result list for a
 * filter list, and helper.pageNumbers maps filter rows back to crossRoads indices.
 * helper.searching blocks repeat item clicks until onResume clears it.
 */
package com.uu.uunavi.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchCrossRoadHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.widget.DragListView;
import com.uu.uunavi.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交叉路口查询结果页
 */
public class SearchCrossRoadActivity extends BaseActivity implements DragListView.IDragListViewListener {
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton mapButton;

    private EditText searchInput;
    private Button searchButton;
    private ImageButton clearButton;
    /**
     * Paged result list: pull-up loads the next page and pull-down the previous one, with this
     * activity as its listener.
     */
    private DragListView resultList;
    private SimpleModeAdapter resultAdapter;
    /**
     * Shown in place of resultList whenever the trimmed search text is non-empty.
     */
    private ListView filterList;
    private SimpleModeAdapter filterAdapter;
    /**
     * The helper holds the state shared by all handlers: page numbers, row lists, the
     * filter-position map and the searching flag.
     */
    private SearchCrossRoadHelper helper;
    /**
     * Current page of intersections. It is replaced only by non-null, non-empty lists, so once
     * onCreate's check passes it always holds the last non-empty page.
     */
    private List<CrossRoadInfo> crossRoads = new ArrayList<CrossRoadInfo>();
    /**
     * Reads the query extras into the helper, loads the current page from the cache and wires up
     * the title bar, search bar and both lists before registering the result listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_cross_road_layout);
        helper = new SearchCrossRoadHelper(this);
        // 读取传入的查询参数
        Intent intent = getIntent();
        helper.firstRoadName = intent.getStringExtra("IntersectionFirstRoadName");
        // A missing extra becomes "" so the title format and the row hints never show "null"; the
        // second road name is handled the same way.
        helper.firstRoadName = helper.firstRoadName == null ? "" : helper.firstRoadName;
        helper.sectionRoadName = intent.getStringExtra("IntersectionSectionRoadName");
        helper.sectionRoadName = helper.sectionRoadName == null ? "" : helper.sectionRoadName;
        // Missing coordinates or city code default to 0.
        int lat = intent.getIntExtra("lat", 0);
        int lon = intent.getIntExtra("lon", 0);
        helper.location = new GeoPoint(lat, lon);
        helper.cityCode = intent.getIntExtra("cityCode", 0);
        // Caps paging at 20 pages: onLoadMore stops there, and pull-up is enabled only while
        // pageNumber is below it.
        helper.lastPageLoaded = 20;
        // Reads the cached page for the helper's current page number under the first road name; on
        // a miss it shows a toast and returns, so no view below is ever set up.
        List<CrossRoadInfo> tmpCrossRoads = SearchResultHelper.SaveIntersectionInfo.getCrossRoads(helper.pageNumber, helper.firstRoadName);
        if (tmpCrossRoads == null || tmpCrossRoads.size() == 0) {
            helper.showToastResource(R.string.search_err_try_again);
            finish();
            return;
        } else{
            this.crossRoads = tmpCrossRoads;
        }
        String headerTitleStr = String.format(getResources()
                .getString(R.string.search_cross_road_title_str), helper.firstRoadName);
        // 结果列表页的标题
        titleView = (TextView)findViewById(R.id.common_title_name);
        titleView.setText(headerTitleStr);
        // 左上角的返回按钮 
        backButton = (ImageButton)findViewById(R.id.common_title_back);
        backButton.setOnClickListener(backClickListener);
        // 右上角的地图按钮 
        mapButton = (ImageButton)findViewById(R.id.common_title_right_btn);
        mapButton.setImageResource(R.drawable.title_map_normal);
        mapButton.setVisibility(View.VISIBLE);
        mapButton.setOnClickListener(mapClickListener);
        // 关键字输入框 
        searchInput = (EditText)findViewById(R.id.search_bar_content_et);
        searchInput.setHint(R.string.input_cross_road_name);
        searchInput.setOnKeyListener(keyListener);
        searchInput.addTextChangedListener(searchTextWatcher);
        // 搜索按钮 
        searchButton = (Button)findViewById(R.id.search_bar_search_btn);
        searchButton.setOnClickListener(searchClickListener);
        // Starts disabled; the text watcher enables it only while the trimmed input is non-empty.
        searchButton.setEnabled(false);
        // 清除输入按钮 
        clearButton = (ImageButton)findViewById(R.id.search_bar_clear_btn);
        clearButton.setOnClickListener(clearClickListener);
        // 返回按钮在本模块中用不到 
        findViewById(R.id.search_bar_back_btn).setVisibility(View.GONE);
        // 搜索图标 
        findViewById(R.id.search_bar_search_img).setVisibility(View.VISIBLE);
        // 结果列表 
        resultList = (DragListView)findViewById(R.id.search_cross_road_list);
        resultList.setDrawingCacheEnabled(false);
        resultList.setScrollingCacheEnabled(false);
        resultList.setListViewListener(this);
        // Initial gesture state only; onResume and updateList recompute both flags from the page
        // number and page size.
        resultList.setPullDownEnabled(false);
        resultList.setPullUpEnabled(true);
        resultList.setOnItemClickListener(resultItemClickListener);

        // 结果过滤列表 
        filterList = (ListView)findViewById(R.id.search_cross_road_filter_list);
        filterList.setOnItemClickListener(filterItemClickListener);
        // Touching the filter list hides the soft keyboard but returns false, so scrolling and
        // clicks still work.
        filterList.setOnTouchListener(touchListener);
        // 显示查询结果 
        helper.setListListener(listListener);
    }

    /**
     * 更新结果列表
     *
     * @param goTop
     *            是否回到顶部
     * @param reload
     *            是否需要重新加载所有数据
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void refreshAdapter(boolean goTop, boolean reload) {
//      如果结果列表为空，创建结果列表并获取当前页的详细数据 
        if (resultAdapter == null) {
            // First call: builds the adapter over helper.rows, which the caller must already have
            // filled through buildRows.
            resultAdapter = new SimpleModeAdapter(this, helper.rows);
            resultList.setAdapter(resultAdapter);
        }
//      需要回到顶部时重新创建适配器 
        else if (goTop) {
            // A new adapter resets the scroll position, which is how "go to top" is achieved after
            // loading the next page.
            resultAdapter = new SimpleModeAdapter(this, helper.rows);
            resultList.setAdapter(resultAdapter);
        }
        else if (reload) {
            // Reload keeps the adapter, then jumps to helper.pageIndex, which onResume sets from
            // the saved total.
            resultAdapter.notifyDataSetChanged();
            resultList.setSelection(helper.pageIndex);
        }
//      其他情况保持当前列表位置并刷新数据 
        else if (resultList.getChildCount() > 0) {
            // Saves the first visible position and the first child's pixel offset and restores
            // them after the refresh, so the list does not jump; e.g. index 5 at top -12 returns
            // to 5 at -12. With no children and neither flag set, nothing is refreshed.
            int index = resultList.getFirstVisiblePosition();
            int top = resultList.getChildAt(0).getTop();
            resultAdapter.notifyDataSetChanged();
            resultList.setSelectionFromTop(index, top);
        }
    }

    /**
     * 按输入内容过滤列表
     */
    private void filterCrossRoads(String textStr) {
        // The filter list is shown before the blank check, so blank text leaves it visible with
        // its previous rows.
        filterList.setVisibility(View.VISIBLE);
        // textStr must be non-null because trim is called on it first.
        String text = textStr.trim();
        if (text == null || "".equals(text)) {
            return;
        }
        SearchCrossRoadHelper builder = helper;
        List<CrossRoadInfo> crossRoads = this.crossRoads;
        // 遍历候选关键字列表 
        if (crossRoads != null) {
            // 清空缓存列表用于存放过滤结果 
            builder.cachedRows.clear();
            // 符合输入内容的结果数量 
            int count = 0;
            // Matching is a case-insensitive substring test against the description, the next road
            // name and the road name; e.g. "ma" matches "Main St".
            int length = crossRoads.size();
            for (int i = 0; i < length; i++) {
                CrossRoadInfo description = (CrossRoadInfo)crossRoads
                        .get(i);
                // 候选关键字中包含输入的内容，就添加记录 
                if (description.getDescription().toLowerCase().contains(
                        text.toLowerCase())
                        || description.getNextRoadName().toLowerCase().contains(
                        text.toLowerCase())
                        || description.getRoadName().toLowerCase().contains(
                        text.toLowerCase())) {
                    // Each match becomes one row with three text items: the road name (multiline,
                    // selectable, hinted with sectionRoadName), the cross name inside the
                    // description string, and the formatted length.
                    ListRowVO row = new ListRowVO();
                    row.layoutResId = R.layout.search_cross_road_result_item;
                    TextRowContentVO rowContent = new TextRowContentVO();
                    rowContent.viewId = R.id.cross_road_name;
                    rowContent.type = 0;
                    rowContent.text = description.getRoadName();
                    rowContent.multiline = true;
                    rowContent.selectable = true;
                    rowContent.hint = builder.sectionRoadName;
                    row.items.add(rowContent);

                    rowContent = new TextRowContentVO();
                    rowContent.viewId = R.id.cross_road_describe;
                    rowContent.type = 0;
                    rowContent.text = String.format(builder
                            .getActivity().getResources()
                            .getString(R.string.cross_road_desc_str), description.getCrossName());
                    row.items.add(rowContent);

                    rowContent = new TextRowContentVO();
                    rowContent.viewId = R.id.cross_road_distance;
                    rowContent.type = 0;
                    rowContent.text = DistanceUtil.formatDistance(description.getLength());
                    row.items.add(rowContent);
                    builder.cachedRows.add(row);
                    // Maps filter row position to index in crossRoads; if items 2 and 5 match, 0
                    // maps to 2 and 1 maps to 5. The filter click listener depends on this.
                    builder.pageNumbers.put(count++, i);
                }
            }
        }
        // The adapter is built once over helper.cachedRows; later calls clear and refill that same
        // list, so notifying is enough.
        if (filterAdapter == null) {
            filterAdapter = new SimpleModeAdapter(this,helper.cachedRows);
            filterList.setAdapter(filterAdapter);
        } else {
            filterAdapter.notifyDataSetChanged();
        }
        // Each new filter result starts at the top.
        filterList.setSelection(0);
    }

    /**
     * 返回按钮点击监听器
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 返回上一级页面 
            finish();
        }
    };

    /**
     * 地图按钮点击监听器
     */
    private View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 在地图上查看查询结果详细描述 
            if(!helper.searching){
                // Skipped while helper.searching is set; unlike an item click it sends isShowMap
                // and no position, and it does not set the flag.
                Intent intent = new Intent();
                intent.setClass(SearchCrossRoadActivity.this,SearchCrossRoadResultMapActivity.class);
                intent.putExtra("isShowMap", true);
                intent.putExtra("areaCode", helper.cityCode);
                intent.putExtra("firstRoadName", helper.firstRoadName);
                intent.putExtra("secondRoadName",helper.sectionRoadName);
                intent.putExtra("titleName", titleView.getText().toString());
                intent.putExtra("lat", helper.location.latitude);
                intent.putExtra("lon", helper.location.longitude);
                intent.putExtra("isFromResult", false);
                intent.putExtra("pageIndex", helper.pageNumber);
                // The "engPage" extra carries helper.endReached, which onLoadMore sets on the last
                // page.
                intent.putExtra("engPage",helper.endReached);
                startActivity(intent);
            }
        }
    };

    /**
     * 搜索按钮点击监听器
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String keyword = searchInput.getText().toString().trim();
            helper.startSearch(keyword);
        }
    };

    /**
     * 输入框键盘事件监听器
     * 处理键盘上的搜索按钮点击事件
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the Enter key's ACTION_UP so one press starts one search; returning
            // false leaves the event to the EditText.
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    // 处理键盘上的搜索按钮点击事件 
                    String keyword = searchInput.getText().toString().trim();
                    helper.startSearch(keyword);
                }
            }
            return false;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            SearchCrossRoadHelper.hideSoftInput(searchInput);
            return false;
        }
    };

    /**
     * 清除按钮点击监听器
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text also fires the text watcher, which hides this button and brings
            // the result list back.
            searchInput.setText("");
            searchButton.setEnabled(false);
        }
    };

    /**
     * 过滤列表项点击事件监听器
     */
    private AdapterView.OnItemClickListener filterItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The flag blocks a second click from opening another map screen; onResume clears it
            // on return.
            if(!helper.searching){
//      置标记阻止再次点击
                helper.searching = true;
//      点击过滤列表的项查看结果详细描述
                int index = helper.pageNumbers.get(position);
                if(crossRoads.get(index) == null){
                    // On a null entry the flag is cleared at once so the list stays clickable.
                    helper.searching = false;
                }else{
                    Intent intent = new Intent();
                    intent.setClass(SearchCrossRoadActivity.this,SearchCrossRoadResultMapActivity.class);
                    intent.putExtra("areaCode", helper.cityCode);
                    intent.putExtra("firstRoadName", helper.firstRoadName);
                    intent.putExtra("secondRoadName",helper.sectionRoadName);
                    intent.putExtra("titleName", titleView.getText().toString());
                    intent.putExtra("lat", helper.location.latitude);
                    intent.putExtra("lon", helper.location.longitude);
                    intent.putExtra("position", index);
                    intent.putExtra("isFromResult", false);
                    intent.putExtra("pageIndex", helper.pageNumber);
                    intent.putExtra("engPage",helper.endReached);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 结果列表项点击事件监听器
     */
    private AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (!helper.searching) {
//      置标记阻止再次点击
                helper.searching = true;
//      点击结果列表的项查看结果详细描述
                int index = position - 1;// 需要减一否则不正确
                if(crossRoads.get(index) == null){
                    helper.searching = false;
                }else{
                    Intent intent = new Intent();
                    intent.setClass(SearchCrossRoadActivity.this,SearchCrossRoadResultMapActivity.class);
                    intent.putExtra("areaCode", helper.cityCode);
                    intent.putExtra("firstRoadName", helper.firstRoadName);
                    intent.putExtra("secondRoadName",helper.sectionRoadName);
                    intent.putExtra("titleName", titleView.getText().toString());
                    intent.putExtra("lat", helper.location.latitude);
                    intent.putExtra("lon", helper.location.longitude);
                    intent.putExtra("position", index);
                    intent.putExtra("isFromResult", false);
                    intent.putExtra("pageIndex", helper.pageNumber);
                    intent.putExtra("engPage",helper.endReached);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 搜索输入框内容改变事件处理器，用于动态搜索
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        // Holds the latest sequence from onTextChanged, which afterTextChanged reads.
        private CharSequence text;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            text = s;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            text = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // 搜索框不为空时才根据关键字动态过滤列表 
            String keyword = text.toString().trim();
            // Empty input hides the clear button, disables search and swaps back to the result
            // list.
            if (keyword == null || "".equals(keyword)) {
                clearButton.setVisibility(View.GONE);
                searchButton.setEnabled(false);
                filterList.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
                filterList.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                // The keyword becomes sectionRoadName, so it is used as the row hint and sent as
                // the second road name to the map screen.
                helper.sectionRoadName = keyword;
                filterCrossRoads(keyword);
            }
        }
    };

    /**
     * 结果列表事件监听器
     */
    private SearchCrossRoadHelper.ICrossRoadListListener listListener = new SearchCrossRoadHelper.ICrossRoadListListener() {
        @Override
        public final void onResultsReady(List<CrossRoadInfo> roads) {
            // Only refreshes crossRoads and the pull gestures; the rows are not rebuilt here.
            updateList(roads);
        }

        @Override
        public final void onPageUpdated(List<CrossRoadInfo> roads) {
            // Rebuilds the adapter from helper.rows and scrolls to the top, then reports the page
            // number zero-based: page 3 becomes 2, and page 0 stays 0.
            refreshAdapter(true, false);
            resultList.setPageNumber((helper.pageNumber - 1) < 0 ? 0
                    : helper.pageNumber - 1);
            resultList.stopLoadMore();
            resultList.stopRefresh();
            resultList.setVisibility(View.VISIBLE);
            updateList(roads);
        }
    };

    /**
     * On every return from the map screen, clears the click guard and syncs with the static
     * SaveIntersectionInfo page index and total, or refilters if the search box holds text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 清除搜索中标记
        helper.searching = false;
        String filterText = searchInput.getText().toString();
        if (filterText == null || "".equals(filterText)) {
            List<CrossRoadInfo> roads = null;
            // When the saved page differs, the page number follows it and that page is read from
            // the cache; an empty read leaves crossRoads unchanged.
            if (helper.pageNumber != SearchResultHelper.SaveIntersectionInfo.crossPageIndex) {
                // 页码与已保存的分页不一致时，重新获取该页数据
                helper.pageNumber = SearchResultHelper.SaveIntersectionInfo.crossPageIndex;
                roads = SearchResultHelper.SaveIntersectionInfo.getCrossRoads(
                        SearchResultHelper.SaveIntersectionInfo.crossPageIndex, helper.firstRoadName);
            }
            // pageIndex becomes the saved total, which refreshAdapter(false, true) uses as the row
            // to select.
            if (helper.pageIndex != SearchResultHelper.SaveIntersectionInfo.crossTotal) {
                helper.pageIndex = SearchResultHelper.SaveIntersectionInfo.crossTotal;
            }
            if (roads != null && roads.size() > 0) {
                crossRoads = roads;
            }
            helper.buildRows(crossRoads);
            refreshAdapter(false, true);
            // Pull-up only when the page is full (15 items) and below the page cap: page 3 with 15
            // items enables it, and a 12-item page marks the last one. Pull-down only after page
            // 1.
            if (crossRoads.size() == 15
                    && helper.pageNumber < helper.lastPageLoaded) {
                resultList.setPullUpEnabled(true);
            } else {
                resultList.setPullUpEnabled(false);
            }
            if (helper.pageNumber > 1) {
                resultList.setPullDownEnabled(true);
            } else {
                resultList.setPullDownEnabled(false);
            }
        } else {
            // Non-blank filter text is reapplied to the possibly updated crossRoads.
            filterCrossRoads(filterText);
        }
    }

    /**
     * 显示查询结果的相应分页
     *
     * @param scrollNextPage
     *            是否重新创建列表适配器
     */
    private void showPage(List<CrossRoadInfo> roads, boolean scrollNextPage) {
        // 加载分页后需要滚动到第一条记录
        helper.pageIndex = 0;
        // Callers pass non-empty pages, so after pageIndex is reset to 0 the first branch selects
        // row 0; an empty list would make it -1.
        helper.buildRows(roads);
        refreshAdapter(scrollNextPage, false);
        if (roads.size() > helper.pageIndex) {
            resultList.setSelection(helper.pageIndex);
        } else {
            helper.pageIndex--;
            resultList.setSelection(helper.pageIndex);
        }
        // The list takes a zero-based page number; pageNumber 1 gives 0.
        resultList.setPageNumber((helper.pageNumber - 1) < 0 ? 0
                : helper.pageNumber - 1);
        resultList.stopLoadMore();
        resultList.stopRefresh();
        updateList(roads);
    }

    /**
     * 更新列表上拉下拉的状态
     */
    private void updateList(List<CrossRoadInfo> roads) {
        // Same gesture rules as onResume: pull-up needs a full 15-item page below the cap, and
        // pull-down needs a page above 1.
        if (roads != null && roads.size() > 0) {
            crossRoads = roads;
        }
        if (crossRoads.size() == 15
                && helper.pageNumber < helper.lastPageLoaded) {
            resultList.setPullUpEnabled(true);
        } else {
            resultList.setPullUpEnabled(false);
        }
        if (helper.pageNumber > 1) {
            resultList.setPullDownEnabled(true);
        } else {
            resultList.setPullDownEnabled(false);
        }
        // Ends any running load or refresh animation whatever the result.
        resultList.stopLoadMore();
        resultList.stopRefresh();
    }

    /**
     * 手动刷新，显示前一页
     */
    @Override
    public final void onRefresh() {
        // Shows the previous page: from the cache if present, otherwise through helper.requestPage
        // with pageNumber left unchanged here. Does nothing on page 1.
        try {
            if (helper.pageNumber > 1) {
                List<CrossRoadInfo> roads = null;
                roads = SearchResultHelper.SaveIntersectionInfo.getCrossRoads(
                        helper.pageNumber - 1, helper.firstRoadName);
                if (roads == null || roads.size() == 0) {
                    helper.requestPage(helper.pageNumber - 1, false);
                } else {
                    helper.pageNumber--;
                    // Going back below the 20-page cap clears endReached, so the next load-more is
                    // not treated as the end.
                    if (helper.pageNumber < helper.lastPageLoaded) {
                        helper.endReached = false;
                    }
                    showPage(roads, false);
                }
            }
        } catch (Exception e) {
            // Any failure clears the click guard and stops both loading states, so the list is not
            // left stuck mid-gesture.
            helper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }

    /**
     * 加载更多，显示下一页
     */
    @Override
    public final void onLoadMore() {
        // Shows the next page up to lastPageLoaded: from the cache if present, otherwise through
        // helper.requestPage with pageNumber left unchanged.
        try {
            if (helper.pageNumber < helper.lastPageLoaded) {
                List<CrossRoadInfo> roads = null;
                roads = SearchResultHelper.SaveIntersectionInfo.getCrossRoads(
                        helper.pageNumber + 1, helper.firstRoadName);
                if (roads == null || roads.size() == 0) {
                    helper.requestPage(helper.pageNumber + 1, false);
                } else {
                    helper.pageNumber++;
                    // The end is reached on the capped last page or on a short page, e.g. page 4
                    // with 9 rows.
                    if (helper.pageNumber == helper.lastPageLoaded
                            || roads.size() < 15) {
                        // 已到最后一页
                        helper.endReached = true;
                    }
                    // Passing true rebuilds the adapter, so the new page opens at its top.
                    showPage(roads, true);
                }
            }
        } catch (Exception e) {
            helper.searching = false;
            e.printStackTrace();
            resultList.stopLoadMore();
            resultList.stopRefresh();
        }
    }
}
