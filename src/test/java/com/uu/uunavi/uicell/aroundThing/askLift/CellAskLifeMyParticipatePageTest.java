/*
 * Has 80000002 ask two questions and 80000001 answer only one of them, then opens My participation
 * and polls until the answered question's id is listed. It also checks that the other question is
 * not listed. The answer's send is awaited through a listener added to the AskLifeManager instance
 * and removed in finally.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.signIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.startCell;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My participation" lists the questions the user answered, and not the others. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifeMyParticipatePageTest {

    /**
     * Builds a question from a single text entity at fixed coordinates and sends it; the caller
     * reads the returned object's question id afterwards.
     */
    private static AskLifeAskQuestionBaseInfo ask(String text) {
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

    /**
     * Matches by question id, not text, holding participateLock while it walks cellItems.
     */
    private static boolean listed(CellAskLifeMyParticipatePage page, String questionId) {
        synchronized (page.participateLock) {
            for (Object o : page.cellItems) {
                if (questionId.equals(((AskLifeItem) o).getQuestionId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aQuestionTheUserAnsweredIsListed() throws Exception {
        TestServer.baseUrl();
        signIn("80000002");
        // Both questions carry a nanoTime suffix, so each run asks new ones.
        AskLifeAskQuestionBaseInfo answered = ask("哪里能修自行车？" + System.nanoTime());
        AskLifeAskQuestionBaseInfo other = ask("哪里能买到热干面？" + System.nanoTime());

        signIn("80000001");
        // Counts down on any onAnswerSent call, success or not; the success flag itself is not
        // asserted.
        final CountDownLatch sent = new CountDownLatch(1);
        AskLifeListener listener = new AskLifeListener() {
            public void onQuestionSent(AskLifeAskQuestionBaseInfo q, boolean success) {
            }

            public void onQuestionsLoaded(int mode, List questions) {
            }

            public void onAnswerSent(AskLifeAnswerQuestion answer, boolean success) {
                sent.countDown();
            }
        };
        AskLifeManager.getInstance().addListener(listener);
        try {
            AskLifeAnswerQuestion answer = new AskLifeAnswerQuestion();
            answer.setQuestion_id(answered.getQuestion_id());
            answer.setAnswer("桥下那家");
            AskLifeManager.getInstance().sendAnswer(answer);
            // Waits up to 10 s for the callback; a timeout gives false and fails the test.
            assertTrue(sent.await(10, TimeUnit.SECONDS));
        } finally {
            // Removed in finally, so the manager instance keeps no listener from this test even
            // when the wait fails.
            AskLifeManager.getInstance().removeListener(listener);
        }

        // Still signed in as 80000001, the program starts and the screens its start opened are
        // drained.
        startCell();
        CellAskLifeMyParticipatePage page = Robolectric.buildActivity(CellAskLifeMyParticipatePage.class).setup().get();
        for (int i = 0; i < 200 && !listed(page, answered.getQuestion_id()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(page, answered.getQuestion_id()));
        // Checked after the answered question showed up, so the page has loaded by then.
        assertFalse(listed(page, other.getQuestion_id()));
        assertTrue(page.listView.getAdapter().getCount() >= page.cellItems.size());
    }
}
