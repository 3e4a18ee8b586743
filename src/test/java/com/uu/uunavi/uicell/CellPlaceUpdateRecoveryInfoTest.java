/*
 * Saves a type 1 report and opens it in CellPlaceRecoveryRslt. The confirm button is followed to
 * CellPlaceUpdateRecoveryInfo, where the place is renamed and confirmed again. The wait loop needs
 * two things before it stops: a start of the result page from the editor, and the report with the
 * same id reaching sync success. The asserts check that the name changed under the same id, the
 * type stayed 1 and the upload finished.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** A kept correction is opened from its result page, edited, kept again and sent again. */
@RunWith(RobolectricTestRunner.class)
public class CellPlaceUpdateRecoveryInfoTest {

    @Test
    public void aKeptReportIsEditedAndSentAgain() throws Exception {
        TestServer.baseUrl();
        FeedbackRequest report = new FeedbackRequest();
        report.setId(UUID.randomUUID().toString());
        report.setType(1);
        report.setPlaceInfo(new PlaceInfo());
        report.getPlaceInfo().name = "旧名字";
        EngineContextInitializer.save(report);

        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        // The result page receives the whole report under ugcInfo, so the editor works on the same
        // id that is looked up later.
        Intent open = new Intent().putExtra("ugcInfo", report);
        CellPlaceRecoveryRslt result = Robolectric.buildActivity(CellPlaceRecoveryRslt.class, open).setup().get();
        result.findViewById(R.id.top_confirm).performClick();
        Intent edit = shadowOf(result).getNextStartedActivity();
        assertEquals(CellPlaceUpdateRecoveryInfo.class.getName(), edit.getComponent().getClassName());

        // The edit intent is passed on as it is, carrying whatever the result page put in for the
        // editor.
        CellPlaceUpdateRecoveryInfo editor = Robolectric.buildActivity(CellPlaceUpdateRecoveryInfo.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.place_edit).findViewById(R.id.place_name_text)).setText("新名字");
        editor.findViewById(R.id.top_confirm).performClick();

        Intent next = null;
        FeedbackRequest kept = null;
        // Up to 200 rounds of 50 ms; if the loop runs out, assertNotNull or the status assert
        // reports it.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Drains the editor's started intents each round and keeps the first one for
            // CellPlaceRecoveryRslt; once next is set the inner loop stops reading.
            for (Intent started; next == null && (started = shadowOf(editor).getNextStartedActivity()) != null; ) {
                if (CellPlaceRecoveryRslt.class.getName().equals(started.getComponent().getClassName())) {
                    next = started;
                }
            }
            // Looked up by id every round so the checks see the latest saved state.
            kept = EngineContextInitializer.findById(report.getId());
            if (next != null && kept.getSyncStatus() == FeedbackRequest.SYNC_SUCCESS) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(next);
        // The new name and the old type under the original id show that the edit was saved over
        // the existing report.
        assertEquals("新名字", kept.getPlaceInfo().name);
        assertEquals(1, kept.getType());
        assertEquals(FeedbackRequest.SYNC_SUCCESS, kept.getSyncStatus());
    }
}
