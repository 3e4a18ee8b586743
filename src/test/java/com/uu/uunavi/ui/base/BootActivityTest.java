package com.uu.uunavi.ui.base;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The boot screen (nothing in the app starts it), left with the back key while its theme still loads, opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    @Test
    public void leftWhileLoadingItOpensNoMainScreen() throws Exception {
        ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class).setup();
        boot.get().onBackPressed();
        boot.pause().stop().destroy();
        // the loader shows its page for at least a second, then ends its start-up tasks
        for (int i = 0; i < 50 && shadowOf(boot.get()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(boot.get()).getNextStartedActivity());
    }
}
