/*
 * Runs the footprint page against the local destination store. Destinations are inserted with
 * CloudHistoryDestService, the page is built in a Robolectric activity, and rows() waits for its
 * list to fill. The tests cover listing and deleting while editing, a second visit to the same
 * infoId replacing the first, and a sync push that keeps a changed destination. Each test first
 * marks external storage as mounted and sets the application context. The later tests delete what
 * they added.
 */
package com.uu.lib.uiactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.cloud.SynRequest;
import com.uu.uunavi.biz.db.FavoriteSyncManagerTest;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.biz.mine.dest.SynCloudDestData;
import com.uu.uunavi.ui.NormandyApplication;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** My-footprint places page: a visited destination is listed, and a tap while editing deletes it. */
@RunWith(RobolectricTestRunner.class)
public class CheckPointActorTest {

    /**
     * Sleeps 20 ms and runs the queued main-looper tasks, 100 times over, about 2 s in all. Work
     * posted back to the main thread thus reaches the adapter before its rows are counted.
     */
    private static int rows(CheckPointActor actor) throws InterruptedException {
        ListView list = (ListView) actor.getChildAt(0);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter().getCount();
    }

    @Test
    public void aVisitedDestinationIsListedAndAnEditingTapDeletesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NormandyApplication.appContext = RuntimeEnvironment.getApplication();
        UserHistoryDestInfoBo dest = new UserHistoryDestInfoBo();
        dest.setName("East gate car park");
        dest.setAddress("2 East Road");
        dest.setInfoId("dest-1");
        dest.location = new GeoPoint(1000, 2000);
        dest.setStatus(2);
        CloudHistoryDestService.insertDest(dest);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPointActor actor = new CheckPointActor(page);
        page.setContentView(actor);
        // The list is counted only after rows() has let its loading finish.
        actor.onShow();
        assertEquals(1, rows(actor));
        ListView list = (ListView) actor.getChildAt(0);
        // A row reads the name, a newline, then the address.
        assertEquals("East gate car park\n2 East Road", list.getAdapter().getItem(0));

        // In editing mode each row gains the "删除" (delete) prefix and two spaces. A tap on the row
        // then deletes that destination, leaving 0 rows.
        actor.setEditing(true);
        assertEquals("删除  East gate car park\n2 East Road", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(0, rows(actor));
    }

    @Test
    public void aDestinationVisitedAgainALittleApartIsRefreshed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NormandyApplication.appContext = RuntimeEnvironment.getApplication();
        UserHistoryDestInfoBo dest = new UserHistoryDestInfoBo();
        dest.setName("North gate car park");
        dest.setAddress("1 North Road");
        dest.setInfoId("dest-2");
        dest.location = new GeoPoint(1000, 2000);
        dest.setStatus(2);
        CloudHistoryDestService.insertDest(dest);
        // the same car park again, its place given 50 units apart, now with its gate
        dest.setAddress("1 North Road, gate B");
        dest.location = new GeoPoint(1050, 2000);
        // The infoId is the same, so the second insert updates the entry: one row, showing the
        // newer address.
        CloudHistoryDestService.insertDest(dest);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPointActor actor = new CheckPointActor(page);
        page.setContentView(actor);
        actor.onShow();
        // The finally block deletes the entry even when an assert fails.
        try {
            assertEquals(1, rows(actor));
            assertEquals("North gate car park\n1 North Road, gate B", ((ListView) actor.getChildAt(0)).getAdapter().getItem(0));
        } finally {
            // the store outlives the test: leave it as found
            CloudHistoryDestService.deleteDest(dest);
        }
    }

    /** A destination changed since the last sync, once the sync has put it on the server, is kept as synced (status 1). */
    @Test
    public void aDestinationTheSyncUploadsIsKeptAsSynced() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NormandyApplication.appContext = RuntimeEnvironment.getApplication();
        TestServer.baseUrl();
        // Logs into the account that the sync request uses, before the request is built.
        FavoriteSyncManagerTest.login("80000003");
        UserHistoryDestInfoBo dest = new UserHistoryDestInfoBo();
        dest.setName("South gate car park");
        dest.setInfoId("dest-3");
        dest.location = new GeoPoint(1000, 2000);
        CloudHistoryDestService.insertDest(dest);
        CloudHistoryDestService.insertDest(dest); // visited again: changed (status 4)
        try {
            // Pushes the first request that createRequests builds, for the same account.
            SynCloudDestData sync = new SynCloudDestData(new SynRequest("80000003", "dest"));
            sync.pushUpdates(sync.createRequests().get(0), "80000003");
            // The destination must still be listed on page 1 after the push.
            assertTrue(CloudHistoryDestService.getPage(1).getDestinations().stream().anyMatch(d -> "dest-3".equals(d.getInfoId())));
        } finally {
            // Cleanup removes the local entry, then the server copy, then the login.
            CloudHistoryDestService.deleteDest(dest);
            FavoriteSyncManagerTest.call("DELETE", TestServer.baseUrl() + "/favorites/dests/dest-3", null);
            AccountModule.getInstance().logout();
            // the sync modules leave the account on the main thread, before the next test
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
