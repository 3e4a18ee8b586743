package com.uu.uunavi.uicell.aroundThing.askLift;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ask-life main page lists the questions the server holds, others' included. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifeMainTest {

    private static boolean listed(CellAskLifeMain screen, String text) {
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
        String text = "附近哪里能洗车？" + System.nanoTime();
        publish.contentEdit.setText(text);
        publish.findViewById(R.id.top_right_text_button).performClick();
        for (int i = 0; i < 200 && !publish.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(publish.isFinishing());

        logIn("80000001");
        CellAskLifeMain screen = Robolectric.buildActivity(CellAskLifeMain.class).setup().get();
        // cached questions are in the rows at once; the list shows them when the server's page is in
        for (int i = 0; i < 200 && !(listed(screen, text) && screen.listView.getAdapter() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(screen, text));
        assertTrue(screen.listView.getAdapter().getCount() >= screen.items.size());
    }
}
