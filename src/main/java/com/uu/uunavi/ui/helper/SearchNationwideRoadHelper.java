/*
 * Drives the nationwide road-name search. searchRoad passes a typed name to requestRoads, whose
 * enabled flag chooses between a fuzzy lookup and a full lookup. The fuzzy lookup fills suggestion
 * rows and notifies resultListener; the full lookup stores the results and opens
 * SearchNationwideRoadResultActivity. showRoadDetail maps a row position into roadInfos, requests
 * that road's details by its code and opens SearchNationwideRoadDetailActivity. The searching flag
 * blocks overlapping searchRoad and showRoadDetail calls until resetSearch, the dialog's cancel
 * listener or an empty name clears it. Both lookups run on new threads and post their handling to
 * the UI thread, and lastSavedName stops the same name being recorded twice in a row.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailReqInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailResult;
import com.uu.uunavi.biz.search.bo.NationwideRoadInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadReqInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadResult;
import com.uu.uunavi.biz.search.road.NationwideRoadDetailSearch;
import com.uu.uunavi.biz.search.road.NationwideRoadSearch;
import com.uu.uunavi.ui.SearchNationwideRoadActivity;
import com.uu.uunavi.ui.SearchNationwideRoadDetailActivity;
import com.uu.uunavi.ui.SearchNationwideRoadResultActivity;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

public class SearchNationwideRoadHelper extends BaseHelper<SearchNationwideRoadActivity> {

    /**
     * 搜索中标志
     */
    public boolean searching;
    /**
     * 搜索的关键词
     */
    public String roadName;
    public HistoryDataResultBo historyData;
    public List<ListRowVO> rows = new ArrayList<ListRowVO>();
    /**
     * Set only by the fuzzy lookup. showRoadDetail indexes it by row position, which lines up
     * because rows is built from the same list in the same order.
     */
    public List<NationwideRoadInfo> roadInfos;
    public ArrayList<String> historyNames = new ArrayList<String>();

    /**
     * The last name written to history by the full lookup or by showRoadDetail; a name equal to it
     * is not recorded again.
     */
    String lastSavedName;
    /**
     * Called after every fuzzy lookup with code 0, even when the result is null, so a listener
     * must accept null.
     */
    ISearchNationwideRoadResultListener resultListener;

    public SearchNationwideRoadHelper(SearchNationwideRoadActivity activity) {
        super(activity);
    }

    public final void setResultListener(ISearchNationwideRoadResultListener listener) {
        resultListener = listener;
    }

    /**
     * startSearch 搜索道路
     *
     * @param name
     */
    public final void searchRoad(final String name) {
        // A call made while searching is true is ignored entirely, including its new name.
        if (!searching) {
            searching = true;
            roadName = name;
            // A null or empty name shows please_input_s and releases the flag at once, because no
            // request will be sent to clear it.
            if (roadName == null || "".equals(roadName)) {
                showToastResource(R.string.please_input_s);
                searching = false;
            } else {
                showProgressDialog();
                // false selects the full lookup, whose callback calls resetSearch to close this
                // dialog and clear searching.
                requestRoads(false);
            }
        }
    }

    public final void requestRoads(final boolean requestRoads) {
        final NationwideRoadReqInfo request = new NationwideRoadReqInfo();
        // The enabled flag is read back from the request in the callback to tell the two lookups
        // apart. The fuzzy one asks for 12 rows and the full one for 15, both from page 1.
        request.setEnabled(requestRoads);
        request.setPageIndex(1);
        request.setPageSize(requestRoads ? 12 : 15);
        // The keyword is fixed when the request is built, but the full-lookup callback reads the
        // roadName field again when it stores and records the result.
        request.setKeyword(roadName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NationwideRoadSearch search = new NationwideRoadSearch(request,
                        new NationwideRoadSearch.INationwideRoadSearchListener() {

                            @Override
                            public void onResult(final NationwideRoadReqInfo request,
                                                 final NationwideRoadResult result, final int resultCode) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // In the fuzzy branch only code 0 is acted on; other codes
                                        // leave rows, the dialog and searching unchanged.
                                        if (request.getEnabled()) {// 第一步：模糊关键字请求
                                            if (resultCode == 0) {

                                                if (result != null) {
                                                    roadInfos = result.getRoads();
                                                    List<NationwideRoadInfo> infos = result.getRoads();

                                                    // rows is cleared whenever the result is non-null,
                                                    // so a result with a null or empty road list leaves
                                                    // the list empty; a null result leaves rows
                                                    // untouched.
                                                    rows.clear();

                                                    if (infos != null) {
                                                        final int size = infos.size();
                                                        if (size > 0) {

                                                            for (int index = 0; index < size; index++) {

                                                                NationwideRoadInfo info = infos.get(index);
                                                                ListRowVO vo = new ListRowVO();
                                                                vo.layoutResId = R.layout.search_area_road_result_item;

                                                                TextRowContentVO vo1 = new TextRowContentVO();
                                                                vo1.viewId = R.id.area_road_name;
                                                                vo1.type = 0;
                                                                vo1.selectable = true;
                                                                vo1.hint = roadName;
                                                                vo1.multiline = true;
                                                                vo1.text = info.getName();
                                                                // The text item is appended to vo.items rather than
                                                                // to a new list, so this relies on ListRowVO
                                                                // supplying that list.
                                                                vo.items.add(vo1);

                                                                rows.add(vo);
                                                            }
                                                        }
                                                    }
                                                }

                                                if (resultListener != null) {
                                                    resultListener.onResult(result);
                                                }
                                            }
                                        } else {// 第二步：按名字详细请求
                                            // The full lookup closes the dialog and clears
                                            // searching before checking the code, so every outcome
                                            // frees the next search.
                                            resetSearch();
                                            if (resultCode == 0) {
                                                // The stored results are replaced with page 1 under
                                                // roadName, even when the result is null or has no
                                                // roads.
                                                SearchResultHelper.SaveNationwideRoadSearchResult.clearResults();

                                                SearchResultHelper.SaveNationwideRoadSearchResult.putResult(1, roadName, result);
                                                // A null road list is treated like an empty one.
                                                if (result != null && result.getRoads() != null && result.getRoads().size() > 0) {
                                                    String name = roadName;
                                                    // 搜索历史优化：搜索结果历史记录只记搜索到结果的关键词。
                                                    if ((name != null && !name.equals("") && !name.equals(lastSavedName))) {
                                                        // History is written only for a non-empty name that
                                                        // differs from lastSavedName, so repeating the same
                                                        // search records it once.
                                                        UserDataManager.recordHistory(2048, name);
                                                        lastSavedName = roadName;
                                                    }

                                                    final Intent i = new Intent();
                                                    i.putExtra("nationwideRoadName", roadName);// 关键字
                                                    i.putExtra("pageIndex", 1);
                                                    i.setClass(getActivity(), SearchNationwideRoadResultActivity.class);
                                                    // REORDER_TO_FRONT brings an existing result
                                                    // activity forward instead of creating a second one.
                                                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                    getActivity().startActivity(i);
                                                }
                                            } else if (resultCode == 2) {
                                                showToastResource(R.string.search_no_result);
                                            } else if (resultCode == 1) {
                                                showToastResource(R.string.net_error);
                                            } else {
                                                showToastResource(R.string.search_err_try_again);
                                            }
                                        }

                                    }
                                });

                            }
                        });
                search.search();
            }
        }).start();
    }

    /**
     * showRoadDetail 搜索路名结果
     *
     * @param position
     */
    public final void showRoadDetail(final int position) {
        // The try covers only the setup on the calling thread; an exception there, such as a
        // position outside roadInfos or a null list, is printed and searching is released.
        try {
            if (!searching) {
                searching = true;
                // History is written on the UI thread pool, while lastSavedName is updated here at
                // once, so a quick second call does not queue the same name again.
                if (ValueUtil.isNotBlank(roadName)
                        && !roadName.equals(lastSavedName)) {
                    final String data = roadName;
                    UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable() {
                        @Override
                        public void run() {
                            UserDataManager.recordHistory(2048, data);
                        }
                    });
                    lastSavedName = roadName;
                }
                showProgressDialog();
                // The chosen road's name and its code, passed as the city, make up the detail
                // request.
                NationwideRoadInfo info = roadInfos.get(position);
                final NationwideRoadDetailReqInfo detailInfo = new NationwideRoadDetailReqInfo();
                detailInfo.setRoadName(info.getName());
                detailInfo.setCity(info.getCode());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NationwideRoadDetailSearch detailSearch = new NationwideRoadDetailSearch(
                                detailInfo,
                                new NationwideRoadDetailSearch.INationwideRoadDetailSearchListener() {

                                    @Override
                                    public void onResult(final NationwideRoadDetailResult result,
                                                         final int resultCode) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                // resetSearch runs first so the dialog closes and
                                                // searching clears for every result code; only code
                                                // 0 stores anything.
                                                resetSearch();
                                                if (resultCode == 0) {
                                                    // With code 0 the stored detail is always replaced,
                                                    // and result is dereferenced, so it must be
                                                    // non-null. The detail activity is opened only when
                                                    // getDetails is non-null.
                                                    SearchResultHelper.SaveNationwideRoadSearchResult.clearDetailResult();
                                                    SearchResultHelper.SaveNationwideRoadSearchResult.setDetailResult(result);
                                                    if (result.getDetails() != null) {
                                                        final Intent i = new Intent();
                                                        i.setClass(getActivity(), SearchNationwideRoadDetailActivity.class);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        getActivity().startActivity(i);
                                                    }
                                                }

                                            }
                                        });

                                    }
                                });
                        detailSearch.search();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            searching = false;
        }
    }

    /**
     * Receives the fuzzy lookup result on the UI thread, after rows has been rebuilt from it.
     */
    public static interface ISearchNationwideRoadResultListener {

        public void onResult(NationwideRoadResult result);
    }

    /**
     * The cancel listener. 搜索中的取消按钮的点击监听器
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface arg0) {
            // Cancelling only clears the flag; the running lookup still completes and its callback
            // still runs.
            searching = false;
        }
    };

    /**
     * Passing cancelListener means cancelling the dialog frees searching for the next call.
     */
    private void showProgressDialog() {
        showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.pleawse_wait), getActivity().getResources().getString(
                R.string.data_downloading), true, cancelListener);
    }

    /**
     * Reset search.
     */
    public final void resetSearch() {
        // Used by both lookup callbacks on the UI thread; it leaves rows and the stored results
        // untouched.
        searching = false;
        dismissProgressDialog();
    }

}
