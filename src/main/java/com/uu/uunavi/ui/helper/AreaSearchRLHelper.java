/*
 * Drives the keyword, category and associative POI searches of the search home page and turns
 * their results into result-page launches and list rows. Each entry point fills a request with the
 * query, the full name of the selected region and a center from getSearchCenter, then runs
 * SearchModule on a new thread. The callbacks feed onSearchResult, which moves to the UI thread,
 * caches the result in SearchResultHelper keyed by keyword, and opens the area or nationwide
 * result page or tells the listener. The public fields keyword, tagName, searchType, searchCenter
 * and searching carry state from a request to the result handling that reads it later.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.AssociativeCityAreaRequire;
import com.uu.search.poi.CategoryCityAreaRequire;
import com.uu.search.poi.CategorySuggestRequire;
import com.uu.search.poi.CityAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.PoiSearchRequire;
import com.uu.search.poi.SuggestRequire;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PoiSuggestCity;
import com.uu.search.poi.bean.PoiSuggestGroup;
import com.uu.search.poi.bean.PoiSuggestResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.bo.LocationInfoBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.search.SearchManager;
import com.uu.uunavi.biz.search.bean.SearchTagInfo;
import com.uu.uunavi.ui.SearchAreaResultActivity;
import com.uu.uunavi.ui.SearchCitySettingsActivity;
import com.uu.uunavi.ui.SearchMainActivity;
import com.uu.uunavi.ui.SearchNationwideResultActivity;
import com.uu.uunavi.ui.SearchNationwideRoadActivity;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.PublicTransitUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

/**
 * 该辅助类封装搜索首页关键字搜索相关的方法，并支持变量的保存（将变量封装为辅助类对象的成员变量）。<br>
 * 
 */
public class AreaSearchRLHelper extends BaseHelper<SearchMainActivity> {

    
    /**
     * Callbacks the page implements to hear about search progress. onSearchBegin and
     * onSuggestReady are called from inside onSearchResult's UI-thread runnable, onCityLoaded from
     * loadCurrentCity, and onSearchSuccess from the associative-search callback.
     */
    public interface IAreaSearchHelperListener{
        /**在页面中通知搜索环比开始*/
        void onSearchBegin();
        /**城市数据载入成功，通知页面*/
        void onCityLoaded();
        /**在页面中通知联想结果准备好了*/
        void onSuggestReady();
        /**通知页面请求搜索结果*/
        void onSearchSuccess(PoiNormalResult result);
    }
    
    /** 搜索行政区 */
    public AreaComponent areaComponent;
    /**
     * Value returned by startSearch: 0 when a category search was started, 1 for a groupsearch
     * tag, -1 for a null tag or an unsupported tag type.
     */
    public int resultState = -1;
    /**
     * Guards startSearch and searchByTag against starting a second request. It is cleared by
     * finishLoading, cancelSearch, the dialog cancel listener, and the branches that start no
     * request.
     */
    public boolean searching = false;
    /**
     * True when the selected city is in a different region from the user's area, or when the
     * user's area could not be read; getSearchCenter then prefers the selected city's center
     * point.
     */
    public boolean cityChanged = false;
    /** 上次搜索的输入框中的文本 */
    public String savedKeyword = "";
    /**
     * Query of the latest request; result caching, history recording and the extras passed to
     * result pages all read it after the request returns.
     */
    public String keyword = "";
    /**
     * Label shown for the search: the typed key for keyword searches and the tag's name for tag
     * searches. It is also used as the highlight hint in result rows.
     */
    public String tagName = "";
    /**
     * Type string of the last tag: empty or "classsearch" means run a search, and the other values
     * are handled case by case in startSearch and searchByTag.
     */
    public String tagType = "";
    public List<SearchTagInfo> historyTags = new ArrayList<SearchTagInfo>();// 搜索历史
    public List<SearchTagInfo> recentTags = new ArrayList<SearchTagInfo>();// 最近使用
    /** 存放最终返回的结果用于处理绘制 */
    public List<ListRowVO> resultRows = new ArrayList<ListRowVO>();
    /**
     * POIs that getResultRows turns into list rows; when it is null or empty the rows come out
     * empty.
     */
    public List<PoiInfo> poiInfos;
    public HistoryDataResultBo historyData;
    /**
     * Copy of cityCode made at the end of each loadCurrentCity call that reaches it.
     */
    public int lastCityCode;
    /**
     * Center sent with the last area request; startAreaResultActivity passes it as the lat and lon
     * extras.
     */
    private GeoPoint searchCenter;
    public ArrayList<String> suggestCityNames = new ArrayList<String>();
    /**
     * Optional page callback; every call through it checks for null first.
     */
    private IAreaSearchHelperListener searchListener;
    
    /**
     * Set before searching so the page gets onSearchBegin, onSuggestReady and the other callbacks;
     * with no listener those notifications are skipped.
     */
    public final void setSearchListener(IAreaSearchHelperListener listener){
        searchListener = listener;
    }
    /** 记录最后城市相关信息 */
    public int cityCode = -1;
    public String cityName = "";
    public String districtName = "";
    /**
     * Text built by updateAddressLabel and passed to the area result page as "address".
     */
    public String addressLabel;
    /**当前搜索请求*/
    private PoiSearchRequire currentRequest;
    /**
     * Kind of the last request, which decides how onSearchResult caches it: 0 city keyword, 1
     * associative, 2 category in region, 6 nationwide suggest, 7 category suggest.
     */
    public int searchType = -1;
    public boolean pendingFlag = false;
    
    public AreaSearchRLHelper(SearchMainActivity context) {
        super(context);
    }

    /**
     * 查询
     * @param tag 即搜索首页list中对应的那个item
     */
    public final int startSearch(SearchTagInfo tag) {
        /*如果正在搜索，则退出*/
        if (searching) {
            // Returns the previous state unchanged, so a second tap during a search starts
            // nothing.
            return resultState;
        }
        searching = true;
        // A null tag gives -1 and clears searching without showing a toast.
        if (null != tag) {
            // The tag's distance field holds its type string here, not a distance.
            tagType = tag.getDistance();
            if (tagType != null && !"".equals(tagType)
                    && !"classsearch".equals(tagType)) {
                /*groupsearch说明是团购，暂时不做处理*/
                if ("groupsearch".equals(tagType)) {
                    // Group-buy tags return 1 and start no request.
                    resultState = 1;
                    searching = false;
                } else {/*其他类型，提示升级到最新版本*/
                    resultState = -1;
                    showToastResource(R.string.pls_update_to_lasted_ver);
                    searching = false;
                }
            } else {
                // A category tag keeps its display name in tagName and uses its address field as
                // the query.
                tagName = tag.getName();
                keyword = tag.getAddress();                
                searchType = 2;
                resultState = 0;
                // The dialog's cancel listener calls cancelSearch, so dismissing it marks
                // currentRequest offline.
                showProgressDialog();
                // 根据城市编码信息及搜索类型相关信息
                final CategoryCityAreaRequire require = new CategoryCityAreaRequire();
                require.setRegion(areaComponent.getFullName());
                require.setQuery(keyword);
                require.setPage(1);
                require.setPageSize(15);
                // The center is stored on the helper so that startAreaResultActivity can pass the
                // same point to the result page.
                searchCenter = getSearchCenter();
                require.setLocation(searchCenter);
                // Kept so cancelSearch can take this request offline.
                currentRequest = require;
                searchType = 2;
                // The search runs off the calling thread; onSearchResult moves the handling back
                // to the UI thread.
                new Thread(new Runnable() {                
                    @Override
                    public void run() { // 搜索结果的处理,信息存入相关消息中
                        SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
                            
                            @Override
                            public void onResult(int resultCode, PoiSearchResult result) {                            
                                // The cast holds as long as SearchModule answers a category area
                                // request with a PoiNormalResult. isSearchClick is true, but for
                                // searchType 2 a failure is never retried as a suggest search.
                                PoiNormalResult objResult = (PoiNormalResult)result;
                                onSearchResult(resultCode, objResult, null, true);
                            }
                        });
                    }
                    }).start();
            }
        } else {
            resultState = -1;
            searching = false;
        }
        return resultState;
    }
    /**
     * 转向国搜首页
     */
    public final void startNationwideResultActivity() {
        // Any exception during launch is printed and swallowed, so the caller gets no error.
        try {
            // 如果获取不到关键字的城市名称，则不启动国搜首页
            if (getSuggestCityName() != null && !getSuggestCityName().equals("")) {
                // A page is opened only when getSuggestCityName finds a name in the cached suggest
                // result for the current keyword and searchType.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchNationwideResultActivity.class);
                // Only keyword suggest searches (type 6) write history and ask the page to
                // highlight; category suggest (type 7) asks it to show the search center instead.
                if (6 == searchType) {
                    if (keyword != null && !"".equals(keyword)
                            && !keyword.equals(savedKeyword)) {
                        // History is written only when the keyword differs from savedKeyword, so
                        // repeating the same search adds no duplicate entry.
                        UserDataManager.recordHistory(
                                2, keyword);
                        savedKeyword = keyword;
                    }
                    intent.putExtra("isNeedHightLight", true);
                    intent.putExtra("isShowSearchCentrePoi", false);
                    intent.putExtra("pageIndex", 1);
                } else {
                    intent.putExtra("isNeedHightLight", false);
                    intent.putExtra("isShowSearchCentrePoi", true);
                }
                // The nationwide page always gets the "entire country" label as its city, whatever
                // the suggest result named.
                intent.putExtra("cityName", getActivity().getString(R.string.entire_country));
                intent.putExtra("searchType", searchType);
                intent.putExtra("isExistData", true);
                intent.putExtra("searchTagName", tagName);
                intent.putExtra("searchKeywords", keyword);
                // REORDER_TO_FRONT reuses an existing nationwide result page instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getActivity().startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 获取搜索中心点</br>
     * 1、如果切换了城市，优先使用该城市的中心点坐标，取不到时按第2条处理</br>
     * 2、依次使用定位坐标、用户设置中的坐标、默认点坐标
     * @return 搜索中心点
     */
    public final GeoPoint getSearchCenter(){
        // Starts at (0,0); each branch either overwrites both fields or replaces the object with
        // the default point.
        GeoPoint geocode = new GeoPoint(0,0);
        if(cityChanged){//切换了城市，则取城市中心点坐标
            // With a changed city the fallback order is: city center, then the location fix, then
            // the user-set point, then the default point. Without a change it is: location fix,
            // then user point, then default point.
            AreaComponent area = SrchAddrInfoProvider.findByCode(cityCode);
            GeoPoint center = (area == null) ? null : area.getPoint();
            // A center that is missing or fails isPositive falls through to the location fix, not
            // straight to the user point.
            if(null != center && center.isPositive()){
                geocode.latitude = center.latitude;
                geocode.longitude = center.longitude; 
            }else {//如果数据文件中取不到中心点，则使用首页显示的定位坐标
                LocationInfoBO locationInfo = LocationManager.getInstance().getLocationInfo();
                if(null != locationInfo){
                    // getLocationInfo holds the fix's longitude in latitude and its latitude in
                    // longitude, so the two are read crossed.
                    geocode.latitude = locationInfo.getLongitude();
                    geocode.longitude = locationInfo.getLatitude(); 
                }else{//如果定位坐标为null,则读取用户设置中的坐标
                    GeoPoint userPoint = UserSettingManager.getUserLocation();
                    if(null != userPoint && userPoint.isPositive()){
                        geocode.latitude = userPoint.latitude;
                        geocode.longitude = userPoint.longitude;
                    }else{//否则使用默认点坐标
                        // Replaces geocode outright, so the caller gets the default point object
                        // itself.
                        geocode = LocationManager.getInstance().getDefaultPoint();
                    }
                }
            }
        }else{//如果没有切换城市，则使用定位坐标
            LocationInfoBO locationInfo = LocationManager.getInstance().getLocationInfo();
            if(null != locationInfo){
                // Read crossed, the same as in the changed-city branch.
                geocode.latitude = locationInfo.getLongitude();
                geocode.longitude = locationInfo.getLatitude(); 
            }else{//如果定位坐标为null,则读取用户设置中的坐标
                GeoPoint userPoint = UserSettingManager.getUserLocation();
                if(null != userPoint && userPoint.isPositive()){
                    geocode.latitude = userPoint.latitude;
                    geocode.longitude = userPoint.longitude;
                }else{//否则使用默认点坐标
                    geocode = LocationManager.getInstance().getDefaultPoint();
                }
            }
        }
        // The result is never null from the branches above unless getDefaultPoint returns null.
        return geocode; 
    }
    /**
     * 联想查询
     * @param key 查询输入关键字
     */
    public final void searchAssociativeCity(String key) {
        // The center is computed before the region is read, but both go into the same request.
        GeoPoint geoPt = getSearchCenter();
        // 根据城市编码信息及搜索类型相关信息
        keyword = key;
        tagName = key;
        searchType = 1;
        // Associative search asks for 12 rows per page, where keyword and category searches use
        // 15.
        final AssociativeCityAreaRequire request = new AssociativeCityAreaRequire();
        request.setRegion(areaComponent.getFullName());
        request.setQuery(keyword);
        request.setPage(1);
        request.setPageSize(12);
        searchCenter = geoPt;
        request.setLocation(geoPt);
        // Stored so cancelSearch can take this request offline; the searching flag is not set
        // here, so cancelSearch skips an associative request unless another search set the flag.
        currentRequest = request;
        searchType = 1;
        // The callback below calls the listener directly and does not use onSearchResult, so there
        // is no runOnUiThread hop, no result-code check and no caching keyed by keyword.
        new Thread(new Runnable() {
            @Override
            public void run() {// 搜索结果的处理,信息存入相关消息中
                SearchModule.getInstance().searchPoi(request, new PoiSearchListener() {
                    
                    @Override
                    public void onResult(int resultCode, PoiSearchResult result) {
                        PoiNormalResult objResult = (PoiNormalResult)result;
                        // 联想结果干掉旧的，用新的替代
                        SearchResultHelper.SaveAreaSearchResult.clearSingleResult();
                        SearchResultHelper.SaveAreaSearchResult.setSingleResult(objResult);
                        // The result is passed as received; a failed search can pass a null result
                        // if the module sends one.
                        if(null != searchListener){//通知页面，得到结果
                            searchListener.onSearchSuccess(objResult);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * 获得查询结果的List
     */
    public final List<ListRowVO> getResultRows(){
        // Rebuilds the shared resultRows list in place, so a list the caller holds from an earlier
        // call changes too.
        TextRowContentVO content = null;
        // Cleared first, so a null or empty poiInfos returns an empty list.
        resultRows.clear();
        if (poiInfos != null && poiInfos.size() > 0) {
            for (int index = 0; index < poiInfos.size(); index++) {
                PoiInfo poiInfo = poiInfos.get(index);
                ListRowVO row = new ListRowVO();// 一行
                // Every row uses the same layout; optional icons and text are present only when
                // their items are added below.
                row.layoutResId = R.layout.search_name_result_row;
                /***********名称*******************/
                content = new TextRowContentVO();
                content.viewId = R.id.nameSearchResultName;
                content.type = 0;
                content.selectable = true;
                content.multiline = true;
                // The hint carries the searched text so the row can mark it in the name.
                content.hint = tagName;
                // For public-transit POIs the name is parsed, and only its name part is shown
                // here. The parsed item list is used in the address slot below.
                if (PublicTransitUtil.isPublicTransitType(poiInfo.getCategory())) {
                    content.text = PublicTransitUtil.parse(poiInfo.getName()).name;
                } else {
                    content.text = poiInfo.getName();
                }
                row.items.add(content);
                /***********距离*******************/
                content = new TextRowContentVO();
                content.viewId = R.id.nameSearchResultDist;
                content.type = 0;
                // Distance is formatted by DistanceUtil from the POI's own distance value.
                content.text = DistanceUtil.formatDistance(poiInfo.getDistance());
                row.items.add(content);
                /***********停车场图标*******************/
                if(poiInfo.isParkFlag()){
                    // The park icon is added only when the POI's park flag is set, whether or not
                    // ParkInfo is present.
                    ImageRowContentVO image = new ImageRowContentVO();
                    image.viewId = R.id.search_rslt_park_icon;
                    image.type = 2;
                    image.visible = true;
                    row.items.add(image);
                }
                /***********免费认证图标*******************/
                if(PoiUtil.isSpecialPoi(poiInfo)){
                    ImageRowContentVO image = new ImageRowContentVO();
                    image.viewId = R.id.search_rslt_free_icon;
                    image.type = 2;
                    image.visible = true;
                    row.items.add(image);
                }
                // The price and live-space rows replace the address. outOfpriority stays true only
                // while neither has been added.
                ParkInfo parkInfo = poiInfo.getParkInfo();
                // Example: a price of "5" with no realtime data adds the price, then an empty
                // address slot, and no address. With neither a price nor a status, the address is
                // shown.
                boolean outOfpriority = true;// 停车场显示优先级判断
                /***********停车场费用*****************/
                if (null != parkInfo && !TextUtils.isEmpty(parkInfo.getPrice())) {
                    // A price counts only when the string is non-empty.
                    content = new TextRowContentVO();
                    content.viewId = R.id.nameSearchResultPrice;
                    content.type = 0;
                    content.text = parkInfo.getPrice();
                    content.visible = true;
                    row.items.add(content);
                    outOfpriority = false;
                }
                /***********停车场余位*****************/
                if (null != parkInfo) {
                    // A status equal to the fixed unknown-space text is not shown, and the address
                    // falls back to the POI address unless a price was shown.
                    if (null != parkInfo.getRealTime()) {
                        String parkingStatusText = PoiUtil.getParkingStatusText(
                                parkInfo.getRealTime());
                        // Both an empty status and the fixed unknown-space placeholder are
                        // skipped, so neither takes the address slot.
                        if (!TextUtils.isEmpty(parkingStatusText)
                                && !parkingStatusText.equals("空位：空位不详")) {
                            content = new TextRowContentVO();
                            content.viewId = R.id.nameSearchResultAddress;
                            content.type = 0;
                            content.text = parkingStatusText;
                            row.items.add(content);
                            outOfpriority = false;
                        }
                    } else {
                        // With a price shown and no realtime data, an empty text fills the address
                        // slot so nothing is shown there.
                        if (!outOfpriority){//已显示停车场费用时
                            // 地址行给空字符串
                            content = new TextRowContentVO();
                            content.viewId = R.id.nameSearchResultAddress;
                            content.type = 0;
                            content.text = "";
                            row.items.add(content);
                        }
                    }
                }
                /***********地址****************/
                if(outOfpriority){//如果以上都没有数据时，才显示地址
                    //地址
                    content = new TextRowContentVO();
                    // Reached only when no price and no usable parking status were added.
                    content.viewId = R.id.nameSearchResultAddress;
                    content.type = 0;
                    // Transit POIs show the joined items parsed from their name in place of an
                    // address.
                    if (PublicTransitUtil.isPublicTransitType(poiInfo.getCategory())) {
                        content.text = PublicTransitUtil.parse(poiInfo.getName()).joinItems();
                    } else {
                        content.text = poiInfo.getAddress();
                    }
                    row.items.add(content);
                }
                // One row per POI, in the same order as poiInfos.
                resultRows.add(row);
            }
        }
        return resultRows;
    }
    /**
     * 查询
     * @param key 查询输入关键字
     * @param isCitySearch 是否是本城搜索
     */
    public final void searchKeyword(String key, boolean isCitySearch) {
        // The flag is set before validation and cleared again if the key is empty or null.
        searching = true;
        // An empty or null key shows the "please input" toast and sends no request.
        if (!"".equals(key) && null != key) {
            keyword = key;
            tagName = key;
            showProgressDialog();
            doSearch(isCitySearch,true);
        } else {
            showToastResource(R.string.please_input_s);// 提示请输入你要查询的关键字
            searching = false;
        }
    }
    
    /**
     * isCitySearch picks an area keyword search in the selected region (type 0) or a nationwide
     * suggest search (type 6). isSearchClick is carried to onSearchResult and decides between
     * opening a page and notifying the listener.
     */
    private void doSearch(boolean isCitySearch,final boolean isSearchClick){
        // Both branches store currentRequest and searchType before starting the thread, so
        // onSearchResult reads the type of the request it answers. A second call that starts
        // before the first returns would overwrite them.
        if (isCitySearch) {
         // 根据城市编码信息及搜索类型相关信息
            final CityAreaRequire request = new CityAreaRequire();
            request.setRegion(areaComponent.getFullName());
            request.setQuery(keyword);
            request.setPage(1);
            request.setPageSize(15);
            // Only the city search sends a region and center; the suggest request carries just the
            // query.
            searchCenter = getSearchCenter();
            request.setLocation(searchCenter);
            currentRequest = request;
            // Type 0 makes onSearchResult cache the result under the area keys and record history
            // when the page opens.
            searchType = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The casts in both callbacks hold as long as SearchModule answers
                    // CityAreaRequire with PoiNormalResult and SuggestRequire with
                    // PoiSuggestResult.
                    SearchModule.getInstance().searchPoi(request, new PoiSearchListener() {
                        
                        @Override
                        public void onResult(int resultCode, PoiSearchResult result) {
                            PoiNormalResult objResult = (PoiNormalResult)result;
                            onSearchResult(resultCode, objResult, null,isSearchClick);
                        }
                    });
                }
            }).start();
        } else {
            // 根据城市编码信息及搜索类型相关信息
            SuggestRequire suggest = new SuggestRequire();
            // The suggest request reuses the keyword already stored by searchKeyword or by a
            // previous request, as in the failure retry.
            suggest.setQuery(keyword);
            currentRequest = suggest;//设置当前搜索条件，方便为停止搜索
            // Type 6 makes onSearchResult cache the result as a keyword suggest and makes
            // startNationwideResultActivity record history.
            searchType = 6;
            final SuggestRequire require = suggest;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on its own thread like the city branch; the result goes through
                    // onSearchResult, which moves to the UI thread.
                    SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
                        
                        @Override
                        public void onResult(int resultCode, PoiSearchResult result) {
                            PoiSuggestResult objResult = (PoiSuggestResult)result;
                            onSearchResult(resultCode, null, objResult,isSearchClick);
                        }
                    });
                }
            }).start();
        }
    }
    /**
     *  获取搜索结果信息
     * @param resultCode 搜索结果码
     * @param normalResult 区域搜索结果
     * @param suggestResult 联想搜索结果
     * @param isSearchClick 是否搜索按钮点击
     */
    public final void onSearchResult(final int resultCode, final PoiNormalResult normalResult, final PoiSuggestResult suggestResult, final boolean isSearchClick) {
        // Everything below runs on the UI thread, so the listener calls and activity launches need
        // no locking.
        getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // onSearchBegin fires for every result code, before any caching or page launch.
                if(null != searchListener){
                    searchListener.onSearchBegin();
                }
                // Result codes: 0 success, 1 search failure, 2 network error, and anything else
                // shows "no result".
                if (0 == resultCode) {// 搜索成功
                    if (null != normalResult) {//把搜索到的数据放到缓存中
                        // Only types 0 and 2 are cached; page index 1 and a total of 0 are reset
                        // so the result page starts from its first page. Any other type still
                        // opens the page, without caching.
                        if (AreaSearchRLHelper.this.searchType == 0) {
                            SearchResultHelper.SaveAreaSearchResult.clearResults();
                            SearchResultHelper.SaveAreaSearchResult.putResult(1, keyword,normalResult);
                            SearchResultHelper.SaveAreaSearchResult.pageIndex = 1;
                            SearchResultHelper.SaveAreaSearchResult.areaTotal = 0;
                        } else if (AreaSearchRLHelper.this.searchType == 2) {
                            SearchResultHelper.SaveAreaSearchResult.clearCategoryResults();
                            SearchResultHelper.SaveAreaSearchResult.putCategoryResult(1, keyword,normalResult);
                            SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = 1;
                            SearchResultHelper.SaveAreaSearchResult.categoryTotal = 0;
                        }
                        // Any non-null normal result opens the area page, whatever isSearchClick
                        // is.
                        startAreaResultActivity();
                    } else if(null != suggestResult){
                        // Type 6 caches under the suggest keys and type 7 under the category
                        // suggest keys; type 7 also resets the category page index of the area
                        // cache.
                        if (AreaSearchRLHelper.this.searchType == 6) {
                            SearchResultHelper.SaveSuggestSearchResult.clearResults();
                            SearchResultHelper.SaveSuggestSearchResult.putResult(keyword, suggestResult);
                        } else if (AreaSearchRLHelper.this.searchType == 7) {
                            // 缓存联想关键字搜索结果
                            SearchResultHelper.SaveSuggestSearchResult.clearCategoryResults();
                            SearchResultHelper.SaveSuggestSearchResult.putCategoryResult(keyword, suggestResult);
                            SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = 1;
                        }
                        // A suggest result that came from typing only refreshes the page; one from
                        // a button press opens the nationwide page.
                        if(!isSearchClick){//当操作为是联想输入时，需通知页面刷新
                            if(null != searchListener){
                                searchListener.onSuggestReady();
                            }
                        }else{
                            startNationwideResultActivity();//当为点击了搜索按钮，则跳转到国搜页面
                        }
                    }
                } else if(1 == resultCode){//当搜索失败时
                    // A retry happens only when both results are null, the request was not a
                    // category search, and it came from a button press.
                    if(null == suggestResult){//如果联想检索结果集为null
                        // Example: a city search for "abc" that fails with code 1 and
                        // isSearchClick true calls doSearch(false,false), which sends a nationwide
                        // suggest for "abc".
                        if(AreaSearchRLHelper.this.searchType != 2 && isSearchClick){//非类别区域搜索
                            // The retry keeps the current keyword and sets searchType to 6. The
                            // retry itself passes isSearchClick=false, so a failing retry is not
                            // retried again.
                            doSearch(false,false);//改用联想搜索
                            return;
                        }
                    }
                    // Reached for failed suggest results, category failures and failures from
                    // typing.
                    showToastResource(R.string.search_no_result);
                }else if (2 == resultCode) {// 网络异常
                    // Network failures show their own toast; no retry is tried.
                    showToastResource(R.string.netErrorTip);
                }else{//无结果
                    showToastResource(R.string.search_no_result);
                }
            }
        });
    }
    
    /**
     * 获取热点搜索的城市名称
     *
     * @return 城市名称，取不到时为空字符串
     */
    private String getSuggestCityName() {
        // Reads the result cached by onSearchResult for searchType 6 or 7; any other type returns
        // "".
        PoiSuggestResult suggestResult = null;
        String cityName = "";
        // getResult is called with page 1 and the keyword, so a cached entry must exist under that
        // keyword.
        if(searchType == 6){
            suggestResult = SearchResultHelper.SaveSuggestSearchResult.getResult(1, keyword);
        }else if(searchType == 7){
            suggestResult = SearchResultHelper.SaveSuggestSearchResult.getCategoryResult(1, keyword);
        }
        if (null == suggestResult) {
            return cityName;
        }
        // Only the first group is read. Example: a first group with cities ["A","B"] gives "A"; a
        // first group with no cities named "G" gives "G"; an empty group list gives "".
        List<PoiSuggestGroup> groups = suggestResult.getGroups();
        if (groups == null || groups.size() == 0) {
            return cityName;
        }
        // A null first group ends the lookup; later groups are not tried.
        PoiSuggestGroup group = groups.get(0);
        if (group == null) {
            return cityName;
        }
        // The first city's name wins over the group's name when the city list is non-empty.
        ArrayList<PoiSuggestCity> cities = group.getCities();
        if(cities != null && cities.size() != 0){
            PoiSuggestCity city = cities.get(0);
            if(city == null){
                return cityName;
            }
            // The city name is returned as is, even if null or empty; the caller checks for both.
            return city.getName();
        }
        // Falls back to the group's own name when the group has no cities.
        if(group.getName() == null || group.getName().equals("")){
            return cityName;
        }
        return group.getName();
    }

    /**
     * 转向区域结果页面
     */
    protected final void startAreaResultActivity() {
        // Any exception, including one from a missing areaComponent or searchCenter, is printed
        // and the page is not opened.
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchAreaResultActivity.class);            
            intent.putExtra("searchTagName", tagName);
            intent.putExtra("searchKeywords", keyword);
            //区域检索中cityName字段传递的是行政区名称
            intent.putExtra("cityName", areaComponent.getFullName());
            //区域检索中cityCode字段传递的是行政区ID
            intent.putExtra("cityCode", areaComponent.getType());
            //增加isChangeCity字段，用来标识地图手动切换后的中心点坐标
            intent.putExtra("isChangeCity", cityChanged);
            //增加当前地址字段用来显示“当前位置”or“XXX中心点”
            intent.putExtra("address", addressLabel);
            // 根据搜索类型来判断点击的类型
            if (AreaSearchRLHelper.this.searchType == 0) {
                // City keyword searches record history once per distinct keyword, as in
                // startNationwideResultActivity.
                if (keyword != null && !keyword.equals(savedKeyword)) {
                    UserDataManager.recordHistory(
                            2, keyword);
                    savedKeyword = keyword;
                }
                intent.putExtra("isNeedHightLight", true);
            } else if (searchType == 2 ) {
                // For type 2 the highlight extra is set false only for class-search tags; other
                // tag types send no highlight extra.
                if (tagType == null || "".equals(tagType)
                        || "classsearch".equals(tagType)) {
                    intent.putExtra("isNeedHightLight", false);
                }
                intent.putExtra("isShowSearchCentrePoi", true);
            }
            // Every launch starts the result page on page 1 with the first item selected.
            intent.putExtra("pageIndex", 1);
            intent.putExtra("position", 0);
            // searchCenter comes from the request whose result led here.
            intent.putExtra("lat", searchCenter.latitude);
            intent.putExtra("lon", searchCenter.longitude);
            intent.putExtra("searchType", searchType);
            // CLEAR_TOP closes activities above an existing area result page so it is not stacked
            // twice.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Handles a tapped hot tag for nationwide use: class tags run a category suggest search (type
     * 7), and road, district and group tags open other pages or do nothing.
     */
    public final void searchByTag(SearchTagInfo addrInfo) {
        // searchType is set to 7 as soon as the guard passes, before the tag type is known, so
        // road and district tags also leave it at 7.
        if (!searching) {
            searching = true;
            searchType = 7;
        } else {
            return;
        }
        // A null tag only clears the searching flag.
        if (addrInfo != null) {
            // As in startSearch, the tag's distance field holds its type.
            tagType = addrInfo.getDistance();
            if (tagType == null || "".equals(tagType)
                    || "classsearch".equals(tagType)) { // 搜索
                showProgressDialog();
                keyword = addrInfo.getAddress();
                tagName = addrInfo.getName();
                // 根据城市编码信息及搜索类型相关信息
                CategorySuggestRequire allSearhc = new CategorySuggestRequire();
                // The category suggest request carries only the keyword; no region or center is
                // sent.
                allSearhc.setQuery(keyword);//热点类别也是根据关键字热点来进行国搜的
                final CategorySuggestRequire require = allSearhc;
                // The result goes to onSearchResult with isSearchClick true, so a success opens
                // the nationwide page and not the suggest refresh.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
                            
                            @Override
                            public void onResult(int resultCode, PoiSearchResult result) {
                                PoiSuggestResult objResult = (PoiSuggestResult)result;
                                onSearchResult(resultCode, null, objResult, true);
                            }
                        });
                    }
                }).start();
            } else {
                // Road search opens its page at once and clears the searching flag, since no
                // request is made.
                if ("roadsearch".equals(tagType)) { // 路线
                    // 跳到路线搜索
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchNationwideRoadActivity.class);
                    getActivity().startActivity(intent);
                    searching = false;
                } else if ("districtsearch".equals(tagType)) { // 行政区域
                    // The district data is loaded on a worker thread while the progress dialog
                    // shows; finishLoading then clears the flag and dismisses the dialog on the UI
                    // thread.
                    showProgressDialog();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The city settings page is opened only if the address data loaded;
                            // otherwise a load-failure toast is shown.
                            final boolean success = SrchAddrInfoProvider.load();
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    finishLoading();
                                    if (success) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(),
                                                SearchCitySettingsActivity.class);
                                        // The page is opened with comeFromType 5 and the location
                                        // layout hidden.
                                        intent.putExtra("comeFromType", 5);
                                        intent.putExtra("isShowLocationLayout",false);
                                        getActivity().startActivity(intent);
                                    } else {
                                        showToastResource(R.string.data_load_fail);
                                    }
                                }
                            });
                        }
                    }).start();
                } else if ("groupsearch".equals(tagType)) { // 团购，暂不处理
                    // Group tags start nothing and only release the searching flag.
                    searching = false;
                } else {
                    searching = false;
                    showToastResource(R.string.pls_update_to_lasted_ver);
                }
            }
        } else {
            searching = false;
        }
    }
    
    /**
     * 将地址中用户当前城市更新为搜索首页定位城市
     */
    public final void updateAddressLabel() {
      //title，判断当前定位城市与选择城市是否一致
        AreaComponent area = CityType.getComponent(3);
        // Stays false when either area is null, which picks the current-location label.
        boolean isOtherRegion = false;
        // The user's area from AreaManager is compared with the selected city component held by
        // CityType under key 3.
        AreaComponent userArea = AreaManager.getInstance().getUserArea();
        if(null != userArea && null != area){
            // isOtherRegion is true when the regions differ.
            // True picks the "<area> center point" label and false picks "current location". If
            // either area is null it stays false and area is never dereferenced.
            isOtherRegion = !AreaManager.getInstance().isSameRegion(userArea.getType(), area.getType());
        }
        //如果当前定位城市与用户选择城市一致，显示当前位置，否则显示用户选择城市中心点
        addressLabel = isOtherRegion ? area.getFullName()+getActivity().getString(R.string.center_point)
                : getActivity().getString(R.string.current_location);
    }
    
    /**
     * 取用户当前选中的城市信息，设置到变量中
     */
    public final void loadCurrentCity(){
        // Any exception is printed and the rest of the update is skipped, leaving the earlier
        // field values in place.
        try{
            // The component, cityCode, cityName and districtName are refreshed only when CityType
            // reports a change under key 3. areaComponent must be set before any search, since
            // every region request reads it.
            Boolean isChange = CityType.isChanged(3);
            if(isChange){//如果值被改变，则需更新缓存数据
                AreaComponent area = CityType.getComponent(3);
                if(null != area){
                    // The city component is stored before the lookups, so searches use it even if
                    // the lookups below find nothing.
                    this.areaComponent = area;
                    cityCode = area.getType();
                    //获取当前城市的公共信息
                    AreaComponent areaCity = SrchAddrInfoProvider.findByCode(UICommonUtil.normalizeCityCode(cityCode));
                    AreaComponent area2 = SrchAddrInfoProvider.findByCode(cityCode);
                    // When no area is found for the exact code, cityName keeps its previous value.
                    cityName = area2 == null ? cityName : area2.getName();
                    districtName = areaCity == null ? area.getName() : areaCity.getName();
                }
            }
            //取搜索首页定位的城市code
            AreaComponent userArea = AreaManager.getInstance().getUserArea();
            // The early return skips onCityLoaded, the lastCityCode copy and the label update.
            if(null == userArea){//当城市信息失效时，则默认当前城市已经发生了变化
                cityChanged = true;
                return;
            }
            // cityChanged is true whenever the user's region and the selected cityCode differ,
            // which makes getSearchCenter prefer the city's center.
            cityChanged = AreaManager.getInstance().isSameRegion(userArea.getType(), cityCode)?false:true;
            if(null != searchListener){
                searchListener.onCityLoaded();
            }
            // lastCityCode and addressLabel are updated after the listener is told, so
            // onCityLoaded still sees the previous label.
            lastCityCode = cityCode;
            updateAddressLabel();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Only a request started while the searching flag is set is taken offline; calling this with
     * no search running does nothing.
     */
    public final void cancelSearch(){
        // setOffline marks the stored request so the search module can stop it; the callback
        // thread may still call onSearchResult afterward.
        if (null != currentRequest && searching) {
            //中断当前搜索请求
            currentRequest.setOffline();
            searching = false;
        }
    }
    
    /**
     * The dialog is cancelable, and cancelling it runs cancelListener, which stops the current
     * request.
     */
    public final void showProgressDialog() {
        showProgressDialog(getActivity(), getActivity().getResources().getString(
                R.string.pleawse_wait),
                getActivity().getResources().getString(
                        R.string.data_downloading), true, cancelListener);
    }
    
    /**
     * The searching flag is cleared even when cancelSearch found nothing to stop, so a new search
     * can start.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Runs before the flag is cleared, because cancelSearch only acts while searching is
            // still true.
            cancelSearch();
            //设置正在搜索标记为false
            searching = false;
        }
    };

    /**
     * Called when loading ends. It clears the flag before closing the dialog, so the next tap can
     * start a search.
     */
    public final void finishLoading() {
        searching = false;
        dismissProgressDialog();
    }
    SearchManager searchManager = new SearchManager();
}
