/*
 * Turns taps in a POI bubble into activity launches for search around, route planning, navigation
 * and detail, plus a close callback. Every action but close runs only while state.expanded is true
 * and poiItem and context have been set through their setters. An optional ClickCondition can then
 * cancel each launch.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.common.ExtraKeys;
import com.uu.uunavi.ui.DetailActivity;
import com.uu.uunavi.ui.RouteEditorActivity;
import com.uu.uunavi.ui.SearchAroundActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.geo.GeoUtils;

public class PoiBubbleListener implements BubbleClickListener {
    private PoiItem poiItem;
    private ControlVm state;
    private Context context;
    private CloseCallback closeCallback;
    /**
     * Null means every launch is allowed.
     */
    private ClickCondition condition;

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public PoiBubbleListener(ControlVm state) {
        this.state = state;
    }

    @Override
    public void onNearClick(View view) {
        if (state.expanded.get()) {
            // The && order means condition.onNearClick runs only after the POI and context checks
            // pass, so any side effect in it is skipped otherwise.
            if (poiItem != null && context != null && (condition == null || condition.onNearClick())) {
                Intent intent = new Intent(context, SearchAroundActivity.class);
                intent.putExtra("address", poiItem.getTitle());
                // Coordinates are passed as taken from the LatLonPoint, without the GeoUtils
                // conversion used for the detail screen.
                intent.putExtra("lat", poiItem.getLatLonPoint().getLatitude());
                intent.putExtra("lon", poiItem.getLatLonPoint().getLongitude());
                intent.putExtra("cityCode", poiItem.getCityCode());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onRouteClick(View view) {
        if (state.expanded.get()) {
            if (poiItem != null && context != null) {
                if (condition == null) {
                    startRouteEditor();
                } else {
                    if (condition.isRouteAllowed()) {
                        startRouteEditor();
                    }
                }
            }
        }
    }

    private void startRouteEditor() {
        Intent intent = new Intent(context, RouteEditorActivity.class);
        intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE);
        intent.putExtra("poiItem", poiItem);
        context.startActivity(intent);
    }

    @Override
    public void onNaviClick(View view) {
        if (state.expanded.get()) {
            if (poiItem != null && context != null && (condition == null || condition.onNaviClick())) {
                Intent intent = new Intent(context, RouteEditorActivity.class);
                intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE);
                intent.putExtra("poiItem", poiItem);
                // The "type" extra set to "navi" is the only difference from the intent built by
                // startRouteEditor.
                intent.putExtra("type", "navi");
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onCloseClick(View view) {
        // Close has no expanded or POI check, so it also works while the bubble is collapsed.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    @Override
    public void onDetailClick(View view) {
        if (state.expanded.get()) {
            if (poiItem != null && context != null) {
                if (condition == null) {
                    startDetailActivity();
                } else if (condition.isDetailAllowed()) {
                    startDetailActivity();
                }
            }
        }
    }

    private void startDetailActivity() {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("cityCode", poiItem.getCityCode());
        intent.putExtra("name", poiItem.getTitle());
        intent.putExtra("address", poiItem.getSnippet());
        intent.putExtra("phone_number", poiItem.getTel());
        // PoiItem fields are reused for DetailActivity extras: type code as origin, type
        // description as collect_date and direction as appraise.
        intent.putExtra("origin", poiItem.getTypeCode());
        intent.putExtra("collect_date", poiItem.getTypeDes());
        intent.putExtra("appraise", poiItem.getDirection());
        // Unlike onNearClick, coordinates go through GeoUtils.toMapPoint before being passed.
        GeoPoint geoPoint = GeoUtils.toMapPoint(poiItem.getLatLonPoint());
        intent.putExtra("lat", geoPoint.getLatitude());
        intent.putExtra("lon", geoPoint.getLongitude());
        context.startActivity(intent);
    }

    public void setCondition(ClickCondition condition) {
        this.condition = condition;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Receives the close tap; with none set, close does nothing.
     */
    public interface CloseCallback {
        void onClose();
    }

    /**
     * 点击跳转前的判断，返回true时才继续跳转
     */
    public static interface ClickCondition {
        boolean isRouteAllowed();

        boolean isDetailAllowed();

        /**
         * Asked only after the expanded, POI and context checks pass; returning false cancels the
         * navigation launch.
         */
        boolean onNaviClick();

        boolean onNearClick();
    }
}
