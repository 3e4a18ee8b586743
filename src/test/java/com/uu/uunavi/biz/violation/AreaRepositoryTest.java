/*
 * Checks that AreaRepository.initialize reads the bundled area tree into the static areas list,
 * with each province's title, child cities and violation flag.
 */
package com.uu.uunavi.biz.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.uu.common.CommonModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The violation screens' province and city tree comes from the bundled area data on first use. */
@RunWith(RobolectricTestRunner.class)
public class AreaRepositoryTest {

    @Test
    public void theBundledAreaTreeIsCopiedAndRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // CommonModule is set up with the activity's application context before initialize is
        // called.
        CommonModule.getInstance().init(activity.getApplicationContext(), "uunavi", "UU", "1.0", "uuid");
        // The static flag is set to true so that initialize reads the area data in this test
        // whatever state earlier tests left behind.
        AreaRepository.needsReload = true;

        assertTrue(AreaRepository.initialize(activity));
        assertEquals(5, AreaRepository.areas.size());
        // Index 2 of the 5 top-level areas is expected to be the province with 2 cities and
        // hasViolation set.
        ViolationArea guangdong = AreaRepository.areas.get(2);
        assertEquals("广东省", guangdong.getTitle());
        assertEquals(2, guangdong.getChildren().size());
        assertTrue(guangdong.hasViolation);
    }
}
