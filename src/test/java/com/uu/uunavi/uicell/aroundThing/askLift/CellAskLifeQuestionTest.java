package com.uu.uunavi.uicell.aroundThing.askLift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicommon.TaskDispatcher;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A question asked on the hub's ask-life tab is found by search, listed in my questions and answered by another user, whose answer and praise reach the asker as news on his hub, and not the next user of the device. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifeQuestionTest {

    /** The user signs in to the cell program's account (the other cell tests' helpers below serve them too). */
    public static void signIn(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /** The cell program starts at its root page; the screens its start opened are passed over. */
    public static void startCell() {
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        while (nextStarted() != null) {
            // what the start opened
        }
    }

    public static void logIn(String uucode) {
        signIn(uucode);
        startCell();
    }

    /** The user signs in and starts the cell program, whose root page opens the map hub. */
    public static CellFU1 openHub(String uucode) {
        return hubOf(uucode).get();
    }

    /** The same, with the hub's controller (to close it). */
    public static ActivityController<CellFU1> hubOf(String uucode) {
        signIn(uucode);
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        ActivityController<CellFU1> hub = Robolectric.buildActivity(CellFU1.class, opened(CellFU1.class)).setup();
        while (nextStarted() != null) {
            // what the hub opened
        }
        return hub;
    }

    /** The hub's around panel, opened with its ask-life tab picked. */
    private static View askLifeTab(CellFU1 hub) {
        hub.findViewById(R.id.map_locate_panel).performClick();
        ((View) hub.findViewById(R.id.ask_life_tab_text).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return hub.findViewById(R.id.aroundthing_actor);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the last tap opened, which must be this one. */
    public static Intent opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The cell program's task pool has run what it was given (a hub's status tasks, which then refresh its lists). */
    private static boolean tasksDone() {
        try {
            java.lang.reflect.Field executor = TaskDispatcher.class.getDeclaredField("executor");
            executor.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) executor.get(TaskDispatcher.getInstance());
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static String texts(View v) {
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
    public static View row(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The list's laid-out row that shows the text, or null. */
    public static View shownRow(ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger's tap at the centre of the view, given to its window: the view must show there, inside the window. */
    public static void tapShown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x < root.getWidth() && y < root.getHeight());
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the finger rests: frames pass
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** How many of the list's rows show the text. */
    public static int rows(ListView list, String text) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += texts(list.getAdapter().getView(i, null, list)).contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aQuestionIsFoundListedInMyQuestionsAndAnsweredByAnotherUser() throws Exception {
        TestServer.baseUrl();
        View around = askLifeTab(openHub("80000005"));
        around.findViewById(R.id.button_ask_question).performClick();
        CellAskLifePublish publish = Robolectric.buildActivity(CellAskLifePublish.class, opened(CellAskLifePublish.class)).setup().get();
        String mark = "" + System.nanoTime();
        String text = "哪家修车铺周日开门" + mark;
        publish.contentEdit.setText(text);
        publish.findViewById(R.id.top_right_text_button).performClick();
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());

        around.findViewById(R.id.search).performClick();
        CellAskLifeSearchQuestion search = Robolectric.buildActivity(CellAskLifeSearchQuestion.class, opened(CellAskLifeSearchQuestion.class)).setup().get();
        search.searchInput.setText("修车铺周日开门" + mark);
        search.findViewById(R.id.ask_life_question_search).performClick();
        waitFor(() -> row(search.questionListView, text) != null);
        assertTrue(row(search.questionListView, text) != null);

        around.findViewById(R.id.publish).performClick();
        Intent mine = opened(CellAskLifeMyQuestionPage.class);
        CellAskLifeMyQuestionPage myQuestions = Robolectric.buildActivity(CellAskLifeMyQuestionPage.class, mine).setup().get();
        waitFor(() -> row(myQuestions.historyListView, text) != null);
        assertTrue(row(myQuestions.historyListView, text) != null);
        // the asker adds an answer of his own
        row(myQuestions.historyListView, text).performClick();
        CellAskLifeDetial own = Robolectric.buildActivity(CellAskLifeDetial.class, opened(CellAskLifeDetial.class)).setup().get();
        String addition = "最好上午去" + mark;
        own.bottomPanel.inputEdit.setText(addition);
        own.bottomPanel.sendButton.performClick();
        AskLifeAnswerQuestion added = (AskLifeAnswerQuestion) own.answers.get(0);
        waitFor(() -> added.getAnswer_id() != null);

        ListView others = (ListView) askLifeTab(openHub("80000006")).findViewById(R.id.sns_main_list_view);
        waitFor(() -> row(others, text) != null);
        row(others, text).findViewById(R.id.ask_life_item_content_name_textview).performClick();
        CellAskLifeDetial answering = Robolectric.buildActivity(CellAskLifeDetial.class, opened(CellAskLifeDetial.class)).setup().get();
        waitFor(() -> row(answering.listView, addition) != null);
        row(answering.listView, addition).findViewById(R.id.asklife_answer_praise).performClick();
        String answer = "东街那家周日开" + mark;
        answering.bottomPanel.inputEdit.setText(answer);
        answering.bottomPanel.sendButton.performClick();
        AskLifeAnswerQuestion sent = (AskLifeAnswerQuestion) answering.answers.get(0);
        waitFor(() -> sent.getAnswer_id() != null && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "asklife-praise".equals(t.getName())));
        assertTrue(sent.getAnswer_id() != null);

        // the asker's ask-life tab shows its badge and heads its list with the news, which list the answer and the praise
        View around2 = askLifeTab(openHub("80000005"));
        View header = around2.findViewById(R.id.sns_header_holder);
        waitFor(() -> header.isShown() && around2.findViewById(R.id.ask_life_news_badge).isShown());
        assertTrue(header.isShown() && around2.findViewById(R.id.ask_life_news_badge).isShown());
        header.performClick();
        ActivityController<CellAskLifeNewMessages> news = Robolectric.buildActivity(CellAskLifeNewMessages.class, opened(CellAskLifeNewMessages.class)).setup();
        ListView listed = (ListView) news.get().findViewById(R.id.uucell_news_list);
        waitFor(() -> rows(listed, text) == 2 && row(listed, answer) != null);
        assertEquals(2, rows(listed, text));
        row(listed, answer).findViewById(R.id.askLiftMessageItemLayout).performClick();
        news.pause();
        CellAskLifeDetial asked = Robolectric.buildActivity(CellAskLifeDetial.class, opened(CellAskLifeDetial.class)).setup().get();
        waitFor(() -> row(asked.listView, answer) != null);
        assertTrue(row(asked.listView, answer) != null);

        // he praises that answer: its author's hub shows the news, and the next user signed in on the device does not
        row(asked.listView, answer).findViewById(R.id.asklife_answer_praise).performClick();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "asklife-praise".equals(t.getName())));
        View praised = askLifeTab(openHub("80000006")).findViewById(R.id.sns_header_holder);
        waitFor(praised::isShown);
        assertTrue(praised.isShown());
        View next = askLifeTab(openHub("80000005"));
        assertTrue(!next.findViewById(R.id.sns_header_holder).isShown() && !next.findViewById(R.id.ask_life_news_badge).isShown());
    }

    /** On a question's detail, opened from the hub's ask-life tab, 表情 shows the emoji pages and a tapped emoji goes into the answer box; tapped again, it brings the keyboard back. */
    @Test
    public void theDetailsEmojiButtonShowsTheEmojiPagesWhoseEmojiGoesIntoTheBox() throws Exception {
        TestServer.baseUrl();
        logIn("80000003");
        CellAskLifePublish publish = Robolectric.buildActivity(CellAskLifePublish.class).setup().get();
        String text = "哪里有充电桩" + System.nanoTime();
        publish.contentEdit.setText(text);
        publish.findViewById(R.id.top_right_text_button).performClick();
        waitFor(publish::isFinishing);

        ListView questions = (ListView) askLifeTab(openHub("80000004")).findViewById(R.id.sns_main_list_view);
        // and the hub's status tasks are back: the list they refresh during the press drops the tap, as a device does
        waitFor(() -> shownRow(questions, text) != null && tasksDone());
        tapShown(shownRow(questions, text).findViewById(R.id.ask_life_item_content_name_textview));
        CellAskLifeDetial detail = Robolectric.buildActivity(CellAskLifeDetial.class, opened(CellAskLifeDetial.class)).setup().get();
        // the page has read its answers
        waitFor(() -> detail.findViewById(R.id.face_button).isEnabled());
        tapShown(detail.findViewById(R.id.face_button));
        View panel = detail.findViewById(R.id.face_panel);
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        ViewGroup page = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.facePager)).getChildAt(0);
        tapShown(page.getChildAt(0));
        assertEquals(detail.getResources().getStringArray(R.array.face_keys)[0], detail.bottomPanel.inputEdit.getText().toString());
        tapShown(detail.findViewById(R.id.face_button));
        assertTrue(!panel.isShown() && shadowOf((InputMethodManager) detail.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }
}
