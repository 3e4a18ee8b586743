/*
 * Checks the ask-life main page against the server. A question published by one account must
 * appear in another account's list. A question whose send ends after the user went back must
 * arrive through a refresh and stay after the page is shown again. Replies come on other threads,
 * so the tests poll by idling the main looper and sleeping, reading the page's items under their
 * lock through listed.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicommon.RefreshFlags;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ask-life main page lists the questions the server holds, others' included. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifeMainTest {

    /**
     * Compares each item's question content as a string with the text, skipping items with no
     * content; an empty list gives false.
     */
    private static boolean listed(CellAskLifeMain screen, String text) {
        // Holds the items list's monitor, so the scan cannot interleave with page code that
        // synchronizes on the same list.
        synchronized (screen.items) {
            for (Object o : screen.items) {
                AskLifeItem item = (AskLifeItem) o;
                if (item.getQuestionContent() != null && text.equals(item.getQuestionContent().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aQuestionAnotherUserAskedIsListed() throws Exception {
        TestServer.baseUrl();
        logIn("80000002");
        CellAskLifePublish publish = Robolectric.buildActivity(CellAskLifePublish.class).setup().get();
        // The nanoTime suffix makes the text unique, so questions left by earlier runs cannot
        // satisfy the checks.
        String text = "附近哪里能洗车？" + System.nanoTime();
        publish.contentEdit.setText(text);
        publish.findViewById(R.id.top_right_text_button).performClick();
        // At most 200 rounds of idle plus a 50 ms sleep, about 10 s; the page finishing marks the
        // send as returned.
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(publish.isFinishing());

        // A second account reads the list, so the question found is someone else's.
        logIn("80000001");
        CellAskLifeMain screen = Robolectric.buildActivity(CellAskLifeMain.class).setup().get();
        // cached questions are in the rows at once; the list shows them when the server's page is in
        for (int i = 0; i < 200 && !(listed(screen, text) && screen.listView.getAdapter() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(screen, text));
        // The shown list must hold at least as many rows as the page has items.
        assertTrue(screen.listView.getAdapter().getCount() >= screen.items.size());
    }

    /** A question whose send ends after the user stopped waiting and went back to the list comes in with a refresh, and stays listed when the user comes back again. */
    @Test
    public void aQuestionSentWhileOpenStaysListed() throws Exception {
        TestServer.baseUrl();
        logIn("80000001");
        ActivityController<CellAskLifeMain> main = Robolectric.buildActivity(CellAskLifeMain.class).setup();
        CellAskLifeMain screen = main.get();
        // The publish button is pressed only once the list has its adapter, after the first load.
        waitFor(() -> screen.listView.getAdapter() != null);
        screen.publishButton.performClick();
        // Pause, then build the publish page, then stop: the order Android uses when one screen
        // opens over another.
        main.pause();
        ActivityController<CellAskLifePublish> publishing = Robolectric.buildActivity(CellAskLifePublish.class,
                opened(CellAskLifePublish.class)).setup();
        main.stop();
        CellAskLifePublish publish = publishing.get();
        String text = "哪家店修车快？" + System.nanoTime();
        publish.contentEdit.setText(text);
        // a slow network: the send ends only after the user is back on the list
        synchronized (AskLifeManager.getInstance()) {
            // Holding the manager's monitor keeps any manager code that synchronizes on that
            // instance waiting until the user has left.
            publish.findViewById(R.id.top_right_text_button).performClick();
            publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // After the back presses the latest dialog is the exit prompt; its OK leaves the
            // publish page.
            ShadowDialog.getLatestDialog().findViewById(R.id.publish_exit_ok).performClick();
            // Publish pauses, the list restarts and resumes, then publish stops and is destroyed:
            // the order of going back.
            publishing.pause();
            main.restart().resume();
            publishing.stop().destroy();
        }
        // The test waits for the refresh flag and calls onRefresh itself.
        waitFor(() -> RefreshFlags.needRefresh);
        screen.onRefresh();
        waitFor(() -> listed(screen, text));
        assertTrue(listed(screen, text));

        // Stopping and restarting the page must not drop the question from items.
        main.pause().stop().restart().resume();
        assertTrue(listed(screen, text));
        main.pause().stop().destroy();
    }
}
