/*
 * Builds MainParkActivity with a point in its intent, fires its map-loaded callback directly, then
 * waits for the park list's adapter and checks the first row's name and price. It needs the test
 * server and a fresh session before the activity is built.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Once the map is loaded the parkings near the point are fetched and listed. */
@RunWith(RobolectricTestRunner.class)
public class MainParkActivityTest {

    @Test
    public void theParkingsNearThePointAreListed() throws Exception {
        // Called only for its effect before the activity starts; the returned URL is not used.
        TestServer.baseUrl();
        // A new, empty session is installed so that state left by earlier tests does not carry
        // into this screen.
        SessionHolder.getInstance().setSession(new Session());
        // The point goes in as the "lat" and "lon" double extras, which the screen reads to pick
        // where to search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainParkActivity.class)
                .putExtra("lat", 39.9040).putExtra("lon", 116.4300);
        MainParkActivity screen = Robolectric.buildActivity(MainParkActivity.class, intent).setup().get();
        // Robolectric loads no real map, so the test invokes the map-loaded callback itself; the
        // fetch of nearby parkings starts from here.
        screen.onMapLoaded();
        ListView parks = (ListView) screen.findViewById(R.id.mian_park_listview);
        // The test waits up to 100 rounds, each running 100 ms of main-looper time and sleeping 50
        // ms of real time so background work can post its result. That comes to at most about 5 s
        // of real time before giving up.
        for (int i = 0; i < 100 && parks.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(parks.getAdapter());
        assertTrue(parks.getAdapter().getCount() > 0);
        View first = parks.getAdapter().getView(0, null, parks);
        // The first row's name carries its rank as a "1." prefix.
        assertEquals("1.北京站东停车场", ((TextView) first.findViewById(R.id.park_name)).getText().toString());
        assertEquals("8元/小时", ((TextView) first.findViewById(R.id.nameSearchResultPrice)).getText().toString());
    }
}
