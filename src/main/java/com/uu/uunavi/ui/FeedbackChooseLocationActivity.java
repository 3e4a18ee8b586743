/*
 * Map screen for picking a location to attach to feedback, built on BaseMapActivity, which handles
 * the map events. It supplies its own selection adapters for POI taps and long presses and toggles
 * a tips banner. While a bubble is shown the tips are hidden and the bottom area shrinks to zero;
 * map clicks and flings leave single mode and bring the tips back with an 80 dp bottom area.
 * Location and position updates animate the camera to the reported point.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.SelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

/**
 * 选择位置，用于意见反馈
 */
public class FeedbackChooseLocationActivity extends BaseMapActivity implements View.OnClickListener,
        LocationCallback, POIClickAdapter.OnLoadListener {
    private TextView tipsView;
    /**
     * Created during construction with this activity as context, and returned on every call, so
     * the base class and this class act on the same instance.
     */
    private SelectPoiAdapter selectPoiAdapter = new SelectPoiAdapter(this);
    private SelectPoiLongClickAdapter selectPoiLongClickAdapter = new SelectPoiLongClickAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_map_layout);
        initTitleBar();
        tipsView = (TextView) findViewById(R.id.select_poi_tips);
        tipsView.setVisibility(View.VISIBLE);
        setLocationCallback(this);
        // Reserves 80 dp at the bottom to match the tips banner that starts visible.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
    }

    protected RouteSelectPoiAdapter getSelectPoiAdapter() {
        return selectPoiAdapter;
    }

    protected RouteSelectPoiLongClickAdapter getSelectPoiLongClickAdapter() {
        return selectPoiLongClickAdapter;
    }

    @Override
    public void showBubbleFragment(SingleBubbleAdapter adapter, String source) {
        super.showBubbleFragment(adapter, source);
        // Runs after the base shows the bubble, so the tips area is collapsed to zero height.
        hideTips();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        super.onMapLongClick(latLng);
        // The bottom height is reset only for a valid point; invalid long presses leave it as it
        // is.
        if (GeoUtils.isValidLatLng(latLng)) {
            setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        }
    }

    @Override
    public void onPOIClick(Poi poi) {
        // Single mode is set before the base handles the tap, so the adapter is already in that
        // mode when it builds the bubble.
        getSelectPoiAdapter().setSingleMode(true);
        super.onPOIClick(poi);
        if (poi != null) {
            setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // Set after the base handling, so a plain map tap leaves the adapter out of single mode.
        getSelectPoiAdapter().setSingleMode(false);
        showTips();
    }

    @Override
    public void onFling(float speedX, float speedY) {
        super.onFling(speedX, speedY);
        getSelectPoiAdapter().setSingleMode(false);
        showTips();
    }

    private void showTips() {
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        tipsView.setVisibility(View.VISIBLE);
    }

    private void hideTips() {
        // Zero height hands the bottom area back to the bubble.
        setBottomComponentHeight(0);
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected POIClickAdapter createPoiClickAdapter() {
        return getSelectPoiAdapter();
    }

    @Override
    protected LongClickAdapter createLongClickAdapter() {
        return getSelectPoiLongClickAdapter();
    }

    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        View backView = titleLayout.findViewById(R.id.common_title_back);
        backView.setOnClickListener(this);
        TextView titleName = (TextView) titleLayout.findViewById(R.id.common_title_name);
        titleName.setText("选择位置");
        ImageButton rightBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.title_home);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_back:
                finish();
                break;
            case R.id.common_title_right_btn:
                // The right-hand title button shows a home icon and calls the base class's
                // clearAppState.
                clearAppState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationUpdate(AMapLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Zoom 15 with zero tilt and bearing, animated over 200 ms. The location must be non-null
        // or this line throws.
        CameraPosition position = new CameraPosition(latLng, 15.0F, 0, 0);
        final CameraUpdate updatePositon = CameraUpdateFactory.newCameraPosition(position);
        aMap.animateCamera(updatePositon, 200, null);
    }

    @Override
    public void onLocationSelected(AMapLocation location) {

    }

    @Override
    public void onPositionUpdate(LatLng position) {
        CameraPosition cameraPosition = new CameraPosition(position, 15.0F, 0, 0);
        final CameraUpdate updatePositon = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(updatePositon, 200, null);
    }

    @Override
    public void onPositionSelected(LatLng position) {

    }
}
