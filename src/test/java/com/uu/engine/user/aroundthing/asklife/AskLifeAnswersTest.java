/*
 * Exercises AskLifeManager against the local test server: sending an answer and listing it,
 * searching questions by keyword, and listing one user's questions. Results arrive through the
 * listener, so each step creates a fresh CountDownLatch before its call and waits up to ten
 * seconds on it. The listener writes each outcome into the one-slot arrays that the test then
 * reads. The listener is removed in finally so that calls made by later tests never reach it. The
 * tests read getQuestion_id() right after ask() returns, so they rely on sendQuestion having
 * filled the id by then.
 */
package com.uu.engine.user.aroundthing.asklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;
import com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Answering a question and searching questions through AskLifeManager against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AskLifeAnswersTest {

    /**
     * The results are held in one-element arrays so the anonymous listener can write them and the
     * test methods can read them. heard holds whichever list the last of the list callbacks
     * delivered.
     */
    private final List[] heard = new List[1];
    /**
     * sent stays null until onAnswerSent fires, so the assertion against Boolean.TRUE also fails
     * if that callback never came.
     */
    private final Boolean[] sent = new Boolean[1];
    /**
     * done is replaced before each awaited call. Four callbacks count it down once each, so a
     * latch of 1 waits for the next one of them.
     */
    private CountDownLatch done;

    private final AskLifeListener listener = new AskLifeListener() {
        // Sent questions and loaded question lists are ignored: these two callbacks neither store
        // anything nor count down the latch.
        @Override
        public void onQuestionSent(AskLifeAskQuestionBaseInfo q, boolean success) {
        }

        @Override
        public void onQuestionsLoaded(int mode, List questions) {
        }

        @Override
        public void onAnswerSent(AskLifeAnswerQuestion answer, boolean success) {
            sent[0] = success;
            done.countDown();
        }

        @Override
        public void onAnswersLoaded(String questionId, int mode, List answers) {
            heard[0] = answers;
            done.countDown();
        }

        @Override
        public void onUserQuestionsLoaded(String uucode, int mode, List questions) {
            heard[0] = questions;
            done.countDown();
        }

        @Override
        public void onQuestionsSearched(SearchQuestionRequest search, List questions) {
            heard[0] = questions;
            done.countDown();
        }
    };

    /**
     * Every test runs logged in as 80000001 after a logout, so what it posts carries that uucode,
     * as the answer test checks.
     */
    @Before
    public void signIn() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    private AskLifeAskQuestionBaseInfo ask(String text) {
        AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
        AskLifeTextContextEntity entity = new AskLifeTextContextEntity();
        entity.setContent(text);
        List entities = new ArrayList();
        entities.add(entity);
        question.setAskLiftContextEntitys(entities);
        question.setLat(39.9);
        question.setLon(116.4);
        AskLifeManager.getInstance().sendQuestion(question, false);
        return question;
    }

    @Test
    public void anAnswerIsSentAndListedUnderItsQuestion() throws Exception {
        AskLifeAskQuestionBaseInfo question = ask("哪家修车铺周日开门？");
        // The listener is added only after the question has been posted. done must be set before
        // each call, because a callback that arrives early would otherwise count down a null or
        // old latch.
        AskLifeManager.getInstance().addListener(listener);
        try {
            AskLifeAnswerQuestion answer = new AskLifeAnswerQuestion();
            answer.setQuestion_id(question.getQuestion_id());
            answer.setAnswer("路口那家周日也开");
            done = new CountDownLatch(1);
            AskLifeManager.getInstance().sendAnswer(answer);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(Boolean.TRUE, sent[0]);

            done = new CountDownLatch(1);
            AskLifeManager.getInstance().loadAnswers(question.getQuestion_id(), 1, 0);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The question is new, so only the answer just sent is listed. Its answer id must
            // match the id that sendAnswer filled into answer, and nobody has praised it yet.
            assertEquals(1, heard[0].size());
            AskLifeAnswerQuestion listed = (AskLifeAnswerQuestion) heard[0].get(0);
            assertEquals(answer.getAnswer_id(), listed.getAnswer_id());
            assertEquals("路口那家周日也开", listed.getAnswer());
            assertEquals("80000001", listed.getUser().getUucode());
            assertFalse(listed.is_praised);
        } finally {
            AskLifeManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void aSearchFindsOnlyQuestionsHoldingTheKeyword() throws Exception {
        AskLifeAskQuestionBaseInfo wanted = ask("哪里能洗车又快又便宜？");
        // A second question without the keyword, which the search has to leave out.
        ask("附近有没有停车场？");
        SearchQuestionRequest search = new SearchQuestionRequest();
        search.setKeyword("洗车");
        AskLifeManager.getInstance().addListener(listener);
        try {
            done = new CountDownLatch(1);
            AskLifeManager.getInstance().searchQuestions(search);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            AskLifeManager.getInstance().removeListener(listener);
        }
        // Every result must contain 洗车, and the first one must be the question just posted.
        assertFalse(heard[0].isEmpty());
        for (Object found : heard[0]) {
            assertTrue(((AskLifeAskQuestionBaseInfo) found).getQuestionText().contains("洗车"));
        }
        assertEquals(wanted.getQuestion_id(), ((AskLifeAskQuestionBaseInfo) heard[0].get(0)).getQuestion_id());
    }

    @Test
    public void aUsersQuestionsAreOnlyTheirOwn() throws Exception {
        AskLifeAskQuestionBaseInfo mine = ask("小区里有人修自行车吗？");
        AskLifeManager.getInstance().addListener(listener);
        try {
            done = new CountDownLatch(1);
            // Listing 80000001's questions must put the one just asked first. The second request,
            // for 80000002, then overwrites heard.
            AskLifeManager.getInstance().requestQuestions("80000001", 0, 0);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(mine.getQuestion_id(), ((AskLifeAskQuestionBaseInfo) heard[0].get(0)).getQuestion_id());

            done = new CountDownLatch(1);
            AskLifeManager.getInstance().requestQuestions("80000002", 0, 0);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            AskLifeManager.getInstance().removeListener(listener);
        }
        // This check runs after the listener is removed, and heard still holds 80000002's list,
        // which must not contain this question.
        for (Object other : heard[0]) {
            assertFalse(mine.getQuestion_id().equals(((AskLifeAskQuestionBaseInfo) other).getQuestion_id()));
        }
    }
}
