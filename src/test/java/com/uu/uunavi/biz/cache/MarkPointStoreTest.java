/*
 * Exercises MarkPointStore's marker table after the app's CommonModule setup. Each test
 * initialises CommonModule, switches the store to the empty user and opens it, then closes it in
 * finally so the singleton's handle does not reach other tests. The first test saves one local
 * marker and upserts one synced marker, deletes both through updateOrDeleteByStatus and counts
 * what is left. The second test checks that saving a place already held in another group replaces
 * that row instead of adding one.
 */
package com.uu.uunavi.biz.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.uu.common.CommonModule;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.geo.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deleting a marker: one never uploaded (status 2) goes at once; one the server holds (status 1)
 * is kept as a pending delete (8) for the next sync to send.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkPointStoreTest {

    /**
     * Status goes into the type field. The longitude, group 1, time 1000 and empty remark are
     * fixed, so lat is what lets two markers sit at different places.
     */
    private static ExtraInfo marker(String id, String name, int status, int lat) {
        ExtraInfo info = new ExtraInfo();
        info.setId(id);
        info.setName(name);
        info.setType(status);
        info.setRank(1);
        info.setPoint(new GeoPoint(lat, 417024000));
        info.setTime(1000L);
        info.setRemark("");
        return info;
    }

    @Test
    public void aDeleteDropsUnsyncedMarkersAndMarksSyncedOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonModule.getInstance().init(context, "uunavi", "UU", "1.0", "uuid");
        MarkPointStore store = MarkPointStore.getInstance();
        store.switchUser("", context); // a handle another test left open points at its own files
        store.open(context);
        try {
            ExtraInfo local = marker("m1", "Home", 2, 114048000);
            assertTrue(store.saveMarkPoint(local));
            ExtraInfo synced = marker("m2", "Office", 1, 114049000);
            store.upsertMarkPoint(synced);
            assertEquals(2, store.countAllMarkPoints());

            // Type 8 asks for a delete. m1 has status 2 and is removed, while m2 has status 1 and
            // stays as a pending delete, leaving one row, with status 8.
            local.setType(8);
            store.updateOrDeleteByStatus(local);
            synced.setType(8);
            store.updateOrDeleteByStatus(synced);

            assertEquals(1, store.countAllMarkPoints());
            assertEquals(1, store.countMarkPointsByStatus(8));
        } finally {
            store.close();
        }
    }

    @Test
    public void markingAPlaceAgainThatIsInAnotherGroupKeepsTheNewMark() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonModule.getInstance().init(context, "uunavi", "UU", "1.0", "uuid");
        MarkPointStore store = MarkPointStore.getInstance();
        store.switchUser("", context);
        store.open(context);
        try {
            // synced from another device, in group 2
            ExtraInfo synced = marker("m1", "Home", 1, 114048000);
            synced.setRank(2);
            store.upsertMarkPoint(synced);
            // marked here again from the place's page, which saves in group 1
            ExtraInfo again = marker("m2", "Home", 2, 114048000);
            again.setUrl("new remark");
            // The new marker has a different id but the same name and place as m1. The test
            // expects one row, carrying the new url and group 1.
            assertTrue(store.saveMarkPoint(again));

            assertEquals(1, store.countAllMarkPoints());
            // With a single row left, the first marker of the query is the one that was kept.
            ExtraInfo kept = store.queryMarkPoints(0xff, false).getMarkers().get(0);
            assertEquals("new remark", kept.getUrl());
            assertEquals(1, kept.getRank());
        } finally {
            store.close();
        }
    }
}
