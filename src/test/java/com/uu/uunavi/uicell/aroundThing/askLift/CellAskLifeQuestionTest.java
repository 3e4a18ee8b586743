package com.uu.uunavi.uicell.aroundThing.askLift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A question asked on the ask-life page is found by search, listed in my questions and answered by another user. */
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

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the last tap opened, which must be this one. */
    public static Intent opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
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

    @Test
    public void aQuestionIsFoundListedInMyQuestionsAndAnsweredByAnotherUser() throws Exception {
        TestServer.baseUrl();
        logIn("80000005");
        CellAskLifeMain main = Robolectric.buildActivity(CellAskLifeMain.class).setup().get();
        main.findViewById(R.id.fb).performClick();
        CellAskLifePublish publish = Robolectric.buildActivity(CellAskLifePublish.class, opened(CellAskLifePublish.class)).setup().get();
        String mark = "" + System.nanoTime();
        String text = "哪家修车铺周日开门" + mark;
        publish.contentEdit.setText(text);
        publish.findViewById(R.id.top_right_text_button).performClick();
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());

        main.findViewById(R.id.rightButton01).performClick();
        CellAskLifeSearchQuestion search = Robolectric.buildActivity(CellAskLifeSearchQuestion.class, opened(CellAskLifeSearchQuestion.class)).setup().get();
        search.searchInput.setText("修车铺周日开门" + mark);
        search.findViewById(R.id.ask_life_question_search).performClick();
        waitFor(() -> row(search.questionListView, text) != null);
        assertTrue(row(search.questionListView, text) != null);

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), CellAskLifeMyQuestionPage.class)
                .putExtra("uucode", "80000005");
        CellAskLifeMyQuestionPage myQuestions = Robolectric.buildActivity(CellAskLifeMyQuestionPage.class, mine).setup().get();
        waitFor(() -> row(myQuestions.historyListView, text) != null);
        assertTrue(row(myQuestions.historyListView, text) != null);

        logIn("80000006");
        CellAskLifeMain other = Robolectric.buildActivity(CellAskLifeMain.class).setup().get();
        waitFor(() -> row(other.listView, text) != null);
        row(other.listView, text).findViewById(R.id.ask_life_item_content_name_textview).performClick();
        CellAskLifeDetial answering = Robolectric.buildActivity(CellAskLifeDetial.class, opened(CellAskLifeDetial.class)).setup().get();
        String answer = "东街那家周日开" + mark;
        answering.bottomPanel.inputEdit.setText(answer);
        answering.bottomPanel.sendButton.performClick();
        AskLifeAnswerQuestion sent = (AskLifeAnswerQuestion) answering.answers.get(0);
        waitFor(() -> sent.getAnswer_id() != null);
        assertTrue(sent.getAnswer_id() != null);

        logIn("80000005");
        CellAskLifeMyQuestionPage again = Robolectric.buildActivity(CellAskLifeMyQuestionPage.class, mine).setup().get();
        waitFor(() -> row(again.historyListView, text) != null);
        row(again.historyListView, text).performClick();
        CellAskLifeDetial asked = Robolectric.buildActivity(CellAskLifeDetial.class, opened(CellAskLifeDetial.class)).setup().get();
        waitFor(() -> row(asked.listView, answer) != null);
        assertTrue(row(asked.listView, answer) != null);
    }
}
