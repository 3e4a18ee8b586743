/*
 * Clears the page stack, sets up MXNavi, opens CellSnsCheckFriendPermission, and clicks the view
 * with id 2131561108. The screen must then be finishing with RESULT_OK and an "option" extra of 2.
 * The -1 default makes a missing extra fail the check.
 */
package com.uu.uunavi.uicell.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping the second option of the friend-permission page hands that option back and closes it. */
@RunWith(RobolectricTestRunner.class)
public class CellSnsCheckFriendPermissionTest {

    @Test
    public void theTappedOptionIsHandedBack() {
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(com.uu.uunavi.MXNavi.class).setup();
        CellSnsCheckFriendPermission screen = Robolectric.buildActivity(CellSnsCheckFriendPermission.class).setup().get();
        screen.findViewById(2131561108).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("option", -1));
    }
}
