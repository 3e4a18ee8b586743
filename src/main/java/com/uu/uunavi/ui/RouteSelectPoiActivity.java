/*
 * Entry screen for choosing a route POI: a search box that opens a SearchAssociateFragment
 * overlay, plus buttons to pick on the map, pick from marked points, or switch city. The city and
 * its code come from RouteState.getVmState() when it is set, and otherwise from the last AMap
 * location fix. Returning from the city picker with request code 0 applies RouteState again. On
 * destroy the shared POI result cache and the selected-POI holder are cleared.
 */
package com.uu.uunavi.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteState;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.SearchAssociateFragment;
import com.uu.uunavi.util.geo.ProgressDialogUtils;

/**
 * 选择poi的界面
 *
 */
public class RouteSelectPoiActivity extends BaseActivity {
    private TextView titleView;
    private SearchAssociateFragment poiFragment;
    private FrameLayout searchFragmentContainer;
    // Implementation for Search Fragment
    private SearchAssociateFragment.BackClickListener backListener = new SearchAssociateFragment.BackClickListener() {
        @Override
        public void onBackClick() {
            poiFragment.hideSoftInput();
            hideSearchFragment();
        }

    };

    /**
     * Opens the city picker with comeFromType 3 under request code 0, which onActivityResult
     * matches.
     */
    private View.OnClickListener switchCityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RouteSelectPoiActivity.this, UserDetialSelectCityActivity.class);
            intent.putExtra("comeFromType", 3);
            startActivityForResult(intent, 0);
        }
    };

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            ProgressDialogUtils.dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_select_poi);
        // The title bar must be set up before initSearchFragment, which calls setTitle and needs
        // titleView.
        initTitleBar();
        initSearchBar();
        initSearchFragment();
    }

    /**
     * FragmentTransaction.commit schedules the add, so the setters below run on the fragment
     * object before it is attached; the container starts hidden until the search box is touched.
     */
    private void initSearchFragment() {
        searchFragmentContainer = (FrameLayout) findViewById(R.id.search_fragment);
        poiFragment = new SearchAssociateFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.search_fragment, poiFragment);
        ft.commit();
        poiFragment.setBackListener(backListener);
        poiFragment.setFromSearch(false);
        poiFragment.setHistoryShown(false);
        poiFragment.setFromType(0);
        hideSearchFragment();
        AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
        // Title holds the city name and subtitle the city code; the position is copied only when a
        // fix exists.
        if (RouteState.getVmState() != null) {
            String city = RouteState.getVmState().getTitle();
            String cityCode = RouteState.getVmState().getSubtitle();
            setTitle(city);
            poiFragment.setCityCode(cityCode);
            if (location != null) {
                poiFragment.setLatitude(location.getLatitude());
                poiFragment.setLongitude(location.getLongitude());
            }
        } else {
            // With neither RouteState nor a fix, the title and city code stay unset.
            if (location != null) {
                applyLocation(location);
                setTitle(location.getCity());
            }
        }
    }

    private void applyLocation(AMapLocation loc) {
        poiFragment.setCityCode(loc.getCityCode());
        poiFragment.setLatitude(loc.getLatitude());
        poiFragment.setLongitude(loc.getLongitude());
    }

    private void initTitleBar() {
        findViewById(R.id.search_main_title_layout);
        titleView = (TextView) findViewById(R.id.common_title_name);
        findViewById(R.id.common_title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Switch city view
        TextView rightText = (TextView) findViewById(R.id.common_title_right_textview);
        // The right title text becomes the switch-city button.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.switch_city));
        rightText.setOnClickListener(switchCityListener);
    }

    private void initSearchBar() {
        findViewById(R.id.detault_search_edit_layout);
        findViewById(R.id.search_type_layout);
        LinearLayout transToMap = (LinearLayout) findViewById(R.id.select_on_map_btn);
        transToMap.setOnClickListener(mapSelectListener);
        LinearLayout selectOnMark = (LinearLayout) findViewById(R.id.select_on_mark_point);
        selectOnMark.setOnClickListener(markPointListener);
        EditText input = (EditText) findViewById(R.id.search_edit_text);
        input.setOnTouchListener(searchTouchListener);
        // Not focusable, so the box never takes input itself; a touch opens the overlay, whose own
        // input gets focus.
        input.setFocusable(false);
    }

    /**
     * Writes straight into the title bar TextView, which initTitleBar must have looked up first.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void hideSearchFragment() {
        searchFragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Each time the overlay opens, history is shown and the suggestions are toggled.
     */
    private void showSearchFragment() {
        searchFragmentContainer.setVisibility(View.VISIBLE);
        poiFragment.focusSearchInput();
        poiFragment.setHistoryShown(true);
        poiFragment.toggleSuggestions();
    }

    private View.OnClickListener mapSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RouteSelectPoiActivity.this, RouteSelectPoiMapActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener markPointListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RouteSelectPoiActivity.this, CollectionMarkPointActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        }
    };

    /**
     * Runs for every touch event delivered; returning false leaves the event to the EditText.
     */
    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            showSearchFragment();
            return false;
        }
    };

    /**
     * The progress dialog is dismissed for any result; only request 0 with RouteState present
     * updates the city, and the result code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProgressDialogUtils.dismissDialog();
        if (requestCode == 0 && RouteState.getVmState() != null) {
            setTitle(RouteState.getVmState().getTitle());
            poiFragment.setCityCode(RouteState.getVmState().getSubtitle());
        }
    }

    /**
     * Clears the page cache that RouteSearchMapActivity reads, so results do not outlive this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchCache.PoiResultCache.clearPoiResults();
        SearchCache.SelectedPoiHolder.clearSelectedPoi();
    }
}
