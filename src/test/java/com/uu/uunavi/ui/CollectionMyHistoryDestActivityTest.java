package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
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
        park.setParkingId("East gate car park");
        park.setAddress("2 East Road");
        park.setLocation(new NaviLatLng(39.9, 116.4));
        RouteManager.getInstance().setSecondaryPlan(park);
        new CurrentPlaceSaver().saveCurrentLocation();

        CollectionMyHistoryDestActivity screen =
                Robolectric.buildActivity(CollectionMyHistoryDestActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.check_point_list_view);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, new FrameLayout(screen));
        assertEquals("East gate car park",
                ((TextView) row.findViewById(R.id.mark_point_child_name)).getText().toString());
    }
}
