package com.uu.uunavi.uicell.aroundThing.mood;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.row;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.texts;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A mood published from the mood list shows in its author's moods, and another user's praise of it arrives once as a new message on the hub's around panel. */
@RunWith(RobolectricTestRunner.class)
public class CellMoodMyPublishPageTest {

    /** How many of the list's rows show the text. */
    private static int rows(ListView list, String text) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += texts(list.getAdapter().getView(i, null, list)).contains(text) ? 1 : 0;
        }
        return n;
    }

    /** A finger pulls the list down from its top in steps and lets go (a row under the finger keeps the press until the list takes the drag over). */
    public static void pullDown(View list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 200; y <= 700; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void aPublishedMoodIsInItsAuthorsListsAndAPraiseArrivesAsANewMessage() throws Exception {
        TestServer.baseUrl();
        logIn("80000007");
        CellMoodMain main = Robolectric.buildActivity(CellMoodMain.class).setup().get();
        // the list's first page comes in before the user goes on (a later page would otherwise be replaced by it)
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> java.util.Arrays.toString(t.getStackTrace()).contains("LoadMoodsRunnable")));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mood_publishbutton).performClick();
        Intent publishing = opened(CellMoodPublish.class);
        CellMoodPublish publish = Robolectric.buildActivity(CellMoodPublish.class, publishing).setup().get();
        String text = "雨后的彩虹 " + System.nanoTime();
        publish.inputText.setText(text);
        publish.findViewById(2131559938).performClick();
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());
        // the host hands the publish page's result back to the list
        shadowOf(main).receiveResult(publishing, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitFor(() -> row(main.moodListView, text) != null);
        assertTrue(row(main.moodListView, text) != null);
        // pulled down, the list shows the server's first page, which has the new mood: it is listed once
        pullDown(main.moodListView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(main.moodListView, text));
        // opened again, the list shows it once as well
        CellMoodMain reopened = Robolectric.buildActivity(CellMoodMain.class).setup().get();
        waitFor(() -> rows(reopened.moodListView, text) > 0);
        assertEquals(1, rows(reopened.moodListView, text));

        main.findViewById(R.id.right_img_btn).performClick();
        CellMoodMyPublishPage mine = Robolectric.buildActivity(CellMoodMyPublishPage.class, opened(CellMoodMyPublishPage.class)).setup().get();
        waitFor(() -> row(mine.moodListView, text) != null);
        assertTrue(row(mine.moodListView, text) != null);

        logIn("80000008");
        CellMoodMain other = Robolectric.buildActivity(CellMoodMain.class).setup().get();
        waitFor(() -> row(other.moodListView, text) != null);
        row(other.moodListView, text).findViewById(R.id.like_icon).performClick();
        // the praise goes out on its own thread, before this user signs out
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "mood-praise".equals(t.getName())));

        // the hub's around panel asks for new messages twice at once (its mood tab and its login check)
        CellFU1 hub = openHub("80000007");
        hub.findViewById(R.id.map_locate_panel).performClick();
        ((View) hub.findViewById(R.id.mood_tab_text).getParent()).performClick();
        View around = hub.findViewById(R.id.aroundthing_actor);
        waitFor(() -> around.findViewById(R.id.new_messages_layout) != null && around.findViewById(R.id.new_messages_layout).isShown());
        around.findViewById(R.id.new_messages_layout).performClick();
        ActivityController<CellMoodNewMessages> news = Robolectric.buildActivity(CellMoodNewMessages.class,
                opened(CellMoodNewMessages.class)).setup();
        ListView messages = (ListView) news.get().findViewById(R.id.list_mood_message);
        // the praiser's name shows once the row has his profile, which it fetches when the app has none yet
        waitFor(() -> row(messages, text) != null && texts(row(messages, text)).contains("小华"));
        assertTrue(texts(row(messages, text)).contains("小华"));
        assertEquals(1, rows(messages, text));
        assertTrue(!news.get().isFinishing());
    }
}
