/*
 * Checks the place report history page from start to finish. A report saved through
 * EngineContextInitializer before the page opens must be uploaded, its row must switch to the
 * sync-success text, and tapping that row must start CellPlaceAddRslt with the same title and
 * status. The test polls rowText because the upload ends away from the main thread, and rowText
 * reads the list only after draining the looper and building rows.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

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

/** The place report history: a kept report is uploaded when the page opens, listed as sent, and opens its result page. */
@RunWith(RobolectricTestRunner.class)
public class CellPlaceErrorHistoryTest {

    /** The text of a view in the list's first row, after handling what is posted to the page. */
    private static String rowText(ListView list, int id) {
        // Upload results change the row through main-thread messages, so without this idle the
        // status would still show its earlier text.
        shadowOf(Looper.getMainLooper()).idle();
        // The ListView gets no layout pass on its own here, so its rows are created by hand;
        // otherwise getChildAt(0) would have nothing to return.
        shadowOf(list).populateItems();
        // An empty list gives null, so the polling loop's equals check just fails and the loop
        // goes on instead of throwing.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aKeptReportIsSentListedAndOpensItsResult() throws Exception {
        TestServer.baseUrl();
        FeedbackRequest report = new FeedbackRequest();
        report.setId(UUID.randomUUID().toString());
        report.setType(0);
        report.setPlaceInfo(new PlaceInfo());
        report.getPlaceInfo().name = "历史书店";
        EngineContextInitializer.save(report);

        // Empties the shared static page list so this test starts from the main page MXNavi alone.
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellPlaceErrorHistory history = Robolectric.buildActivity(CellPlaceErrorHistory.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.ugc_poi_history_list);
        String sent = history.getString(R.string.ugc_sync_success);
        // Polls up to 200 times with 50 ms sleeps, at least 10 seconds in all, until the first row
        // shows the sync-success text; the asserts after the loop report a timeout.
        for (int i = 0; i < 200 && !sent.equals(rowText(list, R.id.ugc_poi_status)); i++) {
            Thread.sleep(50);
        }
        assertTrue(history.syncSucceeded);
        // The report is looked up again by id, so this checks the saved status rather than the
        // local object.
        assertEquals(FeedbackRequest.SYNC_SUCCESS, EngineContextInitializer.findById(report.getId()).getSyncStatus());
        assertEquals(sent, rowText(list, R.id.ugc_poi_status));
        assertEquals("历史书店", rowText(list, R.id.ugc_history_item_title));

        // The result page is then built from the started intent, so it gets exactly the extras the
        // history page sent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(CellPlaceAddRslt.class.getName(), next.getComponent().getClassName());
        CellPlaceAddRslt result = Robolectric.buildActivity(CellPlaceAddRslt.class, next).setup().get();
        assertEquals("历史书店", ((TextView) result.findViewById(R.id.ugc_poi_title)).getText().toString());
        assertEquals(sent, ((TextView) result.findViewById(R.id.ugc_result_status)).getText().toString());
    }
}
