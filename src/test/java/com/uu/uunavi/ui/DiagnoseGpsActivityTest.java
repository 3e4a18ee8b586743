/*
 * Drives the GPS diagnosis page through the shadow LocationManager. Each test opens the page from
 * the hub's tool button, feeds it satellite status or locations, and reads the texts the page
 * shows. pageListens finds the page's own status listener among those registered. That lets a test
 * check that the page adds the listener when it opens and drops it when destroyed.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * From the hub's tool box: GPS diagnosis hears the receiver's satellite status, counts the satellites in the fix, and closes;
 * with GPS off it says so and its 设置 opens the system's location settings; its 速度 follows the fixes' speed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagnoseGpsActivityTest {

    /**
     * A listener counts as the page's when its class is declared inside DiagnoseGpsActivity, as an
     * inner or anonymous class is. Listeners from other code are ignored.
     */
    private static boolean pageListens(LocationManager gps) {
        return shadowOf(gps).getGpsStatusListeners().stream()
                .anyMatch(listener -> listener.getClass().getEnclosingClass() == DiagnoseGpsActivity.class);
    }

    @Test
    public void theToolBoxOpensGpsDiagnosisWhichCountsTheSatellitesInTheFix() throws Exception {
        MainActivity hub = FromLauncher.hub();
        hub.findViewById(R.id.main_tool_btn).performClick();
        FromLauncher.idleUntil(() -> hub.findViewById(R.id.main_tool_gps_image) != null);
        hub.findViewById(R.id.main_tool_gps_image).performClick();
        // The page is built from the intent the hub started, and its controller is kept so the
        // page can be destroyed later.
        ActivityController<DiagnoseGpsActivity> page = Robolectric.buildActivity(DiagnoseGpsActivity.class,
                FromLauncher.started(hub, DiagnoseGpsActivity.class)).setup();
        LocationManager gps = (LocationManager) page.get().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(pageListens(gps));

        // the receiver sees four satellites and uses three of them in its fix
        shadowOf(gps).simulateGnssStatusStarted();
        // The eighth builder argument is usedInFix. It is true for satellites 3, 7 and 9 and false
        // for 12, so the page should count 3 of the 4 it sees.
        shadowOf(gps).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 35, 60, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 25, 30, 200, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 9, 22, 45, 20, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 15, 10, 300, true, true, false, false, 0, false, 0)
                .build());
        TextView count = page.get().findViewById(R.id.diagnose_gps_count_text);
        FromLauncher.idleUntil(() -> "3".equals(count.getText().toString()));
        assertEquals("3", count.getText().toString());

        // The listener is checked only after the full lifecycle teardown, the point by which the
        // page must have let it go.
        page.get().findViewById(R.id.common_title_back).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertFalse(pageListens(gps));
    }

    @Test
    public void withGpsOffGpsDiagnosisSaysSoAndItsSettingOpensTheLocationSettings() throws Exception {
        MainActivity hub = FromLauncher.hub();
        // GPS is turned off on the hub's location service before the tool is tapped, so the page
        // finds it off when it opens.
        shadowOf((LocationManager) hub.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_btn));
        FromLauncher.idleUntil(() -> hub.findViewById(R.id.main_tool_gps_image) != null);
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_gps_image));
        DiagnoseGpsActivity page = FromLauncher.next(hub, DiagnoseGpsActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS未开启", ((TextView) dialog.findViewById(R.id.tip_text)).getText().toString());
        CellAskLifeQuestionTest.tapShown(dialog.findViewById(R.id.set_btn));
        // Only the action of the started intent is checked, not its target component.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void gpsDiagnosisShowsTheSpeedOfEachFix() throws Exception {
        // the app starts afresh, without an earlier test's location client (which hears no fix here)
        Field client = AMapLocationManager.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        MainActivity hub = FromLauncher.hub();
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_btn));
        FromLauncher.idleUntil(() -> hub.findViewById(R.id.main_tool_gps_image) != null);
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_gps_image));
        ActivityController<DiagnoseGpsActivity> page = Robolectric.buildActivity(DiagnoseGpsActivity.class,
                FromLauncher.started(hub, DiagnoseGpsActivity.class)).setup();
        LocationManager gps = (LocationManager) page.get().getSystemService(Context.LOCATION_SERVICE);
        TextView speed = page.get().findViewById(R.id.diagnose_gps_bottom_current_speed_text);

        // the car drives at 20 m/s, then slows to 3 m/s: a fix a second from the receiver
        for (int metresPerSecond : new int[] {20, 3}) {
            for (int i = 0; i < 4; i++) {
                // Each location follows a second of looper time, so locations arrive a second
                // apart. The latitude moves by 0.0001 degrees each time, so consecutive positions
                // differ.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(39.9087 + 0.0001 * i);
                fix.setLongitude(116.4609);
                fix.setAccuracy(10);
                fix.setSpeed(metresPerSecond);
                // Provider, accuracy, time and elapsed-realtime are all set, the fields
                // Location.isComplete requires.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(gps).simulateLocation(fix);
            }
            // Integer arithmetic: 20 m/s gives 20*3600/1000 = 72, shown as 72km/h. 3 m/s gives
            // 10800/1000 = 10 after truncation, so the page must show 10km/h and not 10.8.
            String shown = metresPerSecond * 3600 / 1000 + "km/h";
            FromLauncher.idleUntil(() -> shown.equals(speed.getText().toString()));
            assertEquals(shown, speed.getText().toString());
        }
        page.pause().stop().destroy();
    }
}
