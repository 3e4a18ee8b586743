/*
 * A single test feeds three Locations to an OSGuideBusiness with a warn speed of 60 and records
 * the observer's start and end callbacks in order. The first fix comes before setEnabled(true) and
 * is expected to produce no event. After enabling, the 25 fix is expected to start the prompt and
 * the 10 fix to end it. The result must be exactly start followed by end.
 */
package com.uu.guide;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.uu.guide.business.overspeed.OSGuideObserver;
import com.uu.guide.business.overspeed.PromptSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Over-speed guide: fixes from the location source raise and end the prompt while the business is enabled. */
@RunWith(RobolectricTestRunner.class)
public class OSGuideBusinessTest {

    /**
     * The position is fixed and only the speed changes. Location speeds are in metres per second,
     * so 25 is 90 km/h and 10 is 36 km/h.
     */
    private static Location fix(float speed) {
        Location location = new Location("gps");
        location.setLatitude(30);
        location.setLongitude(120);
        location.setSpeed(speed);
        return location;
    }

    @Test
    public void fastFixesRaiseThePromptUntilTheCarSlowsDown() {
        final List<String> events = new ArrayList<String>();
        OSGuideBusiness business = new OSGuideBusiness();
        business.addObserver(new OSGuideObserver() {
            public void onGuideStart() {
                events.add("start");
            }

            public void onGuideEnd() {
                events.add("end");
            }
        });
        PromptSpeed speed = new PromptSpeed();
        speed.warnSpeed = 60;
        business.setPromptSpeed(speed);
        // This fast fix arrives before setEnabled(true), and it must add nothing to the events
        // list.
        business.onLocation(fix(25f)); // not enabled yet
        business.setEnabled(true);
        business.onLocation(fix(25f));
        business.onLocation(fix(10f));
        assertEquals(Arrays.asList("start", "end"), events);
    }
}
