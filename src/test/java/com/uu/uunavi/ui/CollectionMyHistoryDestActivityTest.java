/*
 * Saves destinations the way arrival does and counts how often a name appears on the
 * history-destinations screen. arriveAt sets up storage, session and plan and then saves;
 * timesListed opens the screen, waits for its adapter and counts matching rows; forget deletes
 * every row with that name. Each test removes its place in a finally block, even if an assertion
 * fails, so the shared store is left as it was.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.favorite.CurrentPlaceSaver;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionMyHistoryDestActivityTest {

    @Test
    public void aDestinationSavedOnArrivalIsListedOnHistoryDestinations() throws Exception {
        ParkingLocation park = new ParkingLocation();
        park.setParkingName("East gate car park");
        park.setAddress("2 East Road");
        park.setLocation(new NaviLatLng(39.9, 116.4));
        // One arrival is enough for this test, which only needs the place listed at least once.
        arriveAt(park);

        try {
            assertTrue(timesListed("East gate car park") > 0);
        } finally {
            // The store is shared with the my-destinations screen: leave it as found.
            forget("East gate car park");
        }
    }

    @Test
    public void aDestinationSavedAgainALittleApartStaysListed() throws Exception {
        // the same car park on two arrivals, its place given a few decimetres apart the second time
        ParkingLocation park = new ParkingLocation();
        park.setParkingName("North gate car park");
        park.setLocation(new NaviLatLng(39.91, 116.41));
        arriveAt(park);
        // The same park object is moved by 0.000003 degrees and saved again, without arriveAt's
        // fresh session.
        park.setLocation(new NaviLatLng(39.910003, 116.410003));
        new CurrentPlaceSaver().saveCurrentLocation();

        try {
            // Exactly one row is expected, so the second save must not show as a second entry.
            assertEquals(1, timesListed("North gate car park"));
        } finally {
            forget("North gate car park");
        }
    }

    private static void arriveAt(ParkingLocation park) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        RouteManager.getInstance().setSecondaryPlan(park);
        new CurrentPlaceSaver().saveCurrentLocation();
    }

    private static int timesListed(String name) throws InterruptedException {
        CollectionMyHistoryDestActivity screen =
                Robolectric.buildActivity(CollectionMyHistoryDestActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.check_point_list_view);
        // Polls at most 100 times, 20 ms apart, idling the main looper, until the adapter exists.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list must be visible, not just filled, before rows are counted.
        assertEquals(View.VISIBLE, list.getVisibility());
        int listed = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view per position (no recycled view) under a FrameLayout parent built on
            // the screen's context.
            View row = list.getAdapter().getView(i, null, new FrameLayout(screen));
            listed += name.equals(((TextView) row.findViewById(R.id.mark_point_child_name)).getText().toString()) ? 1 : 0;
        }
        return listed;
    }

    /** Deletes the place's rows, hidden ones (status 8) too. */
    private static void forget(String name) {
        // A place saved twice may have several rows, so every matching row is deleted, not just
        // the first.
        for (FavoriteDestination fd : SyncDao.loadRecord(63).getDests()) {
            if (name.equals(fd.getName())) {
                SyncDao.deleteItem(fd);
            }
        }
    }
}
