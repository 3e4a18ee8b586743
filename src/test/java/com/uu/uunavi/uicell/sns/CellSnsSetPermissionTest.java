/*
 * Opens the permission screen over MXNavi, taps the friends option and then confirm, and checks
 * the RESULT_OK code and the int extra "permission" handed back, which is 1 here.
 */
package com.uu.uunavi.uicell.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choosing "friends only" and confirming hands that choice back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CellSnsSetPermissionTest {

    @Test
    public void theChosenVisibilityIsHandedBack() {
        // activityList is static, so activities from earlier tests are dropped before MXNavi is
        // set up.
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(com.uu.uunavi.MXNavi.class).setup();
        CellSnsSetPermission screen = Robolectric.buildActivity(CellSnsSetPermission.class).setup().get();
        screen.findViewById(R.id.permission_option_friends).performClick();
        screen.findViewById(R.id.action_confirm).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 makes a missing extra fail instead of reading as 0.
        assertEquals(1, shadow.getResultIntent().getIntExtra("permission", -1));
    }
}
