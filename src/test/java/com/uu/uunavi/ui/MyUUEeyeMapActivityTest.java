/*
 * Drives one e-eye addition through three screens under Robolectric. The list's add button starts
 * the map screen, which is built from that intent, centred on a fixed point, turned to landscape
 * and back while the direction is chosen, then confirmed; the intent it starts next is handed
 * back. The test prepares the session, app path, map module and guidance once. It adds an eye,
 * picks a kind, and waits until the list shows it. It then adds at the same point again and
 * expects a refusal toast instead of the chooser. Both adds share the list activity and whatever
 * the first one stored.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.view.ViewModule;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Adding an e-eye: from the list, on the map at its centre facing the chosen way, of a kind; it is then listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map view reads its icons' pixels
public class MyUUEeyeMapActivityTest {

    /** Adds an eye at 31.0 N, 121.0 E (where no other test stores one) and returns the kind chooser it opens, if any. */
    private static Intent addOnTheMap(CollectionEeyeActivity list) {
        list.findViewById(R.id.viewpaper_title_quick_back).performClick(); // add
        // The map screen is only requested here; Robolectric does not start it, so the next line
        // checks the intent and the screen is built from it by hand.
        Intent mapIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(MyUUEeyeMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // setup() runs create, start and resume, so the map view and its buttons exist before they
        // are clicked.
        ActivityController<MyUUEeyeMapActivity> controller = Robolectric.buildActivity(MyUUEeyeMapActivity.class, mapIntent).setup();
        MyUUEeyeMapActivity screen = controller.get();
        screen.findViewById(R.id.common_title_right_btn).performClick(); // add
        // These integers must equal the lat/lon extras the test asserts on the chooser. Both adds
        // use the same point, which is what makes the second one collide.
        screen.getMapView().getController().centerOn(new GeoPoint(285696000, 1115136000), true);
        screen.findViewById(R.id.addeeye_next_btn).performClick();
        for (String turn : new String[] {"+land", "+port"}) { // the device turns while the direction is chosen, and back
            RuntimeEnvironment.setQualifiers(turn);
            // The new qualifiers only reach the activity through configurationChange with the
            // updated configuration. Idling the main looper afterwards runs the work posted by the
            // change before the direction view is read.
            controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup direction = (ViewGroup) screen.findViewById(R.id.myuu_eeye_center);
        // The confirm button is looked up inside the first child of the centre container, so the
        // direction view must be that container's child 0.
        direction.getChildAt(0).findViewById(R.id.nextButton).performClick(); // confirm the direction
        // This may be null or a different screen. The second add in the test relies on that, and
        // the caller checks both cases.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        controller.pause().stop().destroy(); // its map stops drawing and leaves the tile cache to others
        return chooser;
    }

    @Test
    public void anEyeAddedOnTheMapIsSavedAndListed() throws Exception {
        // Called for its effect; the returned URL is not used here.
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // Paths built from appPath then point into the test application's own files directory.
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // The guard keeps a module that is already set up in this process from being initialised a
        // second time.
        if (ViewModule.getInstance().getMapManager() == null) { // the map module, as the start-up sets it up
            ViewModule.getInstance().setMapReady();
            ViewModule.getInstance().setDataReady();
            ViewModule.getInstance().init(true);
        }
        if (GuideManager.getInstance().getEEyeGuideBusiness() == null) {
            GuideManager.getInstance().startGuide();
        }
        ActivityController<CollectionEeyeActivity> listScreen = Robolectric.buildActivity(CollectionEeyeActivity.class).setup();
        CollectionEeyeActivity list = listScreen.get();

        Intent chooser = addOnTheMap(list);
        assertEquals(ChooseEeyeStyleActivity.class.getName(), chooser.getComponent().getClassName());
        // With the default 0, a missing extra fails the check instead of passing silently.
        assertEquals(285696000, chooser.getIntExtra("lat", 0));
        assertEquals(1115136000, chooser.getIntExtra("lon", 0));
        ChooseEeyeStyleActivity style = Robolectric.buildActivity(ChooseEeyeStyleActivity.class, chooser).setup().get();
        GridView kinds = style.findViewById(R.id.add_eeye_grid_view);
        kinds.performItemClick(kinds.getChildAt(5), 5, 5); // limit 60
        // The chooser is built on its own, so its RESULT_OK never reaches the list. The list is
        // refreshed by the pause and resume below instead.
        assertTrue(style.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(style).getResultCode());

        // Pausing and resuming makes the list screen run its resume path again, which is where it
        // picks up the new eye.
        listScreen.pause().resume();
        ListView rows = (ListView) CollectionEeyeActivity.viewPager.getChildAt(0).findViewById(R.id.my_add_eeye_list_view);
        // getView(r, null, rows) builds each row fresh, so the scan does not depend on which rows
        // have been laid out. A null adapter counts as no rows.
        DesignatedDriverDetialActivityTest.idleUntil(() -> {
            for (int r = 0; rows.getAdapter() != null && r < rows.getAdapter().getCount(); r++) {
                TextView name = rows.getAdapter().getView(r, null, rows).findViewById(R.id.mark_point_child_name);
                if (style.getString(R.string.limit_speed_60).equals(name.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        boolean listed = false;
        // The same scan is repeated here, this time feeding an explicit assertion.
        for (int r = 0; rows.getAdapter() != null && r < rows.getAdapter().getCount(); r++) {
            TextView name = rows.getAdapter().getView(r, null, rows).findViewById(R.id.mark_point_child_name);
            listed |= style.getString(R.string.limit_speed_60).equals(name.getText().toString());
        }
        assertTrue(listed);

        // the same spot again: one is there already
        Intent again = addOnTheMap(list);
        // Anything other than the chooser passes, including nothing started at all.
        assertFalse(again != null && ChooseEeyeStyleActivity.class.getName().equals(again.getComponent().getClassName()));
        assertEquals(style.getString(R.string.eeye_exist), ShadowToast.getTextOfLatestToast());
        listScreen.pause().stop().destroy();
    }
}
