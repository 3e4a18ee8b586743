/*
 * Drives the add-e-eye screen end to end: it prepares the session, the application's file root and
 * the guide business, then opens the screen with a position and heading. Clicking one cell of the
 * kind grid saves an eye and finishes the screen. The test then reads the eyes back from
 * CloudEeyeService and checks the saved name, limit, kind and direction.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a kind on the add screen stores the user's e-eye where the collection list reads them (own eyes, origin 2). */
@RunWith(RobolectricTestRunner.class)
public class AddEeyeActivityTest {

    @Test
    public void aPickedSpeedLimitEyeIsStoredAsTheUsersOwn() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath(); // the storage root the application finds on a device
        // The guide is started only if no other test in this process has started it yet, so it is
        // reused across tests.
        if (GuideManager.getInstance().getEEyeGuideBusiness() == null) {
            GuideManager.getInstance().startGuide(); // as the start-up (StartupHelper) does
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEeyeActivity.class);
        // 1/2560 arc-seconds: 39.9087 N, 116.4608 E, heading east
        intent.putExtra("lat", 367784179);
        intent.putExtra("lon", 1073262720);
        // The heading is stored unchanged as the eye's direction, as the last assertion checks.
        intent.putExtra("angle", 90);
        AddEeyeActivity screen = Robolectric.buildActivity(AddEeyeActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.add_eeye_grid_view);
        // Clicks the sixth cell (position 5, id 5); the assertions show this cell is the 60 km/h
        // limit, with kind 4 and sequence 60.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        // Runs the tasks posted to the main looper, so the save and the finish are done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        UserEEyeInfoBo stored = null;
        // Picks the eye by its exact stored coordinates; if several match, the last one in the
        // returned list wins.
        for (UserEEyeInfoBo eye : CloudEeyeService.getInstance().queryEeyes(2, 55)) {
            if (eye.location != null && eye.location.latitude == 367784179 && eye.location.longitude == 1073262720) {
                stored = eye;
            }
        }
        assertEquals("限速60公里", stored.getName());
        assertEquals(60, stored.getSequence());
        assertEquals(4, stored.getKind());
        assertEquals(90, stored.getDirection());
    }
}
