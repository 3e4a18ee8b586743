/*
 * Drives the balloon fly-and-capture activity end to end under Robolectric against the local test
 * server. One account sends a text balloon through BalloonManager, and the page's fly list is
 * polled until a draft with that exact text appears. A second account then switches the pager to
 * page 1 and taps capture. Both tests share login, find and poll. Each test points the shared
 * GlobalApplication contexts at the Robolectric application and puts an MXNavi that is only built,
 * not set up, into UIActivity.activityList, which the finally blocks clear.
 */
package com.uu.uunavi.uicell.balloon;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.row;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.lib.map.DriveController;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

import localserver.TestServer;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older balloon pages: a balloon put out is listed on the first page; another user catches it on the second. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellBalloonFlyAndCaptureTest {

    /**
     * Logs out first, then logs in with the shared test password; the assert fails the test at
     * once if the login result is not a success.
     */
    private static void login(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * Linear search by exact text that returns the first matching draft or null. The raw list is
     * cast element by element, so a non-BalloonDraft entry throws ClassCastException. The loop
     * holds the lock on CellBalloonDetail.class, so it cannot overlap any block synchronized on
     * that same class.
     */
    private static BalloonDraft find(List drafts, String text) {
        synchronized (CellBalloonDetail.class) {
            for (Object d : drafts) {
                if (text.equals(((BalloonDraft) d).getText())) {
                    return (BalloonDraft) d;
                }
            }
        }
        return null;
    }

    /**
     * Waits at most 200 rounds of about 50 ms, roughly ten seconds plus idling time, and stops as
     * soon as the text appears. Each round first runs all main-looper work queued so far. On
     * timeout it returns silently, and the caller's assert reports the failure.
     */
    private static void poll(List drafts, String text) throws Exception {
        for (int i = 0; i < 200 && find(drafts, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Puts out a text balloon as the balloon hub does; the page hears it went out and loads its list. */
    private static void putOut(String text, Location here) {
        // The request holds a single text entity. Only latitude and longitude are taken from the
        // Location; its provider and accuracy are not passed on.
        BalloonContextEntityText entity = new BalloonContextEntityText();
        entity.setContent(text);
        BalloonSendingParam param = new BalloonSendingParam();
        param.setBalloonContextEntityBases(new BalloonContextEntityBaseStrut.BalloonContextEntityBase[] { entity });
        param.setLat(here.getLatitude());
        param.setLon(here.getLongitude());
        BalloonManager.getInstance().sendBalloon(param);
    }

    @Test
    public void aBalloonPutOutIsListedAndAnotherUserCatchesIt() throws Exception {
        // Called for its side effect on the local test server; the return value is not kept.
        TestServer.baseUrl();
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        GlobalApplication.context = RuntimeEnvironment.getApplication();
        // far from the other balloon tests' places; the fix is put back afterwards
        java.lang.reflect.Field fix = DriveController.class.getDeclaredField("lastLocation");
        fix.setAccessible(true);
        Object before = fix.get(null);
        Location here = new Location("gps");
        // Latitude falls in -0.5..0.5 and longitude in 179..179.5. For example, a random 0.2 gives
        // latitude -0.3 and longitude 179.1, so repeated runs seldom land on the same spot.
        here.setLatitude(Math.random() - 0.5);
        here.setLongitude(179 + Math.random() * 0.5);
        DriveController.setLastLocation(here);
        UIActivity.activityList.clear();
        // The MXNavi instance is only built, not set up, and is the first entry of
        // UIActivity.activityList while the cell page runs.
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            login("80000002");
            CellBalloonFlyAndCapture page = Robolectric.buildActivity(CellBalloonFlyAndCapture.class).setup().get();
            // System.nanoTime makes the text unique, so find cannot match a balloon left by an
            // earlier run.
            String text = "漂流" + System.nanoTime();
            putOut(text, here);
            poll(page.flyActor.getDatas(), text);
            assertTrue(find(page.flyActor.getDatas(), text) != null);

            // The catch has to come from a different account than the sender, so the user is
            // switched while the page instance built under the first account is kept.
            login("80000003");
            page.pager.setCurrentItem(1);
            // The assert requires the pager's page-change handling to have updated currentPage
            // synchronously, before the capture button is clicked.
            assertEquals(1, page.currentPage);
            page.captureActor.findViewById(R.id.balloon_capture_button).performClick();
            poll(page.captureActor.getDatas(), text);
            // Only index 0 is checked, so the balloon just sent must be the first caught draft.
            assertEquals(text, ((BalloonDraft) page.captureActor.getDatas().get(0)).getText());
        } finally {
            fix.set(null, before);
            UIActivity.activityList.clear();
        }
    }

    @Test
    public void thePageLaysOutWhileALoadRunsAndListsTheBalloonWhenNotified() throws Exception {
        TestServer.baseUrl();
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        GlobalApplication.context = RuntimeEnvironment.getApplication();
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            login("80000002");
            CellBalloonFlyAndCapture page = Robolectric.buildActivity(CellBalloonFlyAndCapture.class).setup().get();
            // The test asserts on the list view's rows, not only on the adapter data.
            ListView list = (ListView) page.findViewById(R.id.balloon_fly_list);
            Location here = new Location("gps");
            // Latitude keeps its default of 0; only the longitude of 179 is set.
            here.setLongitude(179);
            putOut("漂流" + System.nanoTime(), here);
            // The first balloon gives the list at least one row, so it has a real size before the
            // second load.
            waitFor(() -> list.getCount() > 0);
            // a layout pass has measured the list when the next load merges on its thread, and then lays it out
            list.requestLayout();
            list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
            String text = "漂流" + System.nanoTime();
            putOut(text, here);
            // Unlike poll, this loop only sleeps and never idles the main looper. The data can
            // therefore change on the loading thread while the measured list still waits for its
            // layout pass.
            for (int i = 0; i < 200 && find(page.flyActor.getDatas(), text) == null; i++) {
                Thread.sleep(50);
            }
            // Lays the list out at its current bounds, completing the measure begun above now that
            // the new data has arrived.
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            waitFor(() -> row(list, text) != null);
            assertNotNull(row(list, text));
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
