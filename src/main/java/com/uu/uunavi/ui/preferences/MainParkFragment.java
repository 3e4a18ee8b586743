/*
 * Searches for parking places around the current position and shows them both as a numbered list
 * and as a numbered overlay on the host MapActivity's map. onCreateView starts a fresh search when
 * the "park_need_request_data" argument is set and no search has succeeded yet. Otherwise it
 * redisplays the result cached in SearchResultHelper.SaveParkResultResult. searchParks runs the
 * search on a new thread. Its callback clears the cache, then on the UI thread switches between
 * the loading, error, no-result and list views, caching and showing any non-empty result. List
 * rows and overlay markers share one index order, so a row click highlights its marker and a
 * marker tap shakes its row.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public class MainParkFragment extends Fragment
{
    public interface OnCancelListener
    {
        void onCancel();
    }

    /**
     * Must be set through setOnCancelListener before the back view is clicked, since the click
     * handler calls it without a null check.
     */
    private OnCancelListener cancelListener;

    public final void setOnCancelListener(OnCancelListener l)
    {
        cancelListener = l;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The argument is read only until a search has succeeded. After that, dataLoaded keeps
        // later view creations on the cached path.
        if (getArguments() != null && !dataLoaded)
        {
            needRequestData = getArguments().getBoolean("park_need_request_data");
        }
        View view = inflater.inflate(R.layout.fragment_main_park, container, false);
        view.findViewById(R.id.main_park_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelListener.onCancel();
            }
        });
        listView = (ShakeListView)view.findViewById(R.id.main_park_list);
        // Hidden until showResults makes it visible; the no-result image likewise starts hidden.
        listView.setVisibility(View.GONE);
        loadingLayout = view.findViewById(R.id.main_park_loading_layout);
        errorImage = view.findViewById(R.id.main_park_error_img);
        errorImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The error image doubles as a retry button.
                searchParks();
            }
        });
        noResultImage = view.findViewById(R.id.main_park_no_result_img);
        noResultImage.setVisibility(View.GONE);
        if (needRequestData && !dataLoaded)
        {
            searchParks();
        }
        else
        {
            // A non-empty cached result is redrawn as list and overlay. An absent or empty one
            // shows only the error image, whose click starts a new search.
            PoiNormalResult saveResult = SearchResultHelper.SaveParkResultResult.getResult();
            if (saveResult != null && saveResult.getResults() != null && saveResult.getResults().size() > 0)
            {
                errorImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                showResults(saveResult.getResults());
                showOverlay(saveResult.getResults());
            }
            else
            {
                errorImage.setVisibility(View.VISIBLE);
                noResultImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops a search still in flight. The overlay is released and removed, and the
        // map redrawn, so its markers do not outlive the fragment.
        if (searchRequire != null)
        {
            searchRequire.cancel();
        }
        if (numberedOverlay != null)
        {
            numberedOverlay.release();
            ((MapActivity)getActivity()).getMapView().getOverlayManager().removeOverlay(numberedOverlay);
            ((MapActivity)getActivity()).getMapView().requestRedraw();
        }
    }

    private void searchParks()
    {
        errorImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Asks for the first page of up to 30 results within radius 1000 of the LocationManager's
        // current point, for the fixed category text.
        searchRequire = new CategoryRadiusAreaRequire();
        searchRequire.setRadius(1000);
        searchRequire.setPageSize(30);
        searchRequire.setPage(1);
        searchRequire.setQuery("停车场");
        searchRequire.setLocation(LocationManager.getInstance().getCurrentPoint());

        try
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on the background thread; view changes made from onResult go through
                    // runOnUiThread.
                    SearchModule.getInstance().searchPoi(searchRequire, new PoiSearchListener()
                    {
                        @Override
                        public final void onResult(final int code, final PoiSearchResult result)
                        {

                            PoiNormalResult poiResult = (PoiNormalResult)result;

                            // The cache is cleared before the activity is checked. A failed, empty
                            // or detached result therefore leaves no earlier result cached.
                            SearchResultHelper.SaveParkResultResult.clearResult();
                            final Activity activity = getActivity();

                            // With no activity the fragment is detached and the result is dropped.
                            if (activity != null)
                            {
                                activity.runOnUiThread(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {
                                        poiList.clear();
                                        loadingLayout.setVisibility(View.GONE);

                                        // Code 0 with results caches, shows and copies them and
                                        // marks dataLoaded. Code 0 with an empty list, and code 1,
                                        // show the no-result image. Any other code shows the retry
                                        // error image. Code 0 with a null result leaves all three
                                        // state views hidden.
                                        if (code == 0)
                                        {
                                            if (poiResult != null)
                                            {
                                                if (poiResult.getResults().isEmpty())
                                                {
                                                    noResultImage.setVisibility(View.VISIBLE);
                                                }
                                                else
                                                {
                                                    SearchResultHelper.SaveParkResultResult.setResult(poiResult);
                                                    showResults(poiResult.getResults());
                                                    showOverlay(poiResult.getResults());
                                                    // poiList is filled only by a fresh search, never
                                                    // from the cached path.
                                                    poiList.addAll(poiResult.getResults());
                                                    // 已经获得数据.
                                                    dataLoaded = true;
                                                }
                                            }
                                        }
                                        else if (code == 1)
                                        {
                                            noResultImage.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            errorImage.setVisibility(View.VISIBLE);
                                        }
                                    }

                                });
                            }
                        }
                    });

                }
            }).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showResults(List<PoiInfo> result)
    {
        listView.setVisibility(View.VISIBLE);
        int count = result.size();
        List<SimpleContent> content = new ArrayList<>(count);

        // Rows are numbered from 1, so the third result reads "3." followed by its name.
        for (int i = 0; i < count; ++i)
        {
            PoiInfo info = result.get(i);
            SimpleContent poiContent = new SimpleContent();
            poiContent.addContent(new TextViewContent(R.id.nameSearchResultName, (i + 1) + "." + info.getName()));

            poiContent.addContent(new TextViewContent(R.id.nameSearchResultDist, DistanceUtil.formatDistance(info.getDistance())));

            ImageViewContent parkContent = new ImageViewContent(R.id.search_rslt_park_icon);
            parkContent.setVisibility(info.isParkFlag() ? View.VISIBLE : View.GONE);
            poiContent.addContent(parkContent);

            ImageViewContent freeContent = new ImageViewContent(R.id.search_rslt_free_icon);
            freeContent.setVisibility(PoiUtil.isSpecialPoi(info) ? View.VISIBLE : View.GONE);
            poiContent.addContent(freeContent);

            ParkInfo parkInfo = info.getParkInfo();
            // When there is no price, a hidden price entry is still added, so every row carries
            // the same entries.
            if (parkInfo != null && !TextUtils.isEmpty(parkInfo.getPrice()))
            {
                TextViewContent priceContent = new TextViewContent(R.id.nameSearchResultPrice, parkInfo.getPrice());
                priceContent.setVisibility(View.VISIBLE);
                poiContent.addContent(priceContent);
            }
            else
            {
                TextViewContent priceContent = new TextViewContent(R.id.nameSearchResultPrice);
                priceContent.setVisibility(View.GONE);
                poiContent.addContent(priceContent);
            }

            // Without ParkInfo the address line stays empty, and without real-time data it shows
            // the address. Otherwise it shows the parking status text, falling back to the address
            // when that text is null or equals the fixed literal.
            String lotsInfo = "";
            if (parkInfo != null)
            {
                if (parkInfo.getRealTime() != null)
                {
                    lotsInfo = PoiUtil.getParkingStatusText(parkInfo.getRealTime());
                    if (lotsInfo == null || lotsInfo.equals("空位：空位不详"))
                    {
                        lotsInfo = info.getAddress();
                    }
                }
                else
                {
                    lotsInfo = info.getAddress();
                }
            }
            poiContent.addContent(new TextViewContent(R.id.nameSearchResultAddress, lotsInfo));

            TextViewContent detailedContent = new TextViewContent(R.id.nameSearchResultDetail);
            detailedContent.setVisibility(View.VISIBLE);
            // The PoiInfo rides along as the click's data binding and is read back in
            // itemClickListener.
            detailedContent.setClickListener(itemClickListener, info);
            poiContent.addContent(detailedContent);
            content.add(poiContent);
        }
        ShakeAdapter listViewAdapter = new ShakeAdapter(getActivity(), R.layout.search_name_result_detail_row);
        listViewAdapter.setItems(content);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position matches the overlay index because both are built from the same
                // list in the same order.
                if (numberedOverlay != null)
                {
                    numberedOverlay.highlightItem(((MapActivity)getActivity()).getMapView(), position);
                }
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity. Each call removes any earlier
     * NumberedOverlay from the map and builds a new one in its place.
     */
    final void showOverlay(List<PoiInfo> poiInfos)
    {

        // Tells the overlay and the fit calculation where each PoiInfo lies, from its latitude and
        // longitude.
        MapDisplayElementProxy provider = new MapDisplayElementProxy()
        {
            @Override
            public final GeoPoint toGeoPoint(Object element)
            {
                PoiInfo poiInfo = (PoiInfo)element;
                return new GeoPoint(poiInfo.getLatitude(), poiInfo.getLongitude());
            }
        };

        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null)
        {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            CommonMapView mapView = (((MapActivity)getActivity()).getMapView());
            // Releases and removes the earlier overlay, so only the latest set of markers is on
            // the map.
            if (numberedOverlay != null)
            {
                numberedOverlay.release();
                mapView.getOverlayManager().removeOverlay(numberedOverlay);
            }
            numberedOverlay = new NumberedOverlay(getActivity(), new IconOverlayBO.IIconTapLinstener()
            {
                @Override
                public final void onTap(int index)
                {
                    // The tap index equals the list position, so shaking and highlighting reach
                    // the same entry.
                    listView.shakeItem(index);
                    if (numberedOverlay != null)
                    {
                        numberedOverlay.highlightItem(((MapActivity)getActivity()).getMapView(), index);
                    }
                }
            });

            numberedOverlay.setElements(poiInfos, provider);

            Drawable d = getResources().getDrawable(com.uu.uunavi.R.drawable.openmap_bg);
            int h = ((BitmapDrawable)d).getBitmap().getHeight();
            mapView.getOverlayManager().addOverlay(numberedOverlay);
            // The fit centre is the screen middle moved up by twice the openmap_bg bitmap height.
            // For example, a 1080x1920 screen and a 100 px bitmap give (540, 760).
            mapView.getStatusController().getFitStatusInView(poiInfos, provider, dm.widthPixels / 2, dm.heightPixels / 2 - h * 2);
        }
    }

    /**
     * Null until showOverlay first runs with an activity; onDestroy, the row click and the tap
     * listener all check it.
     */
    private NumberedOverlay numberedOverlay;

    /**
     * Replaced on each searchParks call and kept so onDestroy can cancel it.
     */
    private CategoryRadiusAreaRequire searchRequire;

    private boolean needRequestData;
    /**
     * Set only after a successful non-empty search, and lives as long as this fragment instance.
     */
    private boolean dataLoaded;

    private ShakeListView listView;
    View loadingLayout;
    // 出错后显示的图片
    View errorImage;
    // 没有Items显示的图片
    View noResultImage;
    
    private ContentOnClickListener itemClickListener = new ContentOnClickListener()
    {
        @Override
        public final void onClick(Object... dataBinding)
        {
            // dataBinding[0] is the PoiInfo attached to the detail entry in showResults.
            PoiInfo poiInfo = (PoiInfo)dataBinding[0];
            Intent intent = new Intent();
            intent.setClass(getActivity(), ParkDetailActivity.class);
            intent.putExtra("lat", poiInfo.getLatitude());
            intent.putExtra("lon", poiInfo.getLongitude());
            intent.putExtra("address", poiInfo.getAddress());
            intent.putExtra("type", poiInfo.getCategory());
            // The origin extra is fixed at 3 for results from this list.
            intent.putExtra("origin", 3);
            intent.putExtra("name", poiInfo.getName());
            intent.putExtra("park_info", poiInfo.getParkInfo());
            List<String> tels = poiInfo.getTelephones();
            // Numbers are joined with semicolons, so two numbers become "a;b". The extra is left
            // out when the list is null.
            if(tels != null){
            	intent.putExtra("phone_number", TextUtils.join(";", tels));
            }
            
            getActivity().startActivity(intent);
        }
    };

    /**
     * Holds the latest fresh search results. The UI-thread part of each search callback clears it
     * first.
     */
    List<PoiInfo> poiList = new ArrayList<>();
}
