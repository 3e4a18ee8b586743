/*
 * Lists parking lots near the current location in a landscape fragment, both as a numbered list
 * and as numbered markers on the host map. When the view is created it either starts a radius
 * search or redisplays the result cached in SearchResultHelper.SaveParkResultResult. It starts a
 * search only if the "park_need_request_data" argument is set and no result has been loaded yet.
 * searchPark runs the search on a background thread and posts the outcome to the UI thread, which
 * switches between the loading, error, no-result and list views. List rows and overlay markers
 * share positions, so tapping one highlights or shakes the other, and a row's detail button opens
 * ParkDetailActivity. The host activity must be a MapActivity, because the overlay and highlight
 * code cast getActivity() to it.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.overlay.NumberedOverlay;
import com.uu.uunavi.ui.ParkDetailActivity;
import com.uu.uunavi.ui.adapter.ShakeAdapter;
import com.uu.uunavi.ui.adapter.base.ContentOnClickListener;
import com.uu.uunavi.ui.adapter.base.ImageViewContent;
import com.uu.uunavi.ui.adapter.base.SimpleContent;
import com.uu.uunavi.ui.adapter.base.TextViewContent;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.uunavi.ui.widget.ShakeListView;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.PoiUtil;

import java.util.ArrayList;
import java.util.List;

public class MainParkFragmentLand extends Fragment {
    private TextView titleName;
    View loadingLayout;
    View errorImg;
    View noResultImg;

    /**
     * Invoked by the back button, so setCancelListener has to be called before the user can tap
     * back.
     */
    private OnCancelListener cancelListener;

    private ShakeListView listView;

    /**
     * Holds the most recent request so that onDestroy can call setOffline on it.
     */
    private CategoryRadiusAreaRequire searchRequest;

    /**
     * The map overlay currently shown; showOverlay replaces it and onDestroy removes it. Marker
     * indexes match list positions.
     */
    private NumberedOverlay overlay;

    private boolean needRequestData;

    /**
     * Set only after a non-empty search. Because it belongs to the fragment instance, a rebuilt
     * view reuses the cached result instead of searching again.
     */
    private boolean hasResult;

    public interface OnCancelListener {
        void cancel();
    }

    public final void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once results exist the argument is no longer read, so recreating the view cannot trigger
        // a second search.
        if (getArguments() != null && !hasResult) {
            needRequestData = getArguments().getBoolean("park_need_request_data");
        }

        View view = inflater.inflate(R.layout.fragment_main_park_land, container, false);

        View back = view.findViewById(R.id.main_park_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.cancel();
            }
        });


        titleName = (TextView) view.findViewById(R.id.main_park_title_name);
        titleName.setText("搜索：停车场");

        listView = (ShakeListView) view.findViewById(R.id.main_park_list);
        listView.setVisibility(View.GONE);
        loadingLayout = view.findViewById(R.id.main_park_loading_layout);
        errorImg = view.findViewById(R.id.main_park_error_img);
        // The error image doubles as a retry button that reruns the search.
        errorImg.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPark();
            }
        });
        noResultImg = view.findViewById(R.id.main_park_no_result_img);
        noResultImg.setVisibility(View.GONE);

        // Without a pending search, the cached result is shown. If the cache is empty, the error
        // image is shown so that a tap can start a search.
        if (needRequestData && !hasResult) {
            searchPark();
        } else {
            PoiNormalResult result = SearchResultHelper.SaveParkResultResult.getResult();
            if (result != null && result.getResults() != null && result.getResults().size() > 0) {
                errorImg.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                showParkList(result.getResults());
                showOverlay(result.getResults());
            } else {
                errorImg.setVisibility(View.VISIBLE);
                noResultImg.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchRequest != null) {
            searchRequest.setOffline();
        }
        // Clears the markers, detaches the overlay and redraws the map, so parking markers do not
        // stay behind after the fragment is gone.
        if (overlay != null) {
            overlay.clearIcons();
            ((MapActivity) getActivity()).getMapView().getOverlayManager().removeOverlay(overlay);
            ((MapActivity) getActivity()).getMapView().requestRedraw();
        }
    }

    private void searchPark() {
        errorImg.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // Each call builds a fresh request: the first page of up to 30 results within radius 1000
        // of the current location, as it is when the call is made.
        searchRequest = new CategoryRadiusAreaRequire();
        searchRequest.setRadius(1000);
        searchRequest.setPageSize(30);
        searchRequest.setPage(1);
        searchRequest.setQuery("停车场");
        searchRequest.setLocation(LocationManager.getInstance().getCurrentPoint());

        // searchPoi runs off the main thread. Its listener hands the outcome back through
        // runOnUiThread, because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchModule.getInstance().searchPoi(searchRequest, new PoiSearchListener() {
                    @Override
                    public final void onResult(final int i, final PoiSearchResult result) {
                        // The cast assumes this search always delivers a PoiNormalResult.
                        final PoiNormalResult result1 = (PoiNormalResult) result;
                        // The cache is cleared before the outcome is checked, so an empty or
                        // failed search leaves no stale result. Only a non-empty success refills
                        // it.
                        SearchResultHelper.SaveParkResultResult.clearResult();
                        // If the fragment is already detached, getActivity() is null and the
                        // outcome is dropped.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // poiInfos is emptied on every outcome, so it only ever holds
                                    // the latest successful results.
                                    poiInfos.clear();
                                    loadingLayout.setVisibility(View.GONE);
                                    // 0: 有结果，1: 无结果，其他: 出错
                                    if (i == 0) {
                                        if (result1.getResults().isEmpty()) {
                                            noResultImg.setVisibility(View.VISIBLE);
                                        } else {
                                            SearchResultHelper.SaveParkResultResult.setResult(result1);
                                            showParkList(result1.getResults());
                                            showOverlay(result1.getResults());
                                            poiInfos.addAll(result1.getResults());
                                            hasResult = true;
                                        }
                                    } else if (i == 1) {
                                        noResultImg.setVisibility(View.VISIBLE);
                                    } else {
                                        errorImg.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one SimpleContent row per PoiInfo and binds the rows through a ShakeAdapter. Rows are
     * labelled from 1, so the third item reads "3.Name".
     */
    private void showParkList(final List<PoiInfo> parkInfoList) {
        listView.setVisibility(View.VISIBLE);
        int parkNum = parkInfoList.size();
        List<SimpleContent> datas = new ArrayList<SimpleContent>(parkNum);
        for (int i = 0; i < parkNum; i++) {
            PoiInfo parkInfo = parkInfoList.get(i);
            SimpleContent data = new SimpleContent();
            data.addContent(new TextViewContent(R.id.nameSearchResultName, (i + 1) + "." + parkInfo.getName()));
            data.addContent(new TextViewContent(R.id.nameSearchResultDist,
                    DistanceUtil.formatDistance(parkInfo.getDistance())));
            ImageViewContent parkIcon = new ImageViewContent(R.id.search_rslt_park_icon);
            // The park icon follows isParkFlag and the free icon follows PoiUtil.isSpecialPoi.
            // Each is hidden rather than omitted, so every row has the same content set.
            parkIcon.setVisibility(parkInfo.isParkFlag()? View.VISIBLE : View.GONE);
            data.addContent(parkIcon);
            ImageViewContent freeIcon = new ImageViewContent(R.id.search_rslt_free_icon);
            freeIcon.setVisibility(PoiUtil.isSpecialPoi(parkInfo) ?
                    View.VISIBLE : View.GONE);
            data.addContent(freeIcon);

            ParkInfo pi = parkInfo.getParkInfo();
            // A price entry is always added: visible with the text when ParkInfo has a non-empty
            // price, and GONE otherwise.
            if (pi != null && !TextUtils.isEmpty(pi.getPrice())) {
                TextViewContent price = new TextViewContent(R.id.nameSearchResultPrice, pi.getPrice());
                price.setVisibility(View.VISIBLE);
                data.addContent(price);
            } else {
                TextViewContent price = new TextViewContent(R.id.nameSearchResultPrice);
                price.setVisibility(View.GONE);
                data.addContent(price);
            }

            // With real-time parking data the status text replaces the address. The address is
            // used instead when that text is null or is the unknown-vacancy string. With no
            // ParkInfo at all, the line stays empty.
            String address ="";
            if (pi != null) {
                if (pi.getRealTime() != null) {
                    address = PoiUtil.getParkingStatusText(pi.getRealTime());
                    if (address==null || address.equals("空位：空位不详"))
                        address = parkInfo.getAddress();
                } else {
                    address = parkInfo.getAddress();
                }
            }
            data.addContent(new TextViewContent(R.id.nameSearchResultAddress, address));

            TextViewContent dtl = new TextViewContent(R.id.nameSearchResultDetail);
            dtl.setVisibility(View.VISIBLE);
            // The detail view passes its PoiInfo to itemClickListener as the first click value.
            dtl.setClickListener(itemClickListener, parkInfo);
            data.addContent(dtl);

            datas.add(data);
        }

        ShakeAdapter adapter = new ShakeAdapter(getActivity(), R.layout.search_name_result_detail_row);
        adapter.setItems(datas);

        listView.setAdapter(adapter);
        // Tapping a row highlights the marker with the same position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (overlay != null) {
                    overlay.highlightItem(((MapActivity)getActivity()).getMapView(), position);
                }
            }
        });
    }

    /**
     * Replaces the overlay field with a new one each time, taking the previous one off the map
     * first. The latest overlay is removed in onDestroy.
     */
    final void showOverlay(final List<PoiInfo> poiInfoList) {
        // Converts each PoiInfo element to a GeoPoint. It is used both for placing markers and for
        // fitting the map view.
        MapDisplayElementProxy elementProxy = new MapDisplayElementProxy() {
            @Override
            public final GeoPoint toGeoPoint(Object val) {
                return new GeoPoint(((PoiInfo) val).getLatitude(),
                        ((PoiInfo) val).getLongitude());
            }
        };
        DisplayMetrics metrics = new DisplayMetrics();
        // When detached there is no window or map, so nothing is drawn.
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            CommonMapView mapView = ((MapActivity) getActivity()).getMapView();

            if (overlay != null) {
                overlay.clearIcons();
                mapView.getOverlayManager().removeOverlay(overlay);
            }
            // Tapping marker n shakes list row n and highlights that marker.
            overlay = new NumberedOverlay(getActivity(), new IconOverlayBO.IIconTapLinstener() {
                @Override
                public final void onTap(int index) {
                    listView.shakeItem(index);
                    if (overlay != null) {
                        overlay.highlightItem(((MapActivity)getActivity()).getMapView(), index);
                    }
                }
            });
            overlay.setElements(poiInfoList, elementProxy);
            // Padding equals the pixel width of the openmap_bg bitmap.
            int padding =
                    ((BitmapDrawable)getResources().getDrawable(R.drawable.openmap_bg)).getBitmap().getWidth();
            mapView.getOverlayManager().addOverlay(overlay);
            // The markers are fitted into an area of half the screen width plus twice the padding
            // by half the screen height. For example, a 1280x720 screen with padding 40 gives
            // 640+80=720 by 360.
            mapView.getStatusController().getFitStatusInView(poiInfoList, elementProxy,
                    metrics.widthPixels / 2 + padding * 2,
                    metrics.heightPixels / 2);
        }
    }

    private ContentOnClickListener itemClickListener = new ContentOnClickListener() {

        @Override
        public final void onClick(Object... vals) {
            // vals[0] is the PoiInfo attached in showParkList, and its fields become extras for
            // ParkDetailActivity.
            PoiInfo parkInfo = (PoiInfo) vals[0];
            Intent intent = new Intent();
            intent.setClass(getActivity(), ParkDetailActivity.class);

            intent.putExtra("lat", parkInfo.getLatitude());
            intent.putExtra("lon", parkInfo.getLongitude());
            intent.putExtra("address", parkInfo.getAddress());
            intent.putExtra("type", parkInfo.getCategory());
            intent.putExtra("origin", 3);
            intent.putExtra("name", parkInfo.getName());
            intent.putExtra("park_info", parkInfo.getParkInfo());

            List<String> telephones = parkInfo.getTelephones();
            if (null != telephones) {
                // Phone numbers are joined with ";", so ["123","456"] becomes "123;456". The extra
                // is left out when the list is null.
                String phoneStr = TextUtils.join(";", telephones);
                intent.putExtra("phone_number", phoneStr);
            }
            getActivity().startActivity(intent);
        }
    };
    /** 搜索的条目. */
    List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
}
