package com.uu.uunavi.uicell.aroundThing.askLift;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.CityUtils;

/**
 * Places the question at the given point (GeoPoint units to degrees) and shows where that is, as
 * the current city's name, in the header. Runs on its own thread.
 */
final class PublishLocateRunnable implements Runnable {

    private final CellAskLifePublish page;
    private final GeoPoint location;

    PublishLocateRunnable(CellAskLifePublish page, GeoPoint location) {
        this.page = page;
        this.location = location;
    }

    @Override
    public void run() {
        page.questionInfo.setLat(location.getLatitude() / 2560.0 / 3600.0);
        page.questionInfo.setLon(location.getLongitude() / 2560.0 / 3600.0);
        String name;
        try {
            name = CityUtils.getLocationName();
        } catch (Exception e) {
            name = null;
        }
        final String text = name == null ? "" : name;
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.headerText.setText(text);
            }
        });
    }
}
