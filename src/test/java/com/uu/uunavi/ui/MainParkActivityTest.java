package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Once the map has loaded, the parkings near the given point, as the stand-in answers them, are listed nearest first. */
@RunWith(RobolectricTestRunner.class)
public class MainParkActivityTest {

    @Test
    public void nearbyParkingsAreListedNearestFirst() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainParkActivity.class);
        intent.putExtra("lat", 39.9087);
        intent.putExtra("lon", 116.4608);
        MainParkActivity screen = Robolectric.buildActivity(MainParkActivity.class, intent).setup().get();
        // AMap tells the screen that its map has loaded; under Robolectric nothing draws it, so the test does.
        screen.onMapLoaded();
        ListView list = screen.findViewById(R.id.mian_park_listview);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("国贸商城停车场", ((ParkingDetail) list.getAdapter().getItem(0)).getName());
    }
}
