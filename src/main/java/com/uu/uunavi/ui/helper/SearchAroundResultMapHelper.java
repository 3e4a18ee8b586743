/*
 * Shows a page of points of interest found around a center point on the map, with an optional
 * tappable center icon and an optional bus or walk route drawn underneath. showSearchResult
 * creates a new SearchPoiPopupHelper, lists the results, fits the map to them when nothing is
 * preselected, and redraws the route overlays that routeType selects. loadNextPage moves to
 * pageIndex + 1 by first reading the page cache keyed by page number and keyword. Only when that
 * misses and noMoreData is false does it start a background search for 15 items. applySearchResult
 * stores fresh pages in that cache and re-renders the list. getPopupStyle derives the list's
 * loading arrows from pageIndex and noMoreData, so both must be current before every showPoiList
 * call.
 */
package com.uu.uunavi.ui.helper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.RadiusAreaRequire;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.BusRouteOverlayBO;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.WalkRouteOverlayBO;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.MapStatus;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.BusRouteOrderInfo;
import com.uu.uunavi.biz.route.bo.WalkAllRouteInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.biz.route.walk.WalkRouteManager;
import com.uu.uunavi.ui.SearchAroundResultMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.SearchPoiPopupHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchAroundResultMapHelper extends MapHelper<SearchAroundResultMapActivity> {
    public boolean searching;
    /**
     * Current page number; getPopupStyle treats 1 as the first page, and loadNextPage always asks
     * for pageIndex + 1.
     */
    public int pageIndex;
    public String keyword;
    /**
     * Set when a page returns fewer than 15 items or a search fails with a non-network error; it
     * stops further network requests in loadNextPage, but cached pages are still served.
     */
    public boolean noMoreData;
    public String cachedKeyword;
    public GeoPoint centerPoint;
    public boolean showCenterIcon;
    public String centerName;
    public String centerAddress;
    /**
     * When true the list opens with no item selected (index -1) and the map is refit to show every
     * result together with centerPoint.
     */
    public boolean noSelection;
    public boolean overlayVisible;
    public int selectedIndex;
    /**
     * Chooses both the request class and the cache bucket; only 3 and 5 lead to a search or to
     * caching, and any other value makes loadNextPage do nothing.
     */
    public int searchType;
    /**
     * Replaced on every showSearchResult call; loadNextPage and applySearchResult draw through it,
     * so showSearchResult must have run first.
     */
    public SearchPoiPopupHelper popupHelper;
    public int initialPage;
    public boolean autoSearch;
    /**
     * 1 draws bus scheme schemeIndex of route routeIndex, 2 draws walk route routeIndex, and any
     * other value draws no route.
     */
    public int routeType;
    public int routeIndex;
    public int schemeIndex;
    public int mapLevel;
    /** 打开本页时带入的来源、城市、步行详情序号和电话 */
    public int sourceType;
    public String cityName;
    public int selectWalkDetailIndex;
    public String phoneNumber;
    /**
     * Origin and destination markers; replaced, not reused, each time showSearchResult draws a
     * route.
     */
    private CalcPointOverlayBO calcPointOverlay;
    private BusRouteOverlayBO busRouteOverlay;
    private WalkRouteOverlayBO walkRouteOverlay;
    private BusRouteManager busRouteManager;
    private WalkRouteManager walkRouteManager;

    /**
     * Keywords start as empty strings rather than null because keyword is used directly as a cache
     * key and a query.
     */
    public SearchAroundResultMapHelper(SearchAroundResultMapActivity activity) {
        super(activity);
        this.searching = false;
        this.keyword = "";
        this.cachedKeyword = "";
        this.noSelection = false;
        this.initialPage = 0;
        this.autoSearch = true;
        this.busRouteManager = BusRouteManager.getInstance();
        this.walkRouteManager = WalkRouteManager.getInstance();
    }

    public final void showSearchResult(final PoiNormalResult result) {
        // A null result falls back to this empty list, so the popup and the map fit always get a
        // list.
        List temp = new ArrayList();
        List results;
        if (result != null) {
            results = result.getResults();
        } else {
            results = temp;
        }
        this.popupHelper = new SearchPoiPopupHelper(this.getActivity());
        int selectIndex;
        if (this.noSelection) {
            selectIndex = -1;
        } else {
            selectIndex = this.selectedIndex;
        }
        this.popupHelper.showPoiList(results, selectIndex, this.getPopupStyle());
        if (this.noSelection) {
            // The proxy converts each PoiInfo to a GeoPoint from its latitude and longitude;
            // centerPoint is passed as well, so the fitted view also covers the search center.
            MapStatus status = this.getMapView().getStatusController().getFitStatusWithPoint(
                    results, new MapDisplayElementProxy() {
                        @Override
                        public final GeoPoint toGeoPoint(final Object o) {
                            final PoiInfo poi = (PoiInfo) o;
                            return new GeoPoint(poi.getLatitude(), poi.getLongitude());
                        }
                    }, this.centerPoint);
            this.getMapView().getStatusController().applyStatus(status);
        }
        if (this.showCenterIcon) {
            // Tapping the center icon opens a popup built only from centerName, centerAddress and
            // centerPoint: no phone, distance 0, details enabled and favorites disabled.
            this.popupHelper.showLocationIcon(this.centerPoint, this.centerName, new IconOverlayBO.IIconTapLinstener() {
                @Override
                public final void onTap(int arg0) {
                    SearchAroundResultMapHelper.this.showPopup(new NormalContentAdapter() {
                        @Override
                        public final int getDistance(final Object o) {
                            return 0;
                        }

                        @Override
                        public final String getPhone(final Object o) {
                            return null;
                        }

                        @Override
                        public final String getName(final Object o) {
                            return SearchAroundResultMapHelper.this.centerName;
                        }

                        @Override
                        public final String getAddress(final Object o) {
                            return SearchAroundResultMapHelper.this.centerAddress;
                        }

                        @Override
                        public final GeoPoint getGeoPoint(final Object o) {
                            return SearchAroundResultMapHelper.this.centerPoint;
                        }

                        @Override
                        public final boolean isDetailEnabled() {
                            return true;
                        }

                        @Override
                        public final boolean isFavoriteEnabled() {
                            return false;
                        }

                        @Override
                        public final int getPopupType() {
                            return 3;
                        }
                    }, null);
                }
            });
        }
        if (routeType == 1) {
            // Removing before adding keeps repeated showSearchResult calls from stacking duplicate
            // marker overlays; the old route overlay is removed the same way before a new one is
            // built.
            SearchAroundResultMapHelper.this.removeCalcPointOverlay();
            SearchAroundResultMapHelper.this.addCalcPointOverlay();
            if (busRouteOverlay != null) {
                getMapView().removeRouteOverlay(busRouteOverlay);
            }
            // Takes element schemeIndex of the scheme array for routeIndex, so both indices must
            // be in range for the route the manager holds.
            BusAllRouteInfo route = BusRouteManager.getAllRouteInfos(routeIndex)[schemeIndex];
            busRouteOverlay = new BusRouteOverlayBO(routeIndex, schemeIndex);
            BusRouteManager.updateHighlight(busRouteOverlay, route);
            List<BusRouteOrderInfo> allOrderList = BusRouteManager.getOrders(routeIndex, schemeIndex);
            List<GeoPoint> routePoints = BusRouteManager.getRoutePoints(routeIndex, schemeIndex);
            BusRouteManager.addRouteLinks(busRouteOverlay, allOrderList, routePoints);
            // The route is drawn highlighted once its links have been added from the order list
            // and the point list.
            busRouteOverlay.setHighlighted(true);
            getMapView().addRouteOverlay(busRouteOverlay);
        } else if (routeType == 2) {
            SearchAroundResultMapHelper.this.removeCalcPointOverlay();
            SearchAroundResultMapHelper.this.addCalcPointOverlay();
            if (walkRouteOverlay != null) {
                getMapView().removeRouteOverlay(walkRouteOverlay);
            }
            walkRouteOverlay = new WalkRouteOverlayBO(routeIndex);
            WalkAllRouteInfo routeInfo = WalkRouteManager.getRouteInfo(routeIndex);
            // The manager receives the route info together with the overlay before the points are
            // drawn onto it.
            WalkRouteManager.hideOverlayIfShort(walkRouteOverlay, routeInfo);
            List<GeoPoint> routePoints = WalkRouteManager.getRoutePoints(routeIndex);
            WalkRouteManager.drawRoute(walkRouteOverlay, routePoints);
            getMapView().addRouteOverlay(walkRouteOverlay);
        }
    }

    /**
     * Builds a new marker overlay from the manager's current calculation for the active route type
     * and appends it to the map overlays; it is only called from the routeType 1 and 2 branches.
     */
    private void addCalcPointOverlay() {
        calcPointOverlay = new CalcPointOverlayBO(getActivity());
        if (routeType == 1) {
            calcPointOverlay.setRouteType(5);
            BusRouteCalcInfo calc = busRouteManager.getCurrentCalcInfo();
            calcPointOverlay.showRoutePoints(calc.getOrigin(), calc.getDestination(),
                    calc.getOriginCity(), calc.getDestinationCity(), null);
        } else if (routeType == 2) {
            WalkRouteCalcInfo calc = walkRouteManager.getCurrentCalc();
            calcPointOverlay.showRoutePoints(calc.getOrigin(), calc.getDestination(),
                    calc.getOriginCity(), calc.getDestinationCity(), null);
        }
        getMapView().getOverlays().add(calcPointOverlay);
    }

    /**
     * The contains check makes this a no-op when no overlay was ever created or it is already
     * gone.
     */
    private void removeCalcPointOverlay() {
        if (calcPointOverlay != null && getMapView().getOverlays().contains(calcPointOverlay)) {
            getMapView().getOverlays().remove(calcPointOverlay);
        }
    }

    /**
     * Cache first, then the network. For example, on page 2 a cache hit for page 3 sets pageIndex
     * to 3 at once, while a miss sets it only when the search succeeds.
     */
    public final void loadNextPage() {
        final int nextPage = pageIndex + 1;
        PoiNormalResult cached = null;
        // search type 3: radius search, 5: category radius search
        if (searchType == 3) {
            cached = SearchResultHelper.SaveRadiusSearchResult.getResult(nextPage, keyword);
        } else if (searchType == 5) {
            cached = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(nextPage, keyword);
        }

        if (cached != null) {
            pageIndex = nextPage;
            // A cached page with fewer than 15 items is the last page, because full pages hold
            // exactly 15.
            if (cached.getResults().size() < 15) {
                noMoreData = true;
            }
            // cached = true stops applySearchResult from storing this page again and from
            // recomputing noMoreData.
            applySearchResult(cached, true);
        } else if (!noMoreData) {
            if (searchType == 3) {
                final RadiusAreaRequire radiusAreaRequire = new RadiusAreaRequire();
                radiusAreaRequire.setLocation(centerPoint);
                radiusAreaRequire.setQuery(keyword);
                radiusAreaRequire.setPage(nextPage);
                // A page size of 15 matches the short-page test that sets noMoreData.
                radiusAreaRequire.setPageSize(15);
                radiusAreaRequire.setRadius(20000);
                // The search runs on a new thread; the listener changes pageIndex, noMoreData and
                // selectedIndex and redraws the list.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SearchModule.getInstance();
                        SearchModule.searchPoi(radiusAreaRequire, new PoiSearchListener() {
                            @Override
                            public final void onResult(final int errorCode, final PoiSearchResult result) {
                                final PoiNormalResult realResult = (PoiNormalResult) result;
                                // error code 0: success, 2: network error
                                if (errorCode == 0) {
                                    // pageIndex moves to the requested page only on success, and
                                    // this happens before applySearchResult so the result is
                                    // cached under the right page.
                                    pageIndex = radiusAreaRequire.getPage();
                                    noMoreData = false;
                                    applySearchResult(realResult, false);
                                } else if (errorCode == 2) {
                                    // A network error leaves pageIndex and noMoreData unchanged,
                                    // so calling loadNextPage again retries the same page.
                                    showToastResource(R.string.net_error);
                                } else {
                                    // Any other error marks the end of the data and shows the
                                    // current cached page again with its last item selected, so
                                    // the user stays where they were.
                                    noMoreData = true;
                                    showToastResource(R.string.search_no_result);
                                    PoiNormalResult cached = null;
                                    if (searchType == 3) {
                                        cached = SearchResultHelper.SaveRadiusSearchResult.getResult(pageIndex, keyword);
                                    } else if (searchType == 5) {
                                        cached = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(pageIndex, keyword);
                                    }
                                    popupHelper.showPoiList(cached.getResults(), cached.getResults()
                                            .size() - 1, getPopupStyle());
                                    selectedIndex = cached.getResults().size() - 1;
                                }
                            }
                        });
                    }
                }).start();
            } else if (searchType == 5) {
                // Same flow as the radius branch above, but it sends a category request and uses
                // the category cache bucket.
                final CategoryRadiusAreaRequire categoryRadius = new CategoryRadiusAreaRequire();
                categoryRadius.setLocation(centerPoint);
                categoryRadius.setQuery(keyword);
                categoryRadius.setPage(nextPage);
                categoryRadius.setPageSize(15);
                categoryRadius.setRadius(20000);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SearchModule.getInstance();
                        SearchModule.searchPoi(categoryRadius, new PoiSearchListener() {
                            @Override
                            public final void onResult(final int errorCode, final PoiSearchResult result) {
                                final PoiNormalResult realResult = (PoiNormalResult) result;
                                // error code 0: success, 2: network error
                                if (errorCode == 0) {
                                    pageIndex = categoryRadius.getPage();
                                    noMoreData = false;
                                    applySearchResult(realResult, false);
                                } else if (errorCode == 2) {
                                    showToastResource(R.string.net_error);
                                } else {
                                    noMoreData = true;
                                    showToastResource(R.string.search_no_result);
                                    PoiNormalResult cached = null;
                                    if (searchType == 3) {
                                        cached = SearchResultHelper.SaveRadiusSearchResult.getResult(pageIndex, keyword);
                                    } else if (searchType == 5) {
                                        cached = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(pageIndex, keyword);
                                    }
                                    popupHelper.showPoiList(cached.getResults(), cached.getResults()
                                            .size() - 1, getPopupStyle());
                                    selectedIndex = cached.getResults().size() - 1;
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * For fresh network pages, an empty page only marks the end and is not cached. A non-empty
     * page is stored under the current pageIndex. For example, 15 items on page 2 leave noMoreData
     * false and are cached as (2, keyword), while 9 items set noMoreData.
     */
    private void applySearchResult(final PoiNormalResult rs, final boolean cached) {
        final List<PoiInfo> points = rs.getResults();
        if (!cached) {
            if (points.isEmpty()) {
                noMoreData = true;
            } else {
                if (points.size() < 15) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
                if (searchType == 3) {
                    SearchResultHelper.SaveRadiusSearchResult.putResult(pageIndex, keyword, rs);
                } else if (searchType == 5) {
                    SearchResultHelper.SaveRadiusSearchResult.putCategoryResult(pageIndex, keyword, rs);
                }
            }
        }
        // Every new page opens with its first item selected.
        popupHelper.showPoiList(points, 0, getPopupStyle());
        selectedIndex = 0;
    }

    /**
     * Four cases: page 1 with no more data gives NO_LOADING; page 1 with more gives
     * FORWARD_LOADING; a later page that is the last gives BACKWARD_LOADING; a later page with
     * more gives BOTH_LOADING.
     */
    final PopupHelper.PopupAdapterStyle getPopupStyle() {
        if (noMoreData) {
            if (pageIndex == 1) {
                return PopupHelper.PopupAdapterStyle.NO_LOADING;
            }
            return PopupHelper.PopupAdapterStyle.BACKWARD_LOADING;
        } else {
            if (pageIndex == 1) {
                return PopupHelper.PopupAdapterStyle.FORWARD_LOADING;
            }
            return PopupHelper.PopupAdapterStyle.BOTH_LOADING;
        }
    }
}
