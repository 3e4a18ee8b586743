/*
 * Feeds hand-built location fixes to the over-speed and e-eye warning managers and checks the
 * order of their observer callbacks. Each observer appends its callbacks as strings to the shared
 * events list. Positions are integers in degrees times 2560 times 3600. north() changes only the
 * latitude, so the car and the e-eye lie on one meridian.
 */
package com.uu.guide.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.UFOInfo;
import com.uu.guide.business.eeye.EEyeManager;
import com.uu.guide.business.eeye.EEyeNRGuideObserver;
import com.uu.guide.business.overspeed.OSGuideObserver;
import com.uu.guide.business.overspeed.OverSpeedManager;
import com.uu.guide.business.overspeed.PromptSpeed;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Guidance warnings: over-speed prompts and the e-eye ahead of the car. */
public class GuideWarningTest {

    private static final int LAT = 30 * 2560 * 3600;
    private static final int LON = 120 * 2560 * 3600;

    private final List<String> events = new ArrayList<String>();

    /** A point the given metres north of the start. */
    private static GeoPoint north(int meters) {
        // Metres become degrees at 111195 m per degree of latitude, then become units: 300 m gives
        // 300 / 111195 * 9,216,000, about 24,864 after the int cast. Negative metres go south.
        return new GeoPoint(LAT + (int) (meters / 111195.0 * 2560 * 3600), LON);
    }

    /**
     * Speed is in metres per second, as 20 matches the 72 km/h noted below (20 * 3.6). The heading
     * goes to setSize and the speed to setRatio.
     */
    private static UFOInfo fix(GeoPoint p, int heading, float speed) {
        UFOInfo info = new UFOInfo();
        info.setPosition(p);
        info.setSize(heading);
        info.setRatio(speed);
        return info;
    }

    @Test
    public void overSpeedStartsOnceAboveTheWarnSpeedAndEndsBelowIt() {
        OverSpeedManager manager = new OverSpeedManager();
        manager.addObserver(new OSGuideObserver() {
            public void onGuideStart() {
                events.add("start");
            }

            public void onGuideEnd() {
                events.add("end");
            }
        });
        PromptSpeed speed = new PromptSpeed();
        speed.warnSpeed = 60;
        manager.setPromptSpeed(speed);
        manager.setEnabled(true);
        // 72 km/h is above the warn speed of 60, so this position starts the warning. The 90 km/h
        // that follows keeps it without a second start.
        manager.onLocation(fix(north(0), 0, 20f)); // 72 km/h
        manager.onLocation(fix(north(0), 0, 25f));
        manager.onLocation(fix(north(0), 0, 10f)); // 36 km/h
        manager.onLocation(fix(north(0), 0, 20f));
        // Disabling, and the 30 m/s position after it, add only the final end, so nothing starts
        // while the manager is disabled.
        manager.setEnabled(false);
        manager.onLocation(fix(north(0), 0, 30f));
        assertEquals(Arrays.asList("start", "end", "start", "end"), events);
    }

    private EEyeManager eyeManager(GeoPoint eye) {
        EEyeManager manager = new EEyeManager();
        EEyeInfo info = new EEyeInfo();
        info.setPosition(eye);
        manager.replaceAll(Arrays.asList(info), null);
        manager.addObserver(new EEyeNRGuideObserver() {
            public void onStarted() {
                events.add("started");
            }

            public void onProgress(int progress) {
                // Rounds to the nearest 10 to absorb the conversion error: 298 gives 303 / 10 * 10
                // = 300, and 104 gives 100.
                events.add("progress " + (progress + 5) / 10 * 10);
            }

            public void onInfoChanged(EEyeInfo ei) {
                events.add("info " + ei.getDistance()); // as listed: the store keeps an e-eye's type there
            }

            public void onStopped() {
                events.add("stopped");
            }
        });
        return manager;
    }

    @Test
    public void eEyeAheadIsPromptedUntilPassed() {
        // With the e-eye 300 m ahead, progress is about 300 at the start and about 100 at 200 m.
        // The position at 400 m, past the e-eye, stops the prompt.
        EEyeManager manager = eyeManager(north(300));
        manager.onLocation(fix(north(0), 0, 15f));
        manager.onLocation(fix(north(200), 0, 15f));
        manager.onLocation(fix(north(400), 0, 15f));
        assertEquals(Arrays.asList("started", "info 0", "progress 300", "progress 100", "stopped"), events);
    }

    @Test
    public void eEyeBehindOrOutOfRangeIsNotPrompted() {
        // Both managers share the list, so an empty list shows that neither the e-eye behind nor
        // the one 900 m ahead gets any callback.
        eyeManager(north(-300)).onLocation(fix(north(0), 0, 15f));
        eyeManager(north(900)).onLocation(fix(north(0), 0, 15f));
        assertTrue(events.isEmpty());
    }
}
