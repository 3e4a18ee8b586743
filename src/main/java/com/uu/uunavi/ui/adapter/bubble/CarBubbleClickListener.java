/*
 * Handles taps on the car bubble using the saved car record: navigate opens the route editor
 * toward the car location, picture opens the photo screen for a result, and close or dismiss reset
 * the map controls when the host is MainActivity. setActivity must be called before any click,
 * since the intents are built from that activity.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.common.ExtraKeys;
import com.uu.uunavi.ui.MainActivity;
import com.uu.uunavi.ui.RouteEditorActivity;
import com.uu.uunavi.ui.ShowCarPictureActivity;
import com.uu.uunavi.ui.viewmodel.RecordCarInfo;

public class CarBubbleClickListener implements CarBubbleListener {
    private RecordCarInfo carInfo;
    private Activity activity;

    public CarBubbleClickListener(RecordCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public void onNavigateClick(View view) {
        if (carInfo != null) {
            Intent intent = new Intent(activity, RouteEditorActivity.class);
            intent.putExtra(ExtraKeys.KEY_SOURCE, ExtraKeys.SOURCE_ROUTE);
            // The car location is wrapped as a PoiItem with empty id and snippet, so the route
            // editor receives it under the same "poiItem" extra that POI bubbles use.
            intent.putExtra("poiItem", new PoiItem("", carInfo.getLocation(), "爱车位置", ""));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCloseClick(View view) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).initZoomFragment();
            ((MainActivity) activity).initDirectionMarkers();
        }
    }

    @Override
    public void onPictureClick(View view) {
        Intent intent = new Intent(activity, ShowCarPictureActivity.class);
        intent.putExtra("filePath", carInfo.getFilePath());
        // The result returns to the activity's onActivityResult with request code 1002.
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    public void onDismissClick(View view) {
        // Unlike close, dismiss leaves the direction markers alone.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).initZoomFragment();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
