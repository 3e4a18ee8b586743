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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        ParkingLocation park = new ParkingLocation();
        park.setParkingName("East gate car park");
        park.setAddress("2 East Road");
        park.setLocation(new NaviLatLng(39.9, 116.4));
        RouteManager.getInstance().setSecondaryPlan(park);
        new CurrentPlaceSaver().saveCurrentLocation();

        try {
            CollectionMyHistoryDestActivity screen =
                    Robolectric.buildActivity(CollectionMyHistoryDestActivity.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.check_point_list_view);
            for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, list.getVisibility());
            boolean listed = false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, new FrameLayout(screen));
                listed |= "East gate car park".equals(
                        ((TextView) row.findViewById(R.id.mark_point_child_name)).getText().toString());
            }
            assertTrue(listed);
        } finally {
            // The store is shared with the my-destinations screen: leave it as found.
            for (FavoriteDestination fd : SyncDao.loadRecord(55).getDests()) {
                if ("East gate car park".equals(fd.getName())) {
                    SyncDao.deleteItem(fd);
                }
            }
        }
    }
}
