/*
 * Stores a destination the way arrival does, by setting a ParkingLocation as RouteManager's
 * secondary plan and calling CurrentPlaceSaver, then opens the my-destinations screen. The first
 * test reads the single listed FavoriteDestination's name and address. The second test waits for
 * the tip of an unsynced destination to show, taps it, and expects the login screen to start next.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.navi.model.NaviLatLng;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.favorite.CurrentPlaceSaver;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionMyDestActivityTest {

    @Test
    public void aDestinationSavedOnArrivalIsListedOnMyDestinations() throws Exception {
        // External storage is reported as mounted before anything is saved, and every test here
        // does this first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        ParkingLocation park = new ParkingLocation();
        park.setParkingName("West gate car park");
        park.setAddress("1 West Road");
        park.setLocation(new NaviLatLng(39.9, 116.4));
        // The car park set as the secondary plan is the place the saver stores on the next line.
        RouteManager.getInstance().setSecondaryPlan(park);

        // What NaviActivity does on arrival.
        new CurrentPlaceSaver().saveCurrentLocation();

        CollectionMyDestActivity screen = Robolectric.buildActivity(CollectionMyDestActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.dest_history_list_view);
        // Polls only until an adapter exists, not until it has rows, so the count check below runs
        // on whatever the first load produced.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's items are FavoriteDestination objects, so the list can be checked without
        // inflating rows.
        FavoriteDestination saved = (FavoriteDestination) list.getAdapter().getItem(0);
        assertEquals("West gate car park", saved.getName());
        assertEquals("1 West Road", saved.getAddress());
    }

    @Test
    public void theTipOfADestinationNotYetSyncedOpensTheLogin() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        ParkingLocation park = new ParkingLocation();
        park.setParkingName("West gate car park");
        // No address is set here: this test checks only the tip and the login screen it opens.
        park.setLocation(new NaviLatLng(39.9, 116.4));
        RouteManager.getInstance().setSecondaryPlan(park);
        new CurrentPlaceSaver().saveCurrentLocation();

        CollectionMyDestActivity screen = Robolectric.buildActivity(CollectionMyDestActivity.class).setup().get();
        View tip = screen.findViewById(R.id.dest_msg);
        // The tip shows only after the screen has loaded; idleUntil runs the looper until it is
        // visible.
        FromLauncher.idleUntil(() -> tip.getVisibility() == View.VISIBLE);
        CellAskLifeQuestionTest.tapShown(tip);
        // Tapping the tip starts LoginActivity, which is the next activity the screen recorded.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
