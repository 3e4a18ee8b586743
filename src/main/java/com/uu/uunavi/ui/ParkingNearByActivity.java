/*
 * Shows nearby parking lots on a map beside a list fragment and returns the lot chosen for
 * guidance. In onCreate, ParkingNearByHelper loads the intent data and draws the parking POIs, the
 * route and the calc point. updateMapLayout then splits the screen between map and fragment for
 * the current orientation, and it runs again on every configuration change. The fragment calls
 * back through OnFragmentInteractionListener: a selection highlights an overlay item, and guide
 * returns the index with RESULT_OK. The helper observes RouteGuideBusiness only while the activity
 * is resumed.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uu.guide.RouteGuideBusiness;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.overlay.NumberedOverlay;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.ParkingNearByHelper;
import com.uu.uunavi.ui.preferences.ParkingNearByFragment;
import com.uu.uunavi.ui.widget.CommonMapView;

import java.util.ArrayList;

public class ParkingNearByActivity extends MapActivity implements ParkingNearByFragment.OnFragmentInteractionListener {

    private ParkingNearByHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parking_near_by);

        // Created first because every later step reads the helper's parking data.
        helper = new ParkingNearByHelper(this);

        helper.loadIntentData();
        helper.showParkingPois(helper.getParkingData().getPoiList());
        helper.showRouteOverlay();
        helper.displayRoute();
        helper.addCalcPoint();
        helper.showCalcPoint();

        updateMapLayout();

        // Rotation, tilt and zoom are switched off, and the location overlay and speed board are
        // hidden, so the view stays on the fitted parking area.
        getMapView().setRotateEnabled(false);
        getMapView().setOverlookEnabled(false);
        getMapView().setZoomEnabled(false);

        getLocationOverlay().setEnabled(false);
        setSpeedBoardVisible(false);
    }

    private void updateMapLayout() {
        // Portrait gives the map no margin and lets the fragment container fill the screen;
        // landscape puts the container on the left half, e.g. width 1080 gives a 540-pixel
        // container and a 540 left margin for the map.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            setMapMargins(new MarginOptions().setLeft(0));
            FrameLayout fl = (FrameLayout) findViewById(R.id.parking_nearby_fragment_container);
            fl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            showParkingFragment(helper.getParkingData().getPoiList());

        } else {
            int w = getWindowManager().getDefaultDisplay().getWidth();
            setMapMargins(new MarginOptions().setLeft(w/2));
            FrameLayout fl = (FrameLayout) findViewById(R.id.parking_nearby_fragment_container);
            fl.setLayoutParams(new RelativeLayout.LayoutParams(w/2, RelativeLayout.LayoutParams.MATCH_PARENT));
            showParkingFragment(helper.getParkingData().getPoiList());
        }

        // The list is refreshed after a layout change; a fragment added by the commit just made
        // may not be found yet, because commits run later, and then no refresh happens.
        ParkingNearByFragment fragment = (ParkingNearByFragment) getFragmentManager().findFragmentByTag("parkNearbyFragment");
        if (fragment != null)
            fragment.refreshList();

        // 将地图范围调整到能显示全部停车场
        ArrayList<PoiInfo> pois = helper.getParkingData().getPoiList();
        MapDisplayElementProxy proxy = helper.getParkingData().getPoiProxy();
        CommonMapView mapView = getMapView();
        NumberedOverlay overlay = helper.getParkingData().getNumberedOverlay();
        // The map is fitted to all lots only when the POIs, proxy, view and overlay all exist; the
        // redraw below runs either way.
        if (pois != null && proxy != null && mapView != null && overlay != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            helper.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int iconHeight = ((BitmapDrawable) helper.getActivity().getResources().getDrawable(R.drawable.openmap_bg)).getBitmap()
                    .getHeight();
            mapView.getOverlayManager().addOverlay(overlay);
            // The fit box is half the screen width and the full height, each minus two icon
            // heights, in both orientations; e.g. 1080x1920 with a 60-pixel icon gives 420x1800.
            mapView.getStatusController().applyStatus(mapView.getStatusController().getFitStatusInView(pois, proxy, metrics.widthPixels / 2 - iconHeight * 2, metrics.heightPixels - iconHeight * 2));
        }
        getMapView().requestRedraw();
    }

    private void showParkingFragment(ArrayList<PoiInfo> parkedPois) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        ParkingNearByFragment fragment = (ParkingNearByFragment) getFragmentManager().findFragmentByTag("parkNearbyFragment");
        // A missing fragment is created under the tag "parkNearbyFragment", a hidden one is shown
        // again, and a visible one is left alone.
        if (fragment == null)
            fragmentTransaction.add(R.id.parking_nearby_fragment_container, ParkingNearByFragment.newInstance(parkedPois), "parkNearbyFragment")
                    .setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit, R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit)
                    .commitAllowingStateLoss();
        else if (fragment.isHidden())
            fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit, R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit)
                    .show(fragment)
                    .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so route guidance updates reach the helper only
        // while the activity is in the foreground.
        RouteGuideBusiness.addObserver(helper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RouteGuideBusiness.removeObserver(helper);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        updateMapLayout();

    }

    public final void cleanup() {
        // Also runs from onDestroy, so after onGuideClick these removals run twice.
        helper.removePoiOverlay();
        helper.removeRoute();
        helper.removeCalcPoint();
    }

    @Override
    public final void onPoiSelected(int idx) {
        helper.highlightOverlayItem(idx);
    }

    @Override
    public final void onBackClick() {
        handleBackPress();
    }

    @Override
    public final void onGuideClick(int parkingIndex) {
        Intent intent = new Intent();
        intent.putExtra("parkIndex", parkingIndex);
        // The index comes from the fragment and is returned to the caller under "parkIndex".
        setResult(Activity.RESULT_OK, intent);
        cleanup();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // handleBackPress runs after the superclass has handled the back press.
        handleBackPress();
    }

    private void handleBackPress() {
        // When the parking data is marked visible, the activity goes home; otherwise it only
        // finishes.
        if (helper.getParkingData().isVisible()) {
            goHome();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanup();
    }
}
