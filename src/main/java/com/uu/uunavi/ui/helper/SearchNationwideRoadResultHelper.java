/*
 * Drives the nationwide road search screen. requestPage and requestDetail each build a request,
 * run the search on a new thread, then switch back to the activity's UI thread in the callback
 * before touching any state. Both methods share the isLoading flag, so only one request of either
 * kind runs at a time. The flag is cleared when the callback runs or when the progress dialog is
 * cancelled. A successful page is cached in SearchResultHelper.SaveNationwideRoadSearchResult,
 * turned into list rows by buildRows, and reported through the listener, while a detail result is
 * cached in the same holder before the detail activity opens.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailReqInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailResult;
import com.uu.uunavi.biz.search.bo.NationwideRoadInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadReqInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadResult;
import com.uu.uunavi.biz.search.road.NationwideRoadDetailSearch;
import com.uu.uunavi.biz.search.road.NationwideRoadSearch;
import com.uu.uunavi.ui.SearchNationwideRoadDetailActivity;
import com.uu.uunavi.ui.SearchNationwideRoadResultActivity;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国道路搜索结果处理类
 *
 */
public class SearchNationwideRoadResultHelper extends BaseHelper<SearchNationwideRoadResultActivity> {

    /**
     * Page number of the last request that returned at least one road; a failed or empty page
     * leaves it unchanged.
     */
    public int pageIndex = 1;
    public int lastPage = 0;
    /**
     * Set to the current pageIndex when a page comes back short, empty, or with an error that does
     * not return early, marking where loading stopped.
     */
    public int failedPage = 0;
    //请求关键字
    public String keyword;
    //加载标识
    public boolean isLoading;
    /**
     * Set to 1 after a successful non-empty page; no other value is written to it here.
     */
    public int searchMode;
    /**
     * True after a short page (fewer than 15 roads), or after an error on a page past the first
     * whose code is not 2; cleared on other failures.
     */
    public boolean reachedEnd;

    /** 每页条数 */
    public int pageSize = 15;

    /**
     * buildRows clears and refills this same list instead of replacing it.
     */
    public List<ListRowVO> rows = new ArrayList<ListRowVO>();

    /** 搜索结果监听接口 */
    ISearchNationwideRoadResultListener listener;

    public SearchNationwideRoadResultHelper(SearchNationwideRoadResultActivity obj) {
        super(obj);
    }

    /**
     * Optional: every callback checks for null, so leaving it unset only skips the notifications.
     */
    public final void setListener(ISearchNationwideRoadResultListener l) {
        listener = l;
    }

    /**
     * 解析数据
     */
    public final List<ListRowVO> buildRows(List<NationwideRoadInfo> roads) {

        // A null list leaves the current rows untouched rather than clearing them.
        if (roads == null) {
            return rows;
        }

        // Rows from an earlier page are dropped, so the list holds only the latest page.
        rows.clear();

        TextRowContentVO content = null;
        ListRowVO row = null;
        NationwideRoadInfo road = null;
        int size = roads.size();
        // Each road becomes one row with a single selectable, multiline text item, with the
        // keyword as hint; for example, roads A and B give two rows.
        for (int i = 0; i < size; i++) {
            road = roads.get(i);
            row = new ListRowVO();
            row.layoutResId = R.layout.search_area_road_result_item;

            content = new TextRowContentVO();
            content.viewId = R.id.area_road_name;
            content.type = 0;
            content.selectable = true;
            content.multiline = true;
            content.hint = keyword;
            content.text = road.getName();
            row.items.add(content);

            rows.add(row);
        }
        return rows;
    }


    /**
     * 请求道路数据
     */
    public final void requestPage(int page) {

        // This flag is shared with requestDetail, so while either request is in flight a second
        // call returns without doing anything.
        if (isLoading) {
            return;
        }
        isLoading = true;

        showProgressDialog();

        NationwideRoadReqInfo info = new NationwideRoadReqInfo();

        info.setEnabled(false);
        info.setKeyword(this.keyword);
        info.setPageSize(pageSize);
        // The page is requested as given; pageIndex is updated only once this page returns roads.
        info.setPageIndex(page);
        // The search runs off the UI thread, and the callback must go through runOnUiThread before
        // touching the dialog, the rows or the listener.
        new Thread(new Runnable() {

            @Override
            public void run() {

                new NationwideRoadSearch(info, new NationwideRoadSearch.INationwideRoadSearchListener() {

                    @Override
                    public void onResult(final NationwideRoadReqInfo info, final NationwideRoadResult result, final int code) {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Cleared before the listener is called, so a listener callback
                                // can start another request.
                                isLoading = false;
                                dismissProgressDialog();

                                // Errors on page 1 skip the toast and fall through to the final
                                // else. On later pages a toast is shown. Any code other than 2
                                // then sets reachedEnd and returns without calling
                                // onRoadsRefreshed, while code 2 goes on to clear reachedEnd and
                                // record failedPage. For example, code 5 on page 3 stops here, but
                                // code 2 on page 3 continues.
                                if (code != 0 && !(info.getPageIndex() == 1)) {
                                    showToastResource(R.string.search_no_result);

                                    if (code != 2) {
                                        reachedEnd = true;
                                        return;
                                    }
                                }

                                if (code == 0) {
                                    //如果列表不为空，则存储结果并刷新界面
                                    if (result != null && result.getRoads() != null && result.getRoads().size() > 0) {
                                        pageIndex = info.getPageIndex();
                                        searchMode = 1;
                                        // Cached under page and keyword, so caching a different
                                        // keyword drops the pages of the previous one.
                                        SearchResultHelper.SaveNationwideRoadSearchResult.putResult(pageIndex, keyword, result);
                                        // A page with fewer than 15 roads is treated as the last
                                        // one: 9 roads sets reachedEnd and stores the page in
                                        // failedPage, while 15 roads leaves more to load.
                                        reachedEnd = result.getRoads().size() < 15;
                                        if (reachedEnd) {
                                            failedPage = pageIndex;
                                        }

                                        // buildRows returns the same list object, so the field
                                        // keeps pointing at the refilled list.
                                        rows = buildRows(result.getRoads());

                                        if (listener != null) {
                                            listener.onRoadsLoaded(result);
                                        }
                                    } else {
                                        reachedEnd = false;
                                        failedPage = pageIndex;
                                    }
                                } else {
                                    reachedEnd = false;
                                    failedPage = pageIndex;
                                }
                                // Runs after every outcome that reaches this point, with result
                                // possibly null or empty.
                                if (listener != null) {
                                    listener.onRoadsRefreshed(result);
                                }
                            }
                        });
                    }
                }).search();
            }
        }).start();
    }

    /**
     * 请求道路详细数据
     */
    public final void requestDetail(final NationwideRoadResult result, final int pageIndex) {

        // The try covers only building the request: a null result or an index outside the road
        // list throws here, and the catch resets isLoading. Exceptions on the worker thread or in
        // the callback are not caught by it.
        try {
            if (isLoading) {
                return;
            }
            isLoading = true;

            // The parameter pageIndex shadows the field and is used as a position in the road
            // list; for example, 2 picks the third road.
            NationwideRoadInfo info = result.getRoads().get(pageIndex);
            if (info == null) {
                isLoading = false;
                return;
            }

            showProgressDialog();
            final NationwideRoadDetailReqInfo info1 = new NationwideRoadDetailReqInfo();
            info1.setRoadName(info.getName());
            // The road's code is sent as the city of the detail request.
            info1.setCity(info.getCode());
            new Thread(new Runnable() {

                @Override
                public void run() {

                    new NationwideRoadDetailSearch(info1, new NationwideRoadDetailSearch.INationwideRoadDetailSearchListener() {

                        @Override
                        public void onResult(final NationwideRoadDetailResult result, final int code) {

                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    isLoading = false;
                                    dismissProgressDialog();
                                    // On a non-zero code the dialog closes and nothing else
                                    // happens.
                                    if (code == 0) {

                                        // The old detail result is dropped before the new one is
                                        // stored, so the detail screen reads only this response.
                                        SearchResultHelper.SaveNationwideRoadSearchResult.clearDetailResult();
                                        SearchResultHelper.SaveNationwideRoadSearchResult.setDetailResult(result);

                                        // The detail screen opens only when details are present;
                                        // otherwise the result stays cached and no screen opens.
                                        if (result.getDetails() != null) {

                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), SearchNationwideRoadDetailActivity.class);
                                            // REORDER_TO_FRONT brings an existing detail activity
                                            // forward instead of stacking a new one.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            getActivity().startActivity(intent);

                                        }
                                    }

                                }

                            });
                        }
                    }).search();
                }
            }).start();

        } catch(Exception e) {
            // Unlocks the flag so a failed setup does not block later requests.
            isLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * 展示进度条
     */
    private void showProgressDialog() {
        // Passes cancelListener, so cancelling the dialog unlocks isLoading.
        showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.pleawse_wait), getActivity().getResources().getString(R.string.data_downloading), true, cancelListener);

    }

    /**
     * 进度条对话框取消监听
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        // Cancelling only clears the flag and does not stop the worker thread, so its callback can
        // still arrive after a new request has started.
        @Override
        public void onCancel(DialogInterface dialog) {
            isLoading = false;
        }
    };

    /**
     * 搜索结果监听接口
     *
     */
    public interface ISearchNationwideRoadResultListener {
        /**
         * Called only when a page returns at least one road, before onRoadsRefreshed.
         */
        public void onRoadsLoaded(NationwideRoadResult result);

        /**
         * Called after each completed page request except a non-first page that fails with a code
         * other than 2; result may be null.
         */
        public void onRoadsRefreshed(NationwideRoadResult result);
    }
}
