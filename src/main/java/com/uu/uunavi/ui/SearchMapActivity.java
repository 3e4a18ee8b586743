/*
 * Shows one page of cached POI search results on the map as numbered markers, with a swipeable
 * popup of bubbles below, and keeps the highlighted marker in step with the selected bubble. Page
 * lists come from SearchCache.PoiResultCache keyed by page number. Swiping onto an extra page at
 * either end of the popup moves currentPage by one, and either rebuilds from the cache or starts a
 * POI search whose callback, onPoiSearched, caches the page and rebuilds. markers and poiList
 * share indices, and selectedIndex always names the marker drawn with the highlight icon. When
 * fromType is 2, a centre marker at lat/lon is shown and included when the camera fits the
 * results.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

public class SearchMapActivity extends BaseMapActivity implements
        View.OnClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener,
        LocationCallback {

    /**
     * Page count taken from the launch intent and later from each successful search;
     * showResultPopup uses it to decide whether a trailing extra page exists.
     */
    private int totalPages;
    private int currentPage = 1;
    /**
     * previousPage and previousIndex are saved before every page change so that an empty or failed
     * search can put currentPage and selectedIndex back.
     */
    private int previousPage = 1;
    private int previousIndex;
    private String keyword;
    private String searchType;
    private int selectedIndex;
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * With showAll set, the camera is fitted to all markers once, on the first camera-change
     * finish; cameraFitPending then drops to false.
     */
    private boolean showAll;
    private boolean cameraFitPending = true;
    private Marker searchCenterMarker;
    /**
     * Search centre read from the intent, 0 when absent; used for the centre marker and for nearby
     * searches.
     */
    private double lon;
    private double lat;
    /**
     * The value 2 selects the nearby-search path and the centre marker.
     */
    private int fromType;
    /**
     * The first highlight zooms to level 15; later ones keep the current zoom.
     */
    private boolean firstSelect = true;

    private BubbleDataSet<PoiSelection> poiList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search_map_layout);
        readIntentExtras();
        initTitleBar();

        // The list for currentPage must already be cached; SearchResultActivity puts it under
        // currentPage just before starting this screen.
        ArrayList<PoiSelection> list = SearchCache.PoiResultCache.getPoiResults().get(currentPage);
        poiList = new BubbleDataSet<>(list);
        showResultPopup();

        // Marker i is built from item i, so markers and poiList share indices; highlightMarker
        // and onMarkerClick rely on that match.
        addResultMarkers();

        showPopupView();
        // Reserves 150 dp at the bottom for the popup; the same height is restored after every
        // bubble fragment is hidden.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        getMap().setOnMarkerClickListener(this);
        // Location fixes come back through onLocationUpdate and onLocationSelected.
        setLocationCallback(this);

        // 添加中心点
        if (fromType == 2) {
            addCenterMarker();
        }
    }

    /**
     * The centre marker is kept in its own field, not in markers, so it gets no number, is not
     * removed by clearResultMarkers, and never matches a result in onMarkerClick.
     */
    private void addCenterMarker() {
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.search_center_icon));
        searchCenterMarker = getMap().addMarker(markerOption);
        searchCenterMarker.setPosition(new LatLng(lat, lon));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen as the marker listener, then destroys the result markers.
        getMap().setOnMarkerClickListener(null);
        clearResultMarkers();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // Fits only once, so later camera moves, such as highlightMarker's animation, do not snap
        // the view back to all results.
        if (showAll && cameraFitPending) {
            fitResultMarkers();
            cameraFitPending = false;
        }
    }

    /**
     * 调整镜头以显示全部标记
     */
    private void fitResultMarkers() {
        // Bounds cover every result marker, plus the centre point on the nearby path; the 10
        // passed to newLatLngBounds is the padding.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }

        // 添加中心点
        if (fromType == 2) {
            builder.include(new LatLng(lat, lon));
        }
        LatLngBounds bounds = builder.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    /**
     * 初始化title布局
     */
    private void initTitleBar() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title_layout);
        title.findViewById(R.id.common_title_back).setOnClickListener(this);

        TextView textView = (TextView) title
                .findViewById(R.id.common_title_name);
        textView.setText("搜索：" + keyword);

        ImageButton rightIconBtn = (ImageButton) title.findViewById(R.id.common_title_right_btn);
        rightIconBtn.setImageResource(R.drawable.title_home);
        rightIconBtn.setVisibility(View.VISIBLE);
        rightIconBtn.setOnClickListener(this);
    }

    /**
     * 读取启动参数
     */
    private void readIntentExtras() {
        // Keys and defaults here must match what SearchResultActivity puts. currentPage defaults
        // to 1 and the selected position defaults to 0.
        totalPages = getIntent().getIntExtra("totle_page", 0);
        selectedIndex = getIntent().getIntExtra("position", 0);
        currentPage = getIntent().getIntExtra("currentPage", 1);
        keyword = getIntent().getStringExtra("keyword");
        showAll = getIntent().getBooleanExtra("showAll", false);
        searchType = getIntent().getStringExtra("searchType");
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
    }

    /**
     * Numbers are 1-based, so item 0 gets an icon labelled 1 on openmap_bg. Each marker is
     * appended in item order, which keeps markers index-aligned with poiList.
     */
    private void addResultMarkers() {
        // 设置图标
        for (int i = 0; i < poiList.getItems().size(); i++) {
            Bitmap b = BitmapUtil.createNumberedBitmap(this, i + 1, R.drawable.openmap_bg);
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(b));
            Marker marker = aMap.addMarker(markerOptions);
            marker.setPosition(GeoUtils.toLatLng(poiList.getItems().get(i).getPoiItem().getLatLonPoint()));
            markers.add(marker);
        }
    }

    /**
     * Destroys each marker, then empties the list, so the next addResultMarkers starts again at
     * index 0.
     */
    private void clearResultMarkers() {
        for (Marker markerDescriptor : markers) {
            markerDescriptor.destroy();
        }

        markers.clear();
    }

    /**
     * A new adapter is built on every call over the current poiList. The leading extra page exists
     * only when currentPage > 0, and the trailing one only when currentPage < totalPages - 1. For
     * example, with currentPage 2 and totalPages 3 there is a leading page but no trailing one.
     */
    private void showResultPopup() {

        ExtraPageAdapter<PoiSelection> pageAdapter = new ExtraPageAdapter<PoiSelection>(
                poiList, currentPage > 0, currentPage >= 0 && currentPage < totalPages - 1) {

            @Override
            public View createExtraView(boolean leading, ViewGroup container) {
                SingleBubbleBinding binding = DataBindingUtil
                        .inflate(LayoutInflater.from(SearchMapActivity.this), R.layout.fragment_single_bubble, container, false);
                ControlVm vm = new ControlVm();
                vm.enabled.set(false);
                vm.visible.set(false);
                vm.selected.set(true);
                vm.checked.set(true);
                vm.editable.set(false);
                vm.expanded.set(false);
                binding.setViewModel(vm);
                return binding.getRoot();
            }

            @Override
            public View createItemView(int index, ViewGroup container) {
                SingleBubbleBinding binding = DataBindingUtil
                        .inflate(LayoutInflater.from(SearchMapActivity.this), R.layout.fragment_single_bubble, container, false);
                // An index past the end of poiList yields the inflated bubble with no view model
                // or listener bound.
                if (index < poiList.size()) {
                    PoiItem poiItem = poiList.get(index).getPoiItem();
                    ControlVm vm = new ControlVm();
                    // The label number matches the marker number: index 3 shows "4." followed by
                    // the title.
                    vm.label.set((index + 1) + "." + poiItem.getTitle());
                    // City, district and snippet are joined with no separator.
                    vm.hint.set(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                    vm.enabled.set(true);
                    vm.visible.set(false);
                    vm.selected.set(false);
                    vm.editable.set(false);
                    vm.expanded.set(true);
                    vm.checked.set(true);
                    vm.loading.set(true);
                    binding.setViewModel(vm);

                    PoiBubbleListener listener = new PoiBubbleListener(vm);
                    listener.setContext(SearchMapActivity.this);
                    listener.setPoiItem(poiItem);
                    binding.setBubble(listener);
                }

                return binding.getRoot();
            }

            @Override
            public void onItemSelected(int position) {
                super.onItemSelected(position);
                // Must run before selectedIndex is updated, since highlightMarker restores the
                // old marker through the old selectedIndex.
                highlightMarker(position);
                selectedIndex = position;
            }

            @Override
            public void onLeadingChanged(boolean leading) {
                super.onLeadingChanged(leading);
                previousPage = currentPage;
                previousIndex = selectedIndex;
                // A true flag advances to the next page and selects its first item.
                if (leading) {
                    selectedIndex = 0;
                    currentPage++;
                    if (ValueUtil.isNotEmptyList(SearchCache.PoiResultCache.getPoiResults().get(currentPage))) {
                        ArrayList<PoiSelection> list = SearchCache.PoiResultCache.getPoiResults().get(currentPage);
                        poiList = new BubbleDataSet<>(list);
                        clearResultMarkers();
                        addResultMarkers();
                        showResultPopup();
                    } else {
                        PoiSearcher poiSearcher = new PoiSearcher();
                        if (2 == fromType) {
                            poiSearcher.searchPoiNearby("", searchType, "", currentPage, 15,
                                    new LatLonPoint(lat, lon), 20000, true, true, SearchMapActivity.this, SearchMapActivity.this);
                        } else {
                            // getLastLocation() must return a location here; the city code comes from
                            // it.
                            poiSearcher.searchPoi(keyword, "", getLastLocation().getCityCode(), currentPage, 15,
                                    SearchMapActivity.this, SearchMapActivity.this);
                        }
                    }
                } else {
                    // Going back selects index 14, the last item of a page of 15, the page size
                    // both searches request.
                    selectedIndex = 14;
                    currentPage--;
                    if (ValueUtil.isNotEmptyList(SearchCache.PoiResultCache.getPoiResults().get(currentPage))) {
                        ArrayList<PoiSelection> list = SearchCache.PoiResultCache.getPoiResults().get(currentPage);
                        poiList = new BubbleDataSet<>(list);
                        clearResultMarkers();
                        addResultMarkers();
                        showResultPopup();
                    } else {
                        PoiSearcher poiSearcher = new PoiSearcher();
                        if (2 == fromType) {
                            poiSearcher.searchPoiNearby("", searchType, "", currentPage, 15,
                                    new LatLonPoint(lat, lon), 20000, true, true, SearchMapActivity.this, SearchMapActivity.this);
                        } else {
                            poiSearcher.searchPoi(keyword, "", getLastLocation().getCityCode(), currentPage, 15,
                                    SearchMapActivity.this, SearchMapActivity.this);
                        }
                    }
                }
            }

        };

        // Opens the popup at selectedIndex, which is how onMarkerClick and page changes choose the
        // shown bubble.
        showPopup(pageAdapter, selectedIndex);
    }

    @Override
    public void onClick(View v) {
        // The back button closes only this screen; the home button calls clearAppState from the
        // base class.
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i1 = 0; i1 < markers.size(); i1++) {
            if (marker.equals(markers.get(i1))) {
                highlightMarker(i1);
                selectedIndex = i1;
                // Rebuilds the popup so it opens on the new selectedIndex, then hides the other
                // bubble fragments that could cover it.
                showResultPopup();
                hideMarker();
                hideBubbleFragment("poiClickFragment");
                hideBubbleFragment("mapLongClickFragment");
                setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
                showPopupView();
                break;
            }
        }

        return true;
    }

    /**
     * Recycles every bitmap of the marker's icons, skipping null or already recycled ones, before
     * the icon is replaced.
     */
    private void recycleMarkerIcons(Marker markerDescriptor) {
        for (int index = 0; index < markerDescriptor.getIcons().size(); index++) {
            Bitmap bitmap = markerDescriptor.getIcons().get(index).getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 高亮选中的标记并移动镜头到该位置
     */
    private void highlightMarker(int i) {
        // The old selection is restored first, then the new one is highlighted. When i equals
        // selectedIndex, both steps hit the same marker and it ends highlighted. The new marker is
        // raised to the top and the camera animates to it; after the first time, location mode 4
        // is set before moving.
        recycleMarkerIcons(markers.get(selectedIndex));

        Bitmap b2 = BitmapUtil.createNumberedBitmap(SearchMapActivity.this, selectedIndex + 1,
                R.drawable.openmap_bg);
        markers.get(selectedIndex).setIcon(
                BitmapDescriptorFactory.fromBitmap(b2));

        recycleMarkerIcons(markers.get(i));
        Bitmap b3 = BitmapUtil.createNumberedBitmap(SearchMapActivity.this, i + 1,
                R.drawable.openmap_current_bg);
        markers.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(b3));
        markers.get(i).setToTop();
        LatLng latLng = markers.get(i).getPosition();
        if (firstSelect) {
            animateToLatLng(latLng, 15f);
            firstSelect = false;
        } else {
            setLocationMode(4);
            animateToLatLng(latLng, getZoom());
        }
    }

    @Override
    public void showBubbleFragment(SingleBubbleAdapter adapter, String tag) {
        super.showBubbleFragment(adapter, tag);
        hidePopupForBubble();
    }

    private void hidePopupForBubble() {
        hidePopupView();
    }

    private void refreshOverlays() {
        showPopupView();
    }

    @Override
    public void onMapClick(LatLng coordinate) {
        super.onMapClick(coordinate);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        refreshOverlays();
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
        super.onFling(velocityX, velocityY);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        refreshOverlays();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the only code treated as success. The new page is cached under currentPage,
        // which was already moved before the search. On any other outcome the saved page and index
        // are restored and the popup is left as it was.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getPois().size() > 0) {
                totalPages = poiResult.getPageCount();
                savePoiResults(poiResult.getPois());
                ArrayList<PoiSelection> list = SearchCache.PoiResultCache.getPoiResults().get(currentPage);
                poiList = new BubbleDataSet<>(list);
                clearResultMarkers();
                addResultMarkers();
                showResultPopup();
            } else {
                currentPage = previousPage;
                selectedIndex = previousIndex;
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showMessage(this, "没有搜索结果");
            }
        } else {
            currentPage = previousPage;
            selectedIndex = previousIndex;
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showMessage(this, "没有搜索结果");
        }
    }

    /**
     * Each POI gets a formatted distance from the last location, stored as the selection's
     * keyword. The whole page is then cached under currentPage.
     */
    private void savePoiResults(ArrayList<PoiItem> poiItems) {
        ArrayList<PoiSelection> selections = new ArrayList<>();
        for (PoiItem poiItem : poiItems) {
            String mileage;
            // getLastLocation() must be non-null here; unlike SearchResultActivity there is no check
            // before building the start point.
            LatLng start = new LatLng(getLastLocation().getLatitude(),
                    getLastLocation().getLongitude());
            mileage = DistanceFormatter.formatDistance(DistanceFormatter.calculateDistance(GeoUtils.toLatLng(poiItem.getLatLonPoint()), start));
            PoiSelection selection = new PoiSelection();
            selection.setPoiItem(poiItem);
            selection.setKeyword(mileage);
            selections.add(selection);
        }

        SearchCache.PoiResultCache.putPoiResults(currentPage, selections);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onLocationUpdate(AMapLocation loc) {
        // Compares the camera centre with the fix using exact double equality. Any difference
        // switches location mode: 5 when the location type is 1, otherwise 4.
        CameraPosition cp = aMap.getCameraPosition();
        if (null != cp && null != cp.target) {
            LatLng target = cp.target;
            if (null != loc && (target.latitude != loc.getLatitude() || target.longitude != loc.getLongitude())) {
                if (loc.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation loc) {
        // Modes 0 and 1 are left unchanged; any other mode is switched the same way as in
        // onLocationUpdate.
        int locationMode = getLocationMode();
        if (locationMode != 1 && locationMode != 0) {
            if (null != loc) {
                if (loc.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onPositionUpdate(LatLng latLng) {

    }

    @Override
    public void onPositionSelected(LatLng latLng) {

    }
}
