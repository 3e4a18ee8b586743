/*
 * Drives two place-error pages with a fixed related place and checks what the local test server
 * received. open sets up MXNavi and then the page under test with placeIntent's extras. After a
 * title-bar tap submits the report, uploaded waits for the page to finish and for the saved report
 * to reach sync success, then fetches the server's JSON through UgcRequest.state. The corrected
 * place must arrive as type 0 with the new name. The place that is gone must arrive as type 3 with
 * a photo URL and the original name.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.uu.engine.core.ugc.UgcRequest;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.RelatedPoi;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The cell program's place-error pages: a wrong place and a place that is gone are kept and uploaded to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CellPlaceErrorTest {

    /**
     * Every page built by open receives this place under the extra key relatedpoi.
     */
    private static Intent placeIntent() {
        RelatedPoi poi = new RelatedPoi();
        poi.name = "老书店";
        poi.address = "东大街1号";
        poi.phone = "010-88888888";
        poi.description = "卖旧书";
        poi.lon = 11639722;
        poi.lat = 3990885;
        return new Intent().putExtra("relatedpoi", poi);
    }

    /**
     * Clears the shared static page list and sets up MXNavi before the page, so each test begins
     * with only the main page.
     */
    private static <T extends Activity> T open(Class<T> page) {
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        return Robolectric.buildActivity(page, placeIntent()).setup().get();
    }

    /** Waits until the newest kept report is uploaded and returns what the stand-in holds of it. */
    private static JSONObject uploaded(Activity screen) throws Exception {
        // Up to 200 rounds of draining the main looper and sleeping 50 ms, for the page to finish
        // after a submit.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());
        FeedbackRequest kept = EngineContextInitializer.loadAll().get(0);
        // The status is read from this same loaded object on every round, so the wait ends only if
        // the upload updates that instance.
        for (int i = 0; i < 200 && kept.getSyncStatus() != FeedbackRequest.SYNC_SUCCESS; i++) {
            Thread.sleep(50);
        }
        assertEquals(FeedbackRequest.SYNC_SUCCESS, kept.getSyncStatus());
        // The server's JSON for this id is what the tests read type, place and photo_url from.
        return new UgcRequest().state(kept.getId());
    }

    @Test
    public void aCorrectedPlaceIsReportedWithTheOriginal() throws Exception {
        TestServer.baseUrl();
        CellPlaceError screen = open(CellPlaceError.class);
        screen.findViewById(R.id.title_refresh_button).performClick();
        // The first tap comes before the name is edited, so no saved report may carry the new name
        // yet.
        assertEquals(0, EngineContextInitializer.loadAll().stream().filter(r -> "新书店".equals(r.getPlaceInfo().name)).count());

        ((EditText) screen.findViewById(R.id.ugc_poi_title)).setText("新书店");
        screen.findViewById(R.id.title_refresh_button).performClick();
        // Only the second tap, after the edit, finishes the page and uploads.
        JSONObject report = uploaded(screen);
        assertEquals(0, report.getInt("type"));
        assertEquals("新书店", report.getJSONObject("place").getString("name"));
    }

    @Test
    public void aPlaceThatIsGoneIsReportedWithItsPhoto() throws Exception {
        TestServer.baseUrl();
        CellPlaceNotExist screen = open(CellPlaceNotExist.class);
        screen.findViewById(R.id.tv_title_right).performClick();
        // With no photo taken, the first tap must leave the page open.
        assertTrue(!screen.isFinishing());

        // A 40 by 30 JPEG is written to the cache directory so the page has a real file to upload.
        File photo = new File(screen.getCacheDir(), "gone.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // photoPath is set directly and a camera result is then delivered as RESULT_OK with no
        // data, so the page takes its photo from that path without a camera.
        screen.photoPath = photo.getAbsolutePath();
        screen.onActivityResult(RequestCode.CAMERA_WITH_DATA.ordinal(), Activity.RESULT_OK, null);
        screen.findViewById(R.id.tv_title_right).performClick();
        JSONObject report = uploaded(screen);
        assertEquals(3, report.getInt("type"));
        // Only the storage path segment of the URL is checked, not the host.
        assertTrue(report.getString("photo_url").contains("/storages/files/"));
        assertEquals("老书店", report.getJSONObject("place").getString("name"));
    }
}
