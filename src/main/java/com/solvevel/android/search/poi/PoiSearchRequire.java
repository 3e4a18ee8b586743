/*
 * Holds every POI search parameter and turns them into one request string. Each parameter has a
 * get*Uri method that yields a query fragment, or an empty string when unset. buildRequestUri
 * joins the non-empty fragments in a fixed order after the subclass's function code. Subclasses
 * pick the function code and result parser, and publish only the accessors their search type uses
 * by overriding them as public. PoiSearch calls buildRequestUri and then getResultParser;
 * constructors may preset sort, scope, radius or paging first.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.net.URLEncoder;

/**
 * 构造请求参数的对象，包装了构建查询条件时的各种特性和规则；
 * 定义了POI服务对应的参数的设置，多种查询条件可以排列组合、灵活设置；
 * 
 */
public abstract class PoiSearchRequire {

    /**
     * SortFilter 排序附加条件,自定义了排序时的规则
     */
    public enum SortFilter {
        /**
         * The only sort option; its fragment is appended verbatim by getSortFilterUri.
         */
        DISTANCE("filter=sort_name:distance");

        String filterUri;

        private SortFilter(String filterUri) {
            this.filterUri = filterUri;
        }
    }

    protected static final String EMPTY_URI = "";

    /**
     * Read from AppConfig once, when this class is first initialized, so AppConfig must be ready
     * by then and later changes are not seen; subclass constructors fold both flags into the scope
     * value.
     */
    protected static final boolean HAS_GROUPBUY_INFO = AppConfig.getInstance().getPoiConfig()
            .hasGroupbuyInfo();

    protected static final boolean HAS_HOTEL_INFO = AppConfig.getInstance().getPoiConfig()
            .hasHotelInfo();

    /**
     * Unset fields keep Java defaults (null or 0), and each get*Uri treats those as absent, so a
     * request sends only the parameters it was given.
     */
    private String keyword;
    private int radius;
    private GeoPoint position;
    private int sourceID;
    private GeoRect rect;
    private String region;
    private int countPerPage;
    private int pageIndex;
    private int scope;
    private SortFilter sortFilter;

    /**
     * A caller-set tag that travels with the request object; buildRequestUri does not write it
     * into the request.
     */
    private int identification;

    /**
     * Skips empty fragments so no stray '&' appears; each kept fragment gets a leading '&', which
     * buildRequestUri strips from the first one.
     */
    private void appendParam(StringBuffer stringBuffer, String param) {
        if (!EMPTY_URI.equals(param)) {
            stringBuffer.append("&").append(param);
        }
    }

    /**
     * @return 构建一次查询所对应的请求URI
     */
    final String buildRequestUri() {
        // Fragments go in this fixed order, e.g. keyword cafe, radius 500 and page 1 of 10 give
        // &q=cafe&radius=500&page_num=1&page_size=10.
        StringBuffer uriBuffer = new StringBuffer();
        appendParam(uriBuffer, getKeywordUri());
        appendParam(uriBuffer, getRegionUri());
        appendParam(uriBuffer, getRadiusUri());
        appendParam(uriBuffer, getRectUri());
        appendParam(uriBuffer, getPositionUri());
        appendParam(uriBuffer, getPageUri());
        appendParam(uriBuffer, getSortFilterUri());
        appendParam(uriBuffer, getScopeUri());
        appendParam(uriBuffer, getSourceIDUri());

        // The function code is followed directly by the fragments minus the leading '&', e.g.
        // 10030010q=cafe&radius=500; a null code yields an empty string, which PoiSearch reports
        // as status 65535.
        String functionUri = getFunctionUri();
        if (functionUri == null) {
            functionUri = EMPTY_URI;
        } else {
            // The buffer is either empty or starts with '&' plus a non-empty fragment, so a length
            // above 1 means at least one parameter was added.
            if (uriBuffer.length() > 1) {
                functionUri += uriBuffer.substring(1);
            }
        }
        return functionUri;
    }

    /**
     * @return 每一页的数量
     */
    protected int getCountPerPage() {
        return countPerPage;
    }

    /**
     * @return 每个不同的查询条件特有的一段功能URI
     */
    protected abstract String getFunctionUri();

    public int getIdentification() {
        return identification;
    }

    /**
     * @return POI查询关键字，发起方提交的POI查询关键字参数
     */
    protected String getKeyword() {
        return keyword;
    }

    /**
     * @return 关键字URI，关键字为空返回空字符串
     */
    protected String getKeywordUri() {
        // Subclasses such as the category searches override this to send keyword= instead of q=.
        return TextUtils.isEmpty(keyword) ? EMPTY_URI : "q="
                + URLEncoder.encode(keyword);
    }

    /**
     * @return 当前的页码
     */
    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return 两个参数page_num,page_size组成的页码URI，如果两个参数中有一个小于等于0，返回空字符串；
     */
    protected String getPageUri() {
        // Example: pageIndex 2 and countPerPage 20 give page_num=2&page_size=20; both default to
        // 0, so paging is omitted until both are set above 0.
        return pageIndex <= 0 || countPerPage <= 0 ? EMPTY_URI
                : new StringBuffer().append("page_num=").append(pageIndex)
                        .append("&page_size=").append(countPerPage).toString();
    }

    /**
     * @return 位置，查询中心点
     */
    protected GeoPoint getPosition() {
        return position;
    }

    /**
     * @return 中心点URI，如果没有设置中心点，所返回的URI就为空
     */
    protected String getPositionUri() {
        if (position != null) {
            // Stored integer coordinates are scaled by dividing by 2560 and then by 3600, e.g.
            // 368640000 becomes 40.0; latitude comes first, and the comma is URL-encoded as %2C.
            float lat = (float) position.latitude / 2560.0f / 3600.0f;
            float lon = (float) position.longitude / 2560.0f / 3600.0f;
            StringBuffer centerUri = new StringBuffer().append("location=").append(lat)
                    .append(URLEncoder.encode(",")).append(lon);
            return centerUri.toString();
        } else {
            return "";
        }
    }

    /**
     * @return 查询半径
     */
    protected int getRadius() {
        return radius;
    }

    /**
     * @return 半径URI，半径小于等于0时返回空字符串
     */
    protected String getRadiusUri() {
        return radius > 0 ? "radius=" + radius : EMPTY_URI;
    }

    /**
     * @return 区域，限定查询的范围区域
     */
    protected GeoRect getRect() {
        return rect;
    }

    /**
     * @return 指定查询区域的URI，如果指定的区域为空，没有设置左下角 或者 右上角，返回空字符串，
     */
    protected String getRectUri() {
        if (rect != null) {
            GeoPoint rectLB = rect.getPointLB();
            GeoPoint rectRT = rect.getPointRT();
            // Both corners are required; with either missing, the rect contributes nothing.
            if (rectLB != null && rectRT != null) {
                float lbLat = (float) rectLB.latitude / 2560.0f / 3600.0f;
                float lbLon = (float) rectLB.longitude / 2560.0f / 3600.0f;
                float rtLat = (float) rectRT.latitude / 2560.0f / 3600.0f;
                float rtLon = (float) rectRT.longitude / 2560.0f / 3600.0f;
                // The order is bottom-left latitude, bottom-left longitude, top-right latitude,
                // top-right longitude, each scaled as in getPositionUri.
                StringBuffer regionUri = new StringBuffer().append("bounds=")
                        .append(lbLat).append(URLEncoder.encode(","))
                        .append(lbLon).append(URLEncoder.encode(","))
                        .append(rtLat).append(URLEncoder.encode(","))
                        .append(rtLon);
                return regionUri.toString();
            }
        }
        return EMPTY_URI;
    }

    /**
     * @return 区域，返回当前的查询所限定的区域
     */
    protected String getRegion() {
        return region;
    }

    /**
     * @return 区域参数拼接URI，区域为空返回空字符串
     */
    protected String getRegionUri() {
        // The region text is URL-encoded before it is appended.
        return TextUtils.isEmpty(region) ? EMPTY_URI : "region="
                + URLEncoder.encode(region);
    }

    /**
     * @return 每个不同的查询条针对各自的查询结果解析方法
     */
    abstract SearchResultParser getResultParser();

    /**
     * @return 范围，附加限定查询结果的类型 0:普通; 1:团购; 2:酒店; 3：酒店+团购;
     */
    protected int getScope() {
        return scope;
    }

    /**
     * @return 范围限定URI，范围小于等于0时返回空字符串
     */
    protected String getScopeUri() {
        // Only a positive scope is sent, so the default 0 for plain results adds nothing to the
        // request.
        return scope > 0 ? "scope=" + scope : EMPTY_URI;
    }

    /**
     * @return 排序附加条件，在设置查询条件时对结果排序所指定的规则
     */
    protected SortFilter getSortFilter() {
        return sortFilter;
    }

    /**
     * @return 根据指定的排序方式返回对应的URI，如果没有指定，为空，就返回空字符串
     */
    protected String getSortFilterUri() {
        // Emits the enum's stored fragment, e.g. filter=sort_name:distance for DISTANCE.
        return sortFilter != null ? sortFilter.filterUri : EMPTY_URI;
    }

    /**
     * @return 要精确查找的POI的ID号。
     */
    protected int getSourceID() {
        return sourceID;
    }

    /**
     * @return POI ID的URI，ID小于等于0时返回空字符串
     */
    protected String getSourceIDUri() {
        // Only positive IDs are sent; the default 0 means no id parameter.
        return sourceID > 0 ? "id=" + sourceID : EMPTY_URI;
    }

    /**
     * Setters are protected so each subclass decides which to publish by overriding them as
     * public; they store values as given, with no range checks.
     */
    protected void setCountPerPage(int countPerPage) {
        this.countPerPage = countPerPage;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    protected void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void setPosition(GeoPoint position) {
        this.position = position;
    }

    protected void setRadius(int radius) {
        this.radius = radius;
    }

    protected void setRect(GeoRect rect) {
        this.rect = rect;
    }

    protected void setRegion(String region) {
        this.region = region;
    }

    protected void setScope(int scope) {
        this.scope = scope;
    }

    protected void setSortFilter(SortFilter sortFilter) {
        this.sortFilter = sortFilter;
    }

    protected void setSourceID(int id) {
        this.sourceID = id;
    }
}
