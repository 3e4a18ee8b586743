/*
 * Runs a paged nearby-POI search for a result screen and turns each page into list rows.
 * applyIntentExtras loads the city, keywords, search type, page and centre point, and startSearch
 * then builds a request and runs SearchModule.searchPoi on a new thread. The callback goes through
 * onSearchFinished, which moves to the UI thread, updates the paging flags, caches the page in
 * SearchResultHelper.SaveAreaSearchResult, and calls showResult to rebuild resultRows. The
 * searching flag keeps one search in flight at a time, and the listener hears about finished
 * searches and ready rows.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryCityAreaRequire;
import com.uu.search.poi.CityAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.PoiSearchRequire;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.biz.bo.LocationInfoBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.SearchAreaResultActivity;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.PublicTransitUtil;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

/**
 * 周边搜索结果页Helper
 */
public class SearchAreaResultHelper extends BaseHelper<SearchAreaResultActivity> {
    /**
     * Holds the last request built by startSearch so that cancelSearch can mark it offline; it
     * stays null until the first search of type 0 or 2.
     */
    private PoiSearchRequire currentRequest;
    /** 城市名称 */
    public String cityName;
    /** 城市Code */
    public int cityCode;
    /**
     * Built in applyIntentExtras from the integer "lat" and "lon" extras, each 0 when absent, and
     * passed as the location of every request.
     */
    private GeoPoint centerPoint;
    /** 搜索关键词 */
    public String searchKeywords;
    /**
     * Set as the hint on each result's name row in buildResultRows.
     */
    public String searchTagName;
    public int position = 0;
    /** 地址 */
    public String address;
    /** 搜索类型 */
    public int searchType;
    /**
     * Set by startSearch and cleared on the UI thread by onSearchFinished, by cancelSearch, or at
     * once for an unknown searchType; while true, new startSearch calls return doing nothing.
     */
    public boolean searching;
    /** 搜索是否已到最后一页 */
    public boolean noMoreResults;
    /** 是否修改变更过城市 */
    public boolean changeCity;
    /** 是否设置高亮显示 */
    public boolean highlightKeyword;
    // 每页结果数
    public int pageSize;
    /** 没搜索结果的页码值 */
    public int nullResultPageIndex;
    // 每次搜索 对应的页码值
    public int pageIndex;
    /** 结果列表项 */
    public List<ListRowVO> resultRows = new ArrayList<ListRowVO>();
    /** 是否显示点击周边搜索，返回的结果的参照点，在地图页显示为特殊图标 */
    public boolean showSearchCentrePoi;
    /**
     * 用户取消搜索进度框
     */
    private DialogInterface.OnCancelListener mDialogCancel = new DialogInterface.OnCancelListener() {

        // Closing the progress dialog shown by startSearch lands here and cancels the request that
        // is in flight.
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelSearch();
        }
    };
    /** 搜索结果回调接口 */
    private ISearchAreaResultListener resultListener;

    /**
     * onSearchComplete comes at the end of onSearchFinished, but not on its early returns (code 3
     * on a later page, or a null result list); onResultsReady comes only from showResult, after
     * resultRows has been rebuilt.
     */
    public interface ISearchAreaResultListener {
        public void onSearchComplete(PoiNormalResult result);

        public void onResultsReady(PoiNormalResult result);
    }

    /**
     * pageSize and nullResultPageIndex stay 0 until applyIntentExtras sets them, so the last-page
     * test in onSearchFinished needs that call first.
     */
    public SearchAreaResultHelper(SearchAreaResultActivity activity) {
        super(activity);
        searching = false;
        searchTagName = "";
        searchKeywords = "";
        cityName = "";
        pageSize = 0;
        nullResultPageIndex = 0;
    }

    /**
     * 获取启动时传递的参数
     */
    public final void applyIntentExtras(Intent intent) {
        // Missing string extras come back null and overwrite the empty defaults from the
        // constructor.
        cityName = intent.getStringExtra("cityName");
        cityCode = intent.getIntExtra("cityCode", 0);
        changeCity = intent.getBooleanExtra("isChangeCity", false);
        searchTagName = intent.getStringExtra("searchTagName");
        searchKeywords = intent.getStringExtra("searchKeywords");
        highlightKeyword = intent.getBooleanExtra("isNeedHightLight", false);
        address = intent.getStringExtra("address");
        // Pages are counted from 1, which is also the page onSearchFinished treats as the first
        // one.
        pageIndex = intent.getIntExtra("pageIndex", 1);
        position = intent.getIntExtra("position", 0);
        searchType = intent.getIntExtra("searchType", 0);
        int lat = intent.getIntExtra("lat", 0);
        int lon = intent.getIntExtra("lon", 0);
        centerPoint = new GeoPoint(lat, lon);

        showSearchCentrePoi = intent.getBooleanExtra("isShowSearchCentrePoi", false);

        // Requests always ask for 15 results, so this value makes the last-page check in
        // onSearchFinished line up with the page size actually requested.
        pageSize = 15;
        nullResultPageIndex = 20;
    }

    /**
     * 获取城市搜索基准点
     */
    public final GeoPoint getSearchCenter() {
        // With changeCity set, the chosen city's stored point is used if it is non-null and
        // isPositive; otherwise, and whenever the city was not changed,
        // LocationManager.getPoint(true) gives the point.
        AreaComponent areaComponent = null;
        // This starts at (0,0) and is overwritten by whichever source applies: the city centre,
        // or the point LocationManager gives (last fix, saved point or default point).
        GeoPoint point = new GeoPoint(0, 0);
        if (changeCity) {
            areaComponent = SrchAddrInfoProvider.findByCode(cityCode);
            if (areaComponent == null || areaComponent.getPoint() == null
                    || !areaComponent.getPoint().isPositive()) {
                point = LocationManager.getInstance().getPoint(true);
            } else {
                // Copies the coordinates into the local point rather than returning the city's own
                // GeoPoint object.
                int x = areaComponent.getPoint().latitude;
                int y = areaComponent.getPoint().longitude;
                point.latitude = x;
                point.longitude = y;
            }
        } else {
            point = LocationManager.getInstance().getPoint(true);
        }

        return point;
    }

    /**
     * 周边 当前页开启新线程去搜索
     */
    public final void startSearch(final int page) {
        // Guards against a second request while one is running, for example a page request fired
        // during a load.
        if (searching) {
            return;
        }
        searching = true;
        // The dialog is built with mDialogCancel, so a user cancel ends in cancelSearch.
        showProgressDialog(this.getActivity(),
                getActivity().getResources().getString(R.string.pleawse_wait),
                getActivity().getResources().getString(R.string.data_downloading), true,
                mDialogCancel);
        // Type 0 sends a keyword search in the city (CityAreaRequire), type 2 sends a category
        // search (CategoryCityAreaRequire), and any other type only undoes the flag and dialog set
        // above.
        if (searchType == 0) {
            final CityAreaRequire require = new CityAreaRequire();
            require.setRegion(cityName);
            require.setQuery(searchKeywords);
            require.setPage(page);
            require.setPageSize(15);
            require.setLocation(centerPoint);
            currentRequest = require;
            // The search call runs off the UI thread; its callback comes back on that worker
            // thread, which is why onSearchFinished posts its work with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
                        @Override
                        public final void onResult(int searchResultCode, PoiSearchResult result) {
                            // The result is cast to PoiNormalResult, and the request is passed
                            // along so the handler can read back which page it asked for.
                            onSearchFinished(searchResultCode, (PoiNormalResult)result, require);
                        }
                    });
                }
            }).start();
        } else if (searchType == 2) {
            final CategoryCityAreaRequire require = new CategoryCityAreaRequire();
            require.setRegion(cityName);
            require.setQuery(searchKeywords);
            require.setPage(page);
            require.setPageSize(15);
            require.setLocation(centerPoint);
            currentRequest = require;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
                        @Override
                        public final void onResult(int searchResultCode, PoiSearchResult result) {
                            onSearchFinished(searchResultCode, (PoiNormalResult)result, require);
                        }
                    });
                }
            }).start();
        } else {
            // No request is sent here, so the state is reset now; otherwise searching would stay
            // true and block every later search.
            searching = false;
            dismissProgressDialog();
        }
    }

    /**
     * 在UI线程处理搜索结果
     */
    public final void onSearchFinished(final int showErrorCode, final PoiNormalResult poiSearchResult,
                                  final PoiSearchRequire request) {
        // Every change to the flags and rows happens inside this runnable, so the UI thread is the
        // only one that writes them after a search.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                searching = false;
                dismissProgressDialog();
                // A code 3 on any page after the first means paging has run past the data: the
                // method shows a toast, sets noMoreResults and returns without telling the
                // listener. On page 1, code 3 falls through to the final else.
                if (showErrorCode != 0) {
                    if (request instanceof CityAreaRequire) {
                        if (((CityAreaRequire)request).getPage() != 1) {
                            if (showErrorCode == 3) {
                                showToastResource(R.string.search_no_result);
                                noMoreResults = true;
                                return;
                            }
                        }
                    } else if (request instanceof CategoryCityAreaRequire) {
                        if (((CategoryCityAreaRequire)request).getPage() != 1) {
                            if (showErrorCode == 3) {
                                showToastResource(R.string.search_no_result);
                                noMoreResults = true;
                                return;
                            }
                        }
                    }
                }
                if (showErrorCode == 0) {
                    if (poiSearchResult != null) {
                        if (searchType == 0) {
                            // The page number comes from the request, not from the field, so
                            // pageIndex matches the page that actually came back.
                            pageIndex = ((CityAreaRequire)request).getPage();
                            // Keyword and category pages are stored in separate slots of the
                            // shared SaveAreaSearchResult cache, each with its own page index, and
                            // the matching total is reset to 0.
                            SearchResultHelper.SaveAreaSearchResult.putResult(pageIndex, searchKeywords, poiSearchResult);
                            SearchResultHelper.SaveAreaSearchResult.pageIndex = pageIndex;
                            SearchResultHelper.SaveAreaSearchResult.areaTotal = 0;
                        } else if (searchType == 2) {
                            pageIndex = ((CategoryCityAreaRequire)request).getPage();
                            SearchResultHelper.SaveAreaSearchResult.putCategoryResult(pageIndex, searchKeywords, poiSearchResult);
                            SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = pageIndex;
                            SearchResultHelper.SaveAreaSearchResult.categoryTotal = 0;
                        }
                        // A reply with no result list is treated as the end of the data; the
                        // method returns before the listener is notified.
                        if (poiSearchResult.getResults() == null) {
                            showToastResource(R.string.search_no_result);
                            nullResultPageIndex = pageIndex;
                            noMoreResults = true;
                            return;
                        } else {
                            // Fewer rows than pageSize marks the last page: 12 results against 15
                            // set noMoreResults, while exactly 15 leaves it false so another page
                            // can be asked for.
                            boolean noData = poiSearchResult.getResults().size() < pageSize;
                            if (noData) {
                                // 搜索到的数量不够一页, 则表示已经是最后一页
                                nullResultPageIndex = pageIndex;
                                noMoreResults = true;
                            } else {
                                noMoreResults = false;
                            }
                            showResult(poiSearchResult);
                        }
                    } else {
                        // A null result with code 0 records the page but leaves noMoreResults
                        // false, so paging is not closed.
                        nullResultPageIndex = pageIndex;
                        noMoreResults = false;
                    }
                } else if (showErrorCode == 2) {
                    showToastResource(R.string.net_error);
                    nullResultPageIndex = pageIndex;
                    noMoreResults = false;
                } else if (showErrorCode == 1) {
                    showToastResource(R.string.search_no_result);
                    nullResultPageIndex = pageIndex;
                    noMoreResults = true;
                } else {
                    showToastResource(R.string.search_no_result);
                    nullResultPageIndex = pageIndex;
                    noMoreResults = false;
                }
                if (resultListener != null) {
                    resultListener.onSearchComplete(poiSearchResult);
                }
            }
        });
    }

    /**
     * 在界面中展现界面结果
     */
    public final void showResult(PoiNormalResult poiresult) {
        // 页面显示结果
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        // Copies the results into a new list before building the rows.
        result.addAll(poiresult.getResults());
        // buildResultRows fills and returns the existing resultRows list, so the field ends up
        // pointing at the same list it started with.
        resultRows = buildResultRows(result);
        if (resultListener != null) {
            resultListener.onResultsReady(poiresult);
        }
    }

    /**
     * An empty or null list skips the clear step and returns resultRows unchanged, so the rows
     * shown before stay in place.
     */
    public final List<ListRowVO> buildResultRows(List<PoiInfo> results) {
        if (results != null && results.size() > 0) {
            resultRows.clear();
            for (int i = 0; i < results.size(); i++) {
                ListRowVO row = new ListRowVO();

                row.layoutResId = R.layout.search_name_result_row;
                // 结果名字内容条目
                TextRowContentVO nameRow = new TextRowContentVO();
                nameRow.viewId = R.id.nameSearchResultName;
                nameRow.type = 0;
                nameRow.selectable = highlightKeyword;
                nameRow.hint = searchTagName;
                nameRow.multiline = true;
                // For transit POIs the name is run through PublicTransitUtil.parse; later, its
                // joinItems output takes the place of the address.
                if (PublicTransitUtil.isPublicTransitType(results.get(i).getCategory())) { // 如果是公交相关poi
                    nameRow.text = PublicTransitUtil.parse(results.get(i).getName()).name;
                } else {
                    nameRow.text = results.get(i).getName();
                }
                row.items.add(nameRow);
                
                //如果是停车场 显示停车场图标
                if(results.get(i).isParkFlag()){
                    ImageRowContentVO parkRow = new ImageRowContentVO();
                    parkRow.viewId = R.id.search_rslt_park_icon;
                    parkRow.type = 2;
                    parkRow.visible = true;
                    row.items.add(parkRow);
                }
                
                //如果是免费wifi和厕所显示图标
                if(PoiUtil.isSpecialPoi(results.get(i))){
                    ImageRowContentVO freeRow = new ImageRowContentVO();
                    freeRow.viewId = R.id.search_rslt_free_icon;
                    freeRow.type = 2;
                    freeRow.visible = true;
                    row.items.add(freeRow);
                }

                // The address row is dropped when a park price or a live parking status is shown,
                // because those take its place.
                boolean isAddressNeedAdd = true;
                ParkInfo parkInfo = results.get(i).getParkInfo();
                // A park price row is added only when the price text is non-empty.
                if (parkInfo != null && !TextUtils.isEmpty(parkInfo.getPrice())) {
                    TextRowContentVO parkPriceRow = new TextRowContentVO();
                    parkPriceRow.viewId = R.id.nameSearchResultPrice;
                    parkPriceRow.type = 0;
                    parkPriceRow.text = parkInfo.getPrice();
                    parkPriceRow.visible = true;
                    row.items.add(parkPriceRow);
                    isAddressNeedAdd = false;
                }
                if(parkInfo != null){
                    // A live status takes the address slot (nameSearchResultAddress) unless it is
                    // empty or equal to the fixed unknown-vacancy text, in which case the address
                    // is kept.
                    if (parkInfo.getRealTime() != null) {
                        String parkStatus = PoiUtil.getParkingStatusText(parkInfo.getRealTime());
                        if (!TextUtils.isEmpty(parkStatus) && !parkStatus.equals("空位：空位不详")) {
                            TextRowContentVO parkStatusRow = new TextRowContentVO();
                            parkStatusRow.viewId = R.id.nameSearchResultAddress;
                            parkStatusRow.type = 0;
                            parkStatusRow.text = parkStatus;
                            row.items.add(parkStatusRow);
                            isAddressNeedAdd = false;
                        }
                    } else{
                        // 已显示价格时补一条空的地址行
                        if (!isAddressNeedAdd){
                            TextRowContentVO parkStatusRow = new TextRowContentVO();
                            parkStatusRow.viewId = R.id.nameSearchResultAddress;
                            parkStatusRow.type = 0;
                            parkStatusRow.text = "";
                            row.items.add(parkStatusRow);
                        }
                    }
                }
                // Reached only when neither a price nor a usable parking status was added for this
                // POI.
                if (isAddressNeedAdd) {
                    // 结果条目地址
                    TextRowContentVO addressRow = new TextRowContentVO();
                    addressRow.viewId = R.id.nameSearchResultAddress;
                    addressRow.type = 0;
                    if (PublicTransitUtil.isPublicTransitType(results.get(i).getCategory())) { // 是公交
                        addressRow.text = PublicTransitUtil.parse(results.get(i).getName())
                                .joinItems();
                    } else {
                        // 非公交，取地址字段值
                        addressRow.text = results.get(i).getAddress();
                    }
                    row.items.add(addressRow);
                }
                // 结果条目距离
                TextRowContentVO distRow = new TextRowContentVO();
                distRow.viewId = R.id.nameSearchResultDist;
                distRow.type = 0;
                // Every row ends with a distance text formatted by DistanceUtil from the POI's
                // distance.
                distRow.text = DistanceUtil.formatDistance(results.get(i).getDistance());
                row.items.add(distRow);

                resultRows.add(row);
            }
        }
        return resultRows;
    }

    /**
     * 取消搜索回调方法
     */
    public final void cancelSearch() {
        // Marks the request offline with setOffline and frees the searching guard, so startSearch
        // can run again right away.
        if (currentRequest != null) {
            currentRequest.setOffline();
        }
        searching = false;
    }

    /**
     * 设置搜索结果监听器
     */
    public final void setResultListener(ISearchAreaResultListener listener) {
        // Replaces any listener set earlier; with null, searches still finish, just without
        // callbacks.
        resultListener = listener;
    }
}
