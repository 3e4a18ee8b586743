/*
 * Shows the results of a name search for points of interest as a paged, pull-to-load list.
 * onCreate reads the query from the intent and binds the views. onResume restores the current page
 * and scroll position from PoiResultPageCache and rebuilds the rows. Pulling up or down calls
 * onLoadMore or onRefresh. These take the next or previous page from that cache, or ask
 * SearchEngine for it. The answer arrives in onGetPoiResult and is posted to the UI thread. The
 * isSearching flag allows one request at a time; the error, pause, resume and stop paths clear it.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.city.data.CityInfoProvider;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.lib.common.AccountSession;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.actor.ListDragListener;
import com.uu.uunavi.uicell.actor.NewDragListView;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterPoiHolder;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.SearchListState;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchNameResult extends UIActivity implements ListDragListener {
    /**
     * Only initialised here; no method in this class reads or writes these two flags.
     */
    boolean loadMoreRequested = false;
    boolean refreshRequested = false;

    /**
     * Read from the intent. When true, resolveCenterPoint first tries the center of the city given
     * by cityCode before falling back to location data.
     */
    boolean isChangeCity = false;

    String cityName = "";

    /**
     * Set to 15 in onCreate. A page shorter than this is taken as the last one, so pull-to-load
     * stays off.
     */
    int pageSize = 0;

    int searchType;

    /**
     * Set to 20 in onCreate. Load-more stops once currentPage reaches it, even if the page is
     * full.
     */
    int maxPage = 0;

    String searchTagName = "";

    int cityCode;

    private boolean isNeedHighLight = false;

    String searchKeywords = "";

    private final boolean removeFooter = false;

    private LinearLayout levelLayout;

    private TextView levelText;

    boolean isSearching = false;

    TextView titleText;

    private ImageButton refreshButton;

    private ImageButton backButton;

    NewDragListView listView;

    /**
     * Holds the POIs of the page on screen. It is replaced on each page change and is used to
     * decide whether another page may exist.
     */
    List poiList;

    private SimpleModeAdapter adapter;

    private int savedPosition;

    /**
     * This is the same list object handed to SimpleModeAdapter. buildItems clears and refills it
     * in place, and notifyDataSetChanged then picks up the new rows.
     */
    List items;

    /**
     * The pull controls treat values above 1 as having an earlier page, and pass currentPage - 1
     * to the list view.
     */
    int currentPage;
    private boolean isFromSearchNameInCountry;
    String address;

    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener refreshClickListener;
    private View.OnClickListener backClickListener;

    /**
     * The three listeners receive this activity, so they are built here. initViews later attaches
     * them to the list and the title buttons.
     */
    public CellSearchNameResult() {
        savedPosition = 0;
        items = new ArrayList();
        currentPage = 0;
        isFromSearchNameInCountry = false;
        address = "";
        itemClickListener = new SearchResultItemClickListener(this);
        refreshClickListener = new RefreshButtonClickListener(this);
        backClickListener = new BackButtonClickListener(this);
    }

    /**
     * Builds layout params for the plan-detail cell: to the right of the name, pulled back by a
     * negative left margin. The margin grows with the icons shown: 10 dp with none, 37 with one,
     * 64 with both. The result is converted through DensityUtil.dipToPx. On an exception the
     * params are returned without the rule or margin.
     */
    private RelativeLayout.LayoutParams createLeftMarginParams(final PoiInfo poi) {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = 10;
        try {
            if (poi.isHasGroupBuy()) {
                margin += 27;
            }
            if (poi.isHasHotel()) {
                margin += 27;
            }
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.resultPoiName);
            lp.leftMargin = -DensityUtil.dipToPx(this, margin);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return lp;
    }

    /**
     * Turns each POI into a row group of eight cells: index, name, plan detail, group-buy icon,
     * hotel icon, address, distance and drag line. A null or empty list leaves items untouched, so
     * the previous page's rows are returned as they were.
     */
    private List buildItems(final List list) {
        if ((list != null) && (list.size() > 0)) {
            items.clear();

            for (int i = 0; i < list.size(); i++) {
                final PoiInfo poi = (PoiInfo) list.get(i);
                final ListGroupItem group = new ListGroupItem();
                group.setItemType(4);
                group.setLayoutId(R.layout.collection_my_list_item);
                group.setClickable(true);
                final List lgList = new ArrayList();

                final ListCell lc0 = new ListCell();
                lc0.setViewId(R.id.routePosition);
                lc0.setCellType(0);
                // Numbering restarts on each page: the third POI of any page shows "3.".
                lc0.setText((i + 1) + ".");
                lgList.add(lc0);

                final ListCell lc = new ListCell();
                lc.setViewId(R.id.resultPoiName);
                lc.setCellType(0);
                // The name cell highlights searchTagName only when the intent asked for
                // highlighting.
                lc.setHighlight(isNeedHighLight);
                lc.setHighlightText(searchTagName);
                lc.setText(poi.getName());

                // The right margin reserves room for the icon cells that follow, so a long name
                // does not run under them.
                lc.setLayoutParams(createRightMarginParams(poi));
                lgList.add(lc);

                final ListCell planDetail = new ListCell();
                planDetail.setViewId(R.id.planDetail);
                planDetail.setCellType(6);
                planDetail.setLayoutParams(createLeftMarginParams(poi));
                lgList.add(planDetail);

                // 团购
                final ListCell lc2 = new ListCell();
                lc2.setViewId(R.id.imageGroupBuy);
                lc2.setCellType(2);
                lc2.setImageResource(R.drawable.history_and_fav_group_buy);
                if (poi.isHasGroupBuy()) {
                    lc2.setVisible(true);
                } else {
                    lc2.setVisible(false);
                }
                lgList.add(lc2);

                // 订房
                final ListCell lc3 = new ListCell();
                lc3.setViewId(R.id.imageOrderHotel);
                lc3.setCellType(2);
                lc3.setImageResource(R.drawable.history_and_fav_order_hotel);
                if (poi.isHasHotel()) {
                    lc3.setVisible(true);
                } else {
                    lc3.setVisible(false);
                }
                lgList.add(lc3);

                final ListCell lc01 = new ListCell();
                lc01.setViewId(R.id.tvResultAddr);
                lc01.setCellType(0);
                lc01.setText(poi.getAddress());
                lgList.add(lc01);

                final ListCell lc1 = new ListCell();
                lc1.setViewId(R.id.tvResultDis);
                lc1.setCellType(0);
                lc1.setText(DensityUtil.formatDistance(poi.getDistance()));
                lgList.add(lc1);

                final ListCell lc2_0 = new ListCell();
                lc2_0.setViewId(R.id.dragLine);
                lc2_0.setCellType(5);
                lc2_0.setVisible(true);
                lgList.add(lc2_0);
                group.setCells(lgList);

                items.add(group);
            }
        }

        return items;
    }

    /**
     * Shows a page already fetched, whether from the cache or from a search. next = true swaps in
     * a new adapter, so the list starts from the top. next = false keeps the current scroll
     * offset. Callers must set currentPage first, because the list view's page and the pull
     * controls are derived from it.
     */
    void showPoiResult(final PoiResult result, final boolean next) {
        poiList = result.asNormalResult().getPoiInfoList();
        buildItems(poiList);
        refreshAdapter(next, false);

        // Clamped at zero: currentPage 0 or 1 both give page 0, and 3 gives 2.
        listView.setCurrentPage((currentPage - 1) < 0 ? 0 : currentPage - 1);
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setVisibility(View.VISIBLE);
        updatePullControls();
    }

    private void setLoadMoreEnabled(final boolean enabled) {
    }

    /**
     * Mirror of createLeftMarginParams for the name cell. It places the name right of the index
     * and reserves 10, 37 or 64 dp on the right, depending on how many of the two icons are shown.
     */
    private RelativeLayout.LayoutParams createRightMarginParams(final PoiInfo poi) {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = 10;
        try {
            if (poi.isHasGroupBuy()) {
                margin += 27;
            }
            if (poi.isHasHotel()) {
                margin += 27;
            }
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.routePosition);
            lp.rightMargin = DensityUtil.dipToPx(this, margin);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return lp;
    }

    private void bindScrollListener() {
        listView.setOnScrollListener(new ResultScrollListener(this));
    }

    /**
     * Chooses the search center in order of preference. After a city change it tries the city's
     * own center first. It then uses the last known location, then the saved center if that is
     * valid, and finally the account default. Without a city change the first step is skipped.
     */
    private GeoPoint resolveCenterPoint() {
        GeoPoint center = new GeoPoint(0, 0);
        // The city lookup uses cityCode from the intent; its center is copied only when present
        // and valid.
        if (isChangeCity) {
            final CityInfoProvider sc = new CityInfoProvider();
            final GeoPoint ct = sc.getCityInfo(cityCode).center;

            if ((ct != null) && ct.isValid()) {
                final int lon = ct.latitude;
                final int lat = ct.longitude;
                center.setLatitude(lon);
                center.setLongitude(lat);
            } else {
                final GeoPosition gl = LocationProvider.getLastLocation();

                // 没有定位数据时依次使用保存的中心点和默认点
                if (gl != null) {
                    center.setLatitude(gl.getLatitude());
                    center.setLongitude(gl.getLongitude());
                } else {
                    final GeoPoint scp = AccountSession.getLastCenter();
                    if ((scp != null) && scp.isValid()) {
                        center.setLatitude(scp.getLatitude());
                        center.setLongitude(scp.getLongitude());
                    } else {
                        center = AccountSession.getDefaultCenter();
                    }
                }
            }

        } else {
            final GeoPosition gl = LocationProvider.getLastLocation();
            if (gl != null) {
                center.setLatitude(gl.getLatitude());
                center.setLongitude(gl.getLongitude());
            } else {
                final GeoPoint scp = AccountSession.getLastCenter();
                if ((scp != null) && scp.isValid()) {
                    center.setLatitude(scp.getLatitude());
                    center.setLongitude(scp.getLongitude());
                } else {
                    center = AccountSession.getDefaultCenter();
                }
            }
        }
        return center;
    }

    /**
     * Clears the in-flight flag together with the dialog, so the next pull can start a request.
     */
    final void closeRequestDialog() {
        isSearching = false;
        UIActivity.closeDialog();

    }

    /**
     * Pull-to-load is enabled only for a full page below the page limit. For example, page 3
     * holding 15 POIs allows it, while page 3 holding 9, or page 20, does not. Pull-to-refresh
     * needs a page before the current one. Both spinners are stopped afterwards.
     */
    final void updatePullControls() {
        if ((poiList.size() == pageSize) && (currentPage < maxPage)) {
            listView.setPullLoadEnable(true);
            setLoadMoreEnabled(true);
        } else {
            listView.setPullLoadEnable(false);
            setLoadMoreEnabled(false);
            // When no further page can be pulled, the list gets a ResultScrollListener bound to
            // this activity.
            bindScrollListener();
        }

        if (currentPage > 1) {
            listView.setPullRefreshEnable(true);
        } else {
            listView.setPullRefreshEnable(false);
        }

        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Wires the title bar and the drag list. It must run after setContentView and before onResume,
     * which uses titleText and listView.
     */
    protected void initViews() {
        final RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.searchNameTitle);
        titleText = (TextView) rl.findViewById(R.id.titleText);
        titleText.setTextSize(19);
        refreshButton = (ImageButton) rl.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(refreshClickListener);
        backButton = (ImageButton) rl.findViewById(R.id.backBtn);
        backButton.setImageDrawable(this.getResources().getDrawable(R.drawable.confirm_buttton_down));
        backButton.setOnClickListener(backClickListener);

        listView = (NewDragListView) this.findViewById(R.id.dragListSearchNameList);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDragListViewListener(this);
        // Refresh starts disabled; onResume and updatePullControls enable it only when currentPage
        // is above 1.
        listView.setPullRefreshEnable(false);
        levelLayout = (LinearLayout) this.findViewById(R.id.ll_search_name_level);
        levelText = (TextView) levelLayout.findViewById(R.id.tv_search_name_level);
        // The level row is shown only when the intent supplied a non-empty address; otherwise it
        // is removed from the layout.
        if ((address != null) && !"".equals(address)) {
            levelText.setText(address);
        } else {
            levelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a search for page index unless one is already running. The flag set here is cleared by
     * dealSearchError, closeRequestDialog, onResume, onStop and the load-more exception path.
     * currentPage is not moved here.
     */
    protected void requestPoiPage(final int index) {
        if (!isSearching) {
            isSearching = true;
            GeoPoint center = CenterPoiHolder.getCenter();
            // 中心点无效时重新获取并保存
            if ((center == null) || !center.isValid()) {
                center = resolveCenterPoint();
                CenterPoiHolder.setCenter(center);
            }
            final PoiSearchRequest request = new PoiSearchRequest();
            request.setSearchType(searchType);
            request.setCityName(cityName);
            request.setCenter(center);
            request.setKeywords(searchKeywords);
            request.setPageIndex(index);

            SearchEngine.search(request);
        }
    }

    /**
     * Three modes. A first call or a page turn installs a fresh adapter over items, which resets
     * scrolling. With refreshAll the rows are reloaded and the list jumps to savedPosition.
     * Otherwise the first visible row and its pixel offset are captured before the reload and
     * restored after it.
     */
    protected void refreshAdapter(final boolean isTurnToNext, final boolean refreshAll) {
        if (adapter == null) {
            adapter = new SimpleModeAdapter(this, items);
            listView.setAdapter(adapter);
        } else {
            if (isTurnToNext) {
                adapter = new SimpleModeAdapter(this, items);
                listView.setAdapter(adapter);
            } else {
                if (refreshAll) {
                    adapter.notifyDataSetChanged();
                    listView.setSelection(savedPosition);
                } else {
                    // With no child views there is no offset to keep, so nothing is reloaded in
                    // this mode.
                    if (listView.getChildCount() > 0) {
                        final int index = listView.getFirstVisiblePosition();
                        final int top = listView.getChildAt(0).getTop();
                        adapter.notifyDataSetChanged();
                        listView.setSelectionFromTop(index, top);
                    }

                }
            }

        }
    }

    @Override
    public void onLoadMore() {
        try {
            if (currentPage < maxPage) {
                // Pages already fetched are served from PoiResultPageCache; only a missing page goes
                // to the search engine, and currentPage then moves when the result arrives rather
                // than here.
                final PoiResult result = PoiResultPageCache.getResult(currentPage + 1, searchKeywords);
                if ((result != null) && (result.asNormalResult() != null) && (result.asNormalResult().getPoiInfoList() != null)) {
                    currentPage += 1;
                    showPoiResult(result, true);
                } else {
                    requestPoiPage(currentPage + 1);
                }
            }
        } catch (final Exception e) {
            // The flag is cleared here so a failed attempt does not block the next pull.
            isSearching = false;
            e.printStackTrace();
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

    /**
     * Moves back one page: from the cache when the page is stored, otherwise through a new
     * request. Page 1 has nothing before it, so nothing happens there.
     */
    @Override
    public void onRefresh() {
        try {
            if (currentPage > 1) {
                final PoiResult result = PoiResultPageCache.getResult(currentPage - 1, searchKeywords);
                if ((result != null) && (result.asNormalResult() != null) && (result.asNormalResult().getPoiInfoList() != null)) {
                    currentPage -= 1;
                    // false keeps the adapter and the scroll offset instead of resetting to the
                    // top.
                    showPoiResult(result, false);
                } else {
                    requestPoiPage(currentPage - 1);
                }

            }
        } catch (final Exception e) {
            e.printStackTrace();
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

    @Override
    protected void dealSearchError(final int errorCode) {
        super.dealSearchError(errorCode);
        // Clearing the flag and stopping both spinners lets the user pull again after a failed
        // search.
        isSearching = false;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void dealSearchUpdateSuccess(final int resultType) {

        super.dealSearchUpdateSuccess(resultType);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_name_result);
        searchType = this.getIntent().getIntExtra("searchType", 0);
        cityName = this.getIntent().getStringExtra("cityName");
        cityCode = this.getIntent().getIntExtra("cityCode", 0);
        isChangeCity = this.getIntent().getBooleanExtra("isChangeCity", false);
        searchTagName = this.getIntent().getStringExtra("searchTagName");
        searchKeywords = this.getIntent().getStringExtra("searchKeywords");
        address = this.getIntent().getStringExtra("address");

        isNeedHighLight = this.getIntent().getBooleanExtra("isNeedHightLight", false);
        // These limits cap a search at 20 pages of 15 POIs, at most 300 results.
        pageSize = 15;

        maxPage = 20; //设置最大页数为20页
        isFromSearchNameInCountry = this.getIntent().getBooleanExtra("isFromSearchNameInCountry", false);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list state to -1, which onPause would otherwise leave holding this
        // screen's position and page.
        poiList = null;
        SearchListState.setPosition(-1);
        SearchListState.setPage(-1);
        super.onDestroy();

    }

    @Override
    public void onGetPoiResult(final PoiSearchRequest request, final PoiResult poiResult, final SearchStatus status) {
        // The result is handled on the UI thread by a PoiResultRunnable, since the callback may
        // arrive on another thread. The superclass handler also runs, but only for request type 1
        // or when the status is not a no-result status.
        CellSearchNameResult.this.runOnUiThread(new PoiResultRunnable(this, status, poiResult, request));
        if ((request.getRequestType() == 1) || !status.isNoResult()) {
            super.onGetPoiResult(request, poiResult, status);
        }
    }

    @Override
    protected void onPause() {
        // Saves the first visible row and the page into SearchListState; onDestroy resets both to
        // -1.
        SearchListState.setPosition(listView.getFirstVisiblePosition());
        SearchListState.setPage(currentPage);
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a flag left set by a search that did not finish before the screen was left.
        isSearching = false;
        final String title = String.format(this.getResources().getString(R.string.coll_title_name), searchTagName);
        titleText.setText(title);
        // Position and page come from PoiResultPageCache, not SearchListState, which onPause writes.
        savedPosition = PoiResultPageCache.getPosition();
        currentPage = PoiResultPageCache.getPage();
        final PoiResult result = PoiResultPageCache.getResult(currentPage, searchKeywords);
        if ((result != null) && (result.asNormalResult() != null)) {
            poiList = result.asNormalResult().getPoiInfoList();
        }
        // If the cache has no result for the page, poiList keeps its earlier value. It is null
        // only before any page was shown or after onDestroy, and in that case the screen closes
        // with a toast.
        if (poiList == null) {
            showToast("检索出现问题,请稍后重试");
            finish();
        } else {
            // Selects the row one past savedPosition.
            listView.setSelection(savedPosition + 1);
            listView.requestFocusFromTouch();

            listView.setCurrentPage((currentPage - 1) < 0 ? 0 : currentPage - 1);
            // Same rule as updatePullControls: pull-to-load requires a full page of pageSize POIs
            // below maxPage.
            if ((poiList.size() == pageSize) && (currentPage < maxPage)) {
                listView.setPullLoadEnable(true);
                setLoadMoreEnabled(true);
            } else {
                listView.setPullLoadEnable(false);
                setLoadMoreEnabled(false);
                bindScrollListener();
            }

            if (currentPage > 1) {
                listView.setPullRefreshEnable(true);
            } else {
                listView.setPullRefreshEnable(false);
            }

            buildItems(poiList);
            // refreshAll keeps the existing adapter and re-applies savedPosition after the rows
            // are rebuilt.
            refreshAdapter(false, true);

            listView.stopRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag so a search cut off by leaving the screen does not block later requests.
        isSearching = false;
    }
}
