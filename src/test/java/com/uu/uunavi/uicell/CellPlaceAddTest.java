/*
 * Robolectric tests of CellPlaceAdd against the local test server. Submitting the page saves a
 * FeedbackRequest that EngineContextInitializer.loadAll returns, and the server's state for its id
 * is then checked. openCamera drives the photo row's dialog and returns the camera intent so a
 * test can answer it. A test can also answer map-position requests directly through the shadow
 * activity.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.solvevel.android.maps.MapView;
import com.uu.engine.core.ugc.UgcRequest;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cell program's add-a-place page: the place typed in is reported to the stand-in and kept in the local history. */
@RunWith(RobolectricTestRunner.class)
public class CellPlaceAddTest {

    @Test
    public void aNewPlaceIsReportedAndKept() throws Exception {
        TestServer.baseUrl();
        // The static activity list is cleared before this test's screens are built.
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        // The location is given as the int extras lon and lat, plus the place name.
        Intent intent = new Intent().putExtra("lon", 11639722).putExtra("lat", 3990885).putExtra("name", "街角书店");
        CellPlaceAdd screen = Robolectric.buildActivity(CellPlaceAdd.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_place_phone)).setText("010-12345678");
        ((EditText) screen.findViewById(R.id.et_place_contact)).setText("13800000009");
        screen.findViewById(R.id.tv_submit_place).performClick();
        // Polls up to 200 rounds of idling the looper and sleeping 50 ms, until the submit
        // finishes the page.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());

        // The first loaded request is taken to be the one just submitted.
        FeedbackRequest kept = EngineContextInitializer.loadAll().get(0);
        assertEquals("街角书店", kept.getPlaceInfo().name);
        assertEquals(FeedbackRequest.SYNC_SUCCESS, kept.getSyncStatus());
        // The server's record, fetched by the saved request's id, must carry the same name and
        // longitude, and status 0.
        JSONObject onServer = new UgcRequest().state(kept.getId());
        assertEquals("街角书店", onServer.getJSONObject("place").getString("name"));
        assertEquals(11639722, onServer.getJSONObject("place").getInt("lon"));
        assertEquals(0, onServer.getInt("status"));
    }

    /** Opens the camera from the photo row; returns what the page asked the camera for. */
    private static ShadowActivity.IntentForResult openCamera(CellPlaceAdd screen) {
        // The photo row opens a dialog, and item 0 is chosen; the camera intent then started for a
        // result is returned.
        screen.findViewById(R.id.ll_select_photo).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void aCancelledCameraKeepsThePhotoTakenBefore() throws Exception {
        TestServer.baseUrl();
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellPlaceAdd screen = Robolectric.buildActivity(CellPlaceAdd.class, new Intent().putExtra("name", "巷口茶馆")).setup().get();
        ShadowActivity.IntentForResult shot = openCamera(screen);
        // A JPEG is written to the file named in the output extra, as a camera would write it.
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.intent.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // A second camera request is cancelled; the photo from the first request must still be the
        // one submitted.
        shadowOf(screen).receiveResult(openCamera(screen).intent, Activity.RESULT_CANCELED, null);

        screen.findViewById(R.id.tv_submit_place).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        FeedbackRequest kept = EngineContextInitializer.loadAll().get(0);
        assertEquals("巷口茶馆", kept.getPlaceInfo().name);
        // The server's photo_url must point under /storages/files/, which shows the photo from the
        // first shot was uploaded.
        assertTrue(new UgcRequest().state(kept.getId()).getString("photo_url").contains("/storages/files/"));
    }

    /** A place picked on the map, then another: the page's map marks the second place alone. */
    @Test
    public void aSecondPickedPlaceTakesTheMarker() throws Exception {
        TestServer.baseUrl();
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellPlaceAdd screen = Robolectric.buildActivity(CellPlaceAdd.class, new Intent().putExtra("name", "河边小馆")).setup().get();
        for (int lon : new int[] {11639722, 11641722}) {
            screen.findViewById(R.id.ll_select_map_pos).performClick();
            // Each map pick answers with OK and int locationLon and locationLat extras, like the
            // choose-location screen returns.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("locationLon", lon).putExtra("locationLat", 3990885));
        }
        List<Integer> marked = new ArrayList<Integer>();
        for (Object overlay : ((MapView) screen.findViewById(R.id.mv_place_map)).getOverlays()) {
            // Overlays that are not markers contribute an empty list.
            for (MapOverlayItem item : overlay instanceof CinemaMarkerOverlay ? ((CinemaMarkerOverlay) overlay).getItems() : new ArrayList<MapOverlayItem>()) {
                marked.add(item.getPoint().getLongitude());
            }
        }
        // Only the second longitude is marked; the first pick's marker is gone.
        assertEquals(Arrays.asList(11641722), marked);
    }
}
