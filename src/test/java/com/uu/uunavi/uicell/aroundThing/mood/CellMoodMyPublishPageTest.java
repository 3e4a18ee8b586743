package com.uu.uunavi.uicell.aroundThing.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A mood published from the mood list shows in its author's moods, and another user's praise of it arrives as a new message. */
@RunWith(RobolectricTestRunner.class)
public class CellMoodMyPublishPageTest {

    private static void logIn(String uucode) throws Exception {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        while (nextStarted() != null) {
            // what the start opened
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the last tap opened, which must be this one. */
    private static Intent opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The list's row showing the text, or null. */
    private static View row(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** How many of the list's rows show the text. */
    private static int rows(ListView list, String text) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += texts(list.getAdapter().getView(i, null, list)).contains(text) ? 1 : 0;
        }
        return n;
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(View list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void aPublishedMoodIsInItsAuthorsListsAndAPraiseArrivesAsANewMessage() throws Exception {
        TestServer.baseUrl();
        logIn("80000007");
        CellMoodMain main = Robolectric.buildActivity(CellMoodMain.class).setup().get();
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

        logIn("80000007");
        ActivityController<CellMoodMain> again = Robolectric.buildActivity(CellMoodMain.class).setup();
        View tip = again.get().findViewById(R.id.new_messages_layout);
        // the list asks for new messages each time it comes to the front
        waitFor(() -> again.pause().resume().get() != null && tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        ActivityController<CellMoodNewMessages> news = Robolectric.buildActivity(CellMoodNewMessages.class,
                opened(CellMoodNewMessages.class)).setup();
        ListView messages = (ListView) news.get().findViewById(R.id.list_mood_message);
        // the praiser's name shows once the row has his profile, which it fetches when the app has none yet
        waitFor(() -> row(messages, text) != null && texts(row(messages, text)).contains("小华"));
        assertTrue(texts(row(messages, text)).contains("小华"));
        assertTrue(!news.get().isFinishing());
    }
}
