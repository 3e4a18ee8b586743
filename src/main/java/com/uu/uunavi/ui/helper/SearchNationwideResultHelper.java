/*
 * Turns a nationwide suggestion list into display rows and, once a city is picked, runs a
 * city-wide keyword or category POI search in that city and hands the first page to the area
 * result screen. buildGroupRows reads suggestGroups, which must be filled beforehand, and rebuilds
 * rows from it. startCitySearch picks the request type from searchMode and runs it on a new
 * thread. Its listener posts back to the UI thread to close the progress dialog, store the results
 * in SearchResultHelper.SaveAreaSearchResult and start SearchAreaResultActivity. Cancelling the
 * progress dialog goes through cancelListener to cancelSearch, which acts on the request last
 * stored in searchRequire.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryCityAreaRequire;
import com.uu.search.poi.CityAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.PoiSearchRequire;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PoiSuggestCity;
import com.uu.search.poi.bean.PoiSuggestGroup;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.ui.SearchAreaResultActivity;
import com.uu.uunavi.ui.SearchNationwideResultActivity;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.RowContentVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨城的搜索提示Helper
 *
 */
public class SearchNationwideResultHelper extends BaseHelper<SearchNationwideResultActivity> {

    public boolean groupExpanded;

    public int groupIndex;

    /**
     * 搜索中标志
     */
    public boolean searching = false;

    /**
     * 结果显示的标签
     */
    public String tagName = "";

    /**
     * 搜索的关键词
     */
    public String keywords = "";

    /**
     * 是否高亮
     */
    public boolean highlight = false;

    /**
     * 来源标志
     */
    public int sourceType = -1;

    /**
     * 类别搜索当前地址
     */
    public String address = "";

    /**
     * 搜索的区域
     */
    public String cityName;

    /**
     * 结果是否显示搜索中心点<号>
     */
    public boolean showCentrePoi;

    /**
     * 中心点GeoPoint
     */
    public GeoPoint location;

    /**
     * 搜索类型
     * 0:关键字,2:类别
     */
    int searchType = -1;
    /**
     * 搜索的方式
     * 6:区域全城关键字,7:区域全城类别
     */
    public int searchMode;

    /**
     * 是否已有保存的提示结果
     */
    public boolean existData;

    /**
     * 提示结果的页码
     */
    public int pageIndex = 1;

    /**
     * 提示返回的对象
     */
    public List<PoiSuggestGroup> suggestGroups;
    /**
     * Rebuilt by buildGroupRows with one row per suggestion group, in the same order as
     * suggestGroups, so a row index can be used as a group index.
     */
    public List<ListRowVO> rows = new ArrayList<ListRowVO>();
    public ArrayList<List<ListRowVO>> rowGroups = new ArrayList<List<ListRowVO>>();

    /**
     * The request most recently built by startCitySearch; it is only assigned when searchMode is 6
     * or 7, and cancelSearch dereferences it.
     */
    private PoiSearchRequire searchRequire;

    public SearchNationwideResultHelper(SearchNationwideResultActivity activity) {
        super(activity);
    }

    /**
     * 全国分组显示，一行显示城市下的数据
     */
    public final void buildGroupRows() {
        // When suggestGroups is null nothing is cleared, so rows keeps whatever the previous build
        // produced.
        if (suggestGroups != null) {

            rows.clear();
            rowGroups.clear();
            int size = suggestGroups.size();

            // Rows are added in list order, one per group, whatever the group's city count.
            for (int index = 0; index < size; index++) {

                PoiSuggestGroup group = suggestGroups.get(index);

                // Each row carries a single text item, shown in the group_text view of the
                // nationwide_search_group_item layout.
                ListRowVO vo = new ListRowVO();

                List<RowContentVO> list = new ArrayList<RowContentVO>(2);
                vo.layoutResId = R.layout.nationwide_search_group_item;

                TextRowContentVO vo1 = new TextRowContentVO();
                vo1.viewId = R.id.group_text;
                vo1.type = 0;
                // The plain group name is the label unless the single-city case below replaces it.
                vo1.text = group.getName();

                ArrayList<PoiSuggestCity> cities = group.getCities();

                // A group with exactly one non-null city is labelled from the province_city_name
                // format string, filled with the city name first and the group name second. For
                // example, a group with the single city A becomes that template applied to (A,
                // group name). A group with zero, two or more cities, or a null city list, keeps
                // the plain group name.
                if (cities != null && cities.size() == 1) {
                    PoiSuggestCity city = cities.get(0);
                    if (city != null) {
                        vo1.text = group.getName() + city.getName();
                        vo1.text = String.format(getActivity().getString(R.string.province_city_name), city.getName(), group.getName());
                    }
                }

                list.add(vo1);

                vo.items = list;

                // The row is added only after its items list is set, so every row in rows is
                // complete.
                rows.add(vo);
            }

        }
    }

    /**
     * 开始搜索
     *
     * @param cityName
     * @param cityCode
     */
    public final void startCitySearch(final String cityName, final int cityCode) {
        // The chosen city becomes both the search region and, through getPointForAddress, the
        // centre point; location is read again on the UI thread for the lat and lon extras.
        this.cityName = cityName;
        location = getPointForAddress(this.cityName);

        // searchMode 7 builds a category request and sets searchType to 2, and searchMode 6 builds
        // a keyword request with searchType 0. Any other mode starts no search and leaves
        // searchRequire and searchType as they were.
        if (7 == searchMode) {// 区域全城类别搜索
            final CategoryCityAreaRequire request = new CategoryCityAreaRequire();
            request.setRegion(this.cityName);
            request.setQuery(keywords);
            request.setPage(1);
            // Only page 1, with 15 results, is requested; the result screen is told pageIndex 1
            // and position 0 to match.
            request.setPageSize(15);
            request.setLocation(location);
            // Storing the request before the thread starts lets cancelSearch reach it while the
            // search is still running.
            this.searchRequire = request;
            searchType = 2;

            // The search runs off the UI thread, and the listener posts all dialog, toast and
            // activity work back with runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    SearchModule.getInstance().searchPoi(request, new PoiSearchListener() {
                        @Override
                        public final void onResult(int code, PoiSearchResult result) {
                            // A null result passes through the cast unchanged and is only checked
                            // after the code test.
                            final PoiNormalResult poiResult = (PoiNormalResult) result;
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // The progress dialog is dismissed before any outcome is
                                    // examined, so it closes on success, on an empty result and on
                                    // error alike.
                                    dismissProgressDialog();
                                    try {
                                        // Code 0 with a non-empty list opens the result screen,
                                        // and code 0 with an empty list shows search_no_result.
                                        // Code 0 with a null result does nothing further. Code 2
                                        // shows net_error, and any other code shows
                                        // search_no_result.
                                        if (code == 0) {
                                            if (poiResult != null) {
                                                if (poiResult.getResults().isEmpty()) {
                                                    showToastResource(R.string.search_no_result);
                                                } else {
                                                    // searchType is the field as read when the callback
                                                    // runs; in this branch it was set to 2 just before
                                                    // the thread started.
                                                    if (searchType == 2) {
                                                        // The category store is cleared before the new page
                                                        // 1 is saved under the keywords, and the keyword
                                                        // search's total is reset to 0 alongside it.
                                                        SearchResultHelper.SaveAreaSearchResult.clearCategoryResults();
                                                        SearchResultHelper.SaveAreaSearchResult.putCategoryResult(1, keywords, poiResult);
                                                        SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = 1;
                                                        SearchResultHelper.SaveAreaSearchResult.areaTotal = 0;
                                                    } else if (searchType == 0) {
                                                        SearchResultHelper.SaveAreaSearchResult.clearResults();
                                                        SearchResultHelper.SaveAreaSearchResult.putResult(1, keywords, poiResult);
                                                        SearchResultHelper.SaveAreaSearchResult.pageIndex = 1;
                                                        SearchResultHelper.SaveAreaSearchResult.categoryTotal = 0;
                                                    }

                                                    final Intent intent = new Intent();
                                                    // These extras describe the search to the result
                                                    // screen, using keys that screen reads by name, so
                                                    // renaming a key breaks the hand-off.
                                                    intent.putExtra("searchTagName", tagName);// 只是显示

                                                    intent.putExtra("searchKeywords", keywords);

                                                    intent.putExtra("isNeedHightLight", highlight);

                                                    intent.putExtra("isShowSearchCentrePoi", showCentrePoi);// 只是显示

                                                    intent.putExtra("address", address);

                                                    // searchType tells the result screen which
                                                    // SaveAreaSearchResult store was just filled.
                                                    intent.putExtra("searchType", searchType);

                                                    intent.putExtra("sourceType", sourceType);

                                                    // The outer field is named explicitly because the
                                                    // method parameter cityName is also in scope and
                                                    // shadows it.
                                                    intent.putExtra("cityName", SearchNationwideResultHelper.this.cityName);
                                                    // cityCode is the method argument, captured as a
                                                    // final parameter by the nested runnables.
                                                    intent.putExtra("cityCode", cityCode);
                                                    // location comes from getPointForAddress; if it is
                                                    // null, the exception is caught below and no screen
                                                    // is opened.
                                                    intent.putExtra("lat", location.latitude);
                                                    intent.putExtra("lon", location.longitude);

                                                    intent.putExtra("pageIndex", 1);
                                                    intent.putExtra("position", 0);


                                                    // 传递上级页面的参数
                                                    final Intent parent = getActivity().getIntent();
                                                    // Route and place-selection context from the intent
                                                    // that opened this screen is copied through
                                                    // unchanged. Absent extras default to 0, -1 or
                                                    // typeCommon, and absent start and end names pass on
                                                    // as null.
                                                    intent.putExtra("parentSourceType", parent.getIntExtra("parentSourceType", 0));
                                                    intent.putExtra("parentAction", parent.getIntExtra("parentAction", 0));
                                                    intent.putExtra("parentDataIndex", parent.getIntExtra("parentDataIndex", -1));
                                                    intent.putExtra("placeType", parent.getIntExtra("placeType",
                                                            NaviCommonPlaceManager.typeCommon));
                                                    intent.putExtra("pointType", parent.getIntExtra("pointType", 0));
                                                    intent.putExtra("startName", parent.getStringExtra("startName"));
                                                    intent.putExtra("startLat", parent.getIntExtra("startLat", 0));
                                                    intent.putExtra("startLon", parent.getIntExtra("startLon", 0));
                                                    intent.putExtra("endName", parent.getStringExtra("endName"));
                                                    intent.putExtra("endLat", parent.getIntExtra("endLat", 0));
                                                    intent.putExtra("endLon", parent.getIntExtra("endLon", 0));

                                                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities
                                                    // above an existing SearchAreaResultActivity in the
                                                    // task, instead of stacking another copy on top.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.setClass(getActivity(), SearchAreaResultActivity.class);
                                                    getActivity().startActivity(intent);
                                                }
                                            }
                                        } else if (code == 2) {
                                            showToastResource(R.string.net_error);
                                        } else {
                                            showToastResource(R.string.search_no_result);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }).start();
        } else if (6 == searchMode) {// 区域全城关键字搜索
            // The keyword request mirrors the category one apart from its request class and
            // searchType 0.
            final CityAreaRequire request = new CityAreaRequire();
            request.setQuery(keywords);
            request.setPage(1);
            request.setLocation(location);
            request.setRegion(this.cityName);
            request.setPageSize(15);
            request.setLocation(location);
            this.searchRequire = request;
            searchType = 0;

            new Thread(new Runnable() {
                public void run() {
                    // This callback handles codes and results the same way as the category branch;
                    // only the searchType set above decides which store is filled.
                    SearchModule.getInstance().searchPoi(request, new PoiSearchListener() {
                        @Override
                        public final void onResult(int code, PoiSearchResult result) {
                            final PoiNormalResult poiResult = (PoiNormalResult) result;
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissProgressDialog();
                                    try {
                                        if (code == 0) {
                                            if (poiResult != null) {
                                                if (poiResult.getResults().isEmpty()) {
                                                    showToastResource(R.string.search_no_result);
                                                } else {
                                                    if (searchType == 2) {
                                                        // 清空我的最新搜索结果
                                                        SearchResultHelper.SaveAreaSearchResult.clearCategoryResults();
                                                        SearchResultHelper.SaveAreaSearchResult.putCategoryResult(1, keywords, poiResult);
                                                        SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = 1;
                                                        SearchResultHelper.SaveAreaSearchResult.areaTotal = 0;
                                                    } else if (searchType == 0) {
                                                        // 清空我的最新搜索结果
                                                        SearchResultHelper.SaveAreaSearchResult.clearResults();
                                                        SearchResultHelper.SaveAreaSearchResult.putResult(1, keywords, poiResult);
                                                        SearchResultHelper.SaveAreaSearchResult.pageIndex = 1;
                                                        SearchResultHelper.SaveAreaSearchResult.categoryTotal = 0;
                                                    }

                                                    final Intent intent = new Intent();
                                                    intent.putExtra("searchTagName", tagName);// 只是显示

                                                    intent.putExtra("searchKeywords", keywords);

                                                    intent.putExtra("isNeedHightLight", highlight);

                                                    intent.putExtra("isShowSearchCentrePoi", showCentrePoi);// 只是显示

                                                    intent.putExtra("address", address);

                                                    intent.putExtra("searchType", searchType);

                                                    intent.putExtra("sourceType", sourceType);

                                                    // 区域全城搜索时传值
                                                    intent.putExtra("cityName", SearchNationwideResultHelper.this.cityName);
                                                    intent.putExtra("cityCode", cityCode);

                                                    intent.putExtra("lat", location.latitude);
                                                    intent.putExtra("lon", location.longitude);

                                                    intent.putExtra("pageIndex", 1);
                                                    intent.putExtra("position", 0);

                                                    // 传递上级页面的参数
                                                    final Intent parent = getActivity().getIntent();
                                                    intent.putExtra("parentSourceType", parent.getIntExtra("parentSourceType", 0));
                                                    intent.putExtra("parentAction", parent.getIntExtra("parentAction", 0));
                                                    intent.putExtra("parentDataIndex", parent.getIntExtra("parentDataIndex", -1));
                                                    intent.putExtra("placeType", parent.getIntExtra("placeType",
                                                            NaviCommonPlaceManager.typeCommon));
                                                    intent.putExtra("pointType", parent.getIntExtra("pointType", 0));
                                                    intent.putExtra("startName", parent.getStringExtra("startName"));
                                                    intent.putExtra("startLat", parent.getIntExtra("startLat", 0));
                                                    intent.putExtra("startLon", parent.getIntExtra("startLon", 0));
                                                    intent.putExtra("endName", parent.getStringExtra("endName"));
                                                    intent.putExtra("endLat", parent.getIntExtra("endLat", 0));
                                                    intent.putExtra("endLon", parent.getIntExtra("endLon", 0));

                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.setClass(getActivity(), SearchAreaResultActivity.class);
                                                    getActivity().startActivity(intent);
                                                }
                                            }
                                        } else if (code == 2) {
                                            showToastResource(R.string.net_error);
                                        } else {
                                            showToastResource(R.string.search_no_result);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The cancel listener. 搜索中的取消按钮的点击监听器
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        // Runs when the progress dialog built by showProgressDialog is cancelled.
        @Override
        public void onCancel(DialogInterface arg0) {
            cancelSearch();
            searching = false;
        }
    };

    /**
     * Cancel search. 取消此次搜索
     */
    public final void cancelSearch() {
        // searchRequire is dereferenced directly, so this must only run after startCitySearch has
        // stored a request. Only the offline mark is set; the search thread itself is not
        // interrupted here.
        searchRequire.setOffline();
        searching = false;
    }

    /**
     * 搜索失败：关闭进度框并提示重试
     */
    public static void showSearchError() {
        // Static so it can be called without a helper instance. The toast uses the application
        // context and is skipped while that context is not set.
        dismissProgressDialog();
        if (NormandyApplication.appContext != null) {
            Toast.makeText(NormandyApplication.appContext, R.string.search_err_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * cancelListener is passed with the dialog, so cancelling it routes to cancelSearch.
     */
    public final void showProgressDialog() {
        showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.pleawse_wait), getActivity().getResources().getString(
                R.string.data_downloading), true, cancelListener);
    }
}
