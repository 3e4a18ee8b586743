/*
 * Sends a text question as a logged-in user through the AskLifeManager singleton, then checks that
 * it comes back in a search near where it was asked and not in one far away. The question bean is
 * changed in place by sendQuestion, so its send status and id are read straight off it afterwards.
 * The listener is added before the send and removed right after it, so the assertion on its result
 * relies on the callback having run before sendQuestion returns.
 */
package com.uu.engine.user.aroundthing.asklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;
import com.uu.engine.user.im.util.CoordinateConverter;
import java.util.ArrayList;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Asking a question through AskLifeManager against the local stand-in, then finding it near where it was asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AskLifeManagerSendQuestionTest {

    @Test
    public void anAskedQuestionIsSentAndListedNearWhereItWasAsked() throws Exception {
        // Called before any engine request; its return value is not needed here.
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        // Sending a question needs a logged-in account, so a failed login stops the test here.
        assertTrue(AccountManager.getInstance().login(req).isSuccess());

        AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
        AskLifeTextContextEntity text = new AskLifeTextContextEntity();
        text.setContent("附近哪里有好吃的火锅？");
        List entities = new ArrayList();
        entities.add(text);
        question.setAskLiftContextEntitys(entities);
        question.setLat(39.9);
        question.setLon(116.4);
        // A one-slot array lets the anonymous listener store its result; it stays null if the
        // callback never fires, so the assertion below fails instead of throwing.
        final Boolean[] heard = new Boolean[1];
        AskLifeListener listener = new AskLifeListener() {
            @Override
            public void onQuestionSent(AskLifeAskQuestionBaseInfo q, boolean success) {
                heard[0] = success;
            }

            @Override
            public void onQuestionsLoaded(int mode, List questions) {
            }
        };
        AskLifeManager.getInstance().addListener(listener);
        AskLifeManager.getInstance().sendQuestion(question, false);
        AskLifeManager.getInstance().removeListener(listener);

        assertEquals(Boolean.TRUE, heard[0]);
        // sendQuestion fills the server's status and id into the same bean that was passed in.
        assertEquals(AskLifeAskQuestionBaseInfo.SEND_STATUS_NORMAL, question.getSend_status());
        assertNotNull(question.getQuestion_id());
        assertEquals("附近哪里有好吃的火锅？", question.getQuestionText());

        // The search point is 0.01 degree north and east of the asked point, both degrees
        // converted the same way.
        GeoPoint near = new GeoPoint(CoordinateConverter.convert(39.91), CoordinateConverter.convert(116.41));
        // The just-sent question must be first on this page, so the newest question nearby comes
        // first.
        List found = AskLifeManager.getInstance().requestQuestions(near, 1, 0);
        AskLifeAskQuestionBaseInfo first = (AskLifeAskQuestionBaseInfo) found.get(0);
        assertEquals(question.getQuestion_id(), first.getQuestion_id());
        assertEquals("附近哪里有好吃的火锅？", first.getQuestionText());
        // A point several degrees away must give an empty page, which shows that the search is
        // bounded by distance.
        GeoPoint far = new GeoPoint(CoordinateConverter.convert(31.23), CoordinateConverter.convert(121.47));
        assertTrue(AskLifeManager.getInstance().requestQuestions(far, 1, 0).isEmpty());
        // the page before it holds only older questions (other tests' ones may be there)
        for (Object older : AskLifeManager.getInstance().requestQuestions((com.solvevel.android.util.GeoPoint) null, 2, first.getCreated_time())) {
            // The page asked from the first question's created time holds nothing newer; an empty
            // page also passes.
            assertTrue(((AskLifeAskQuestionBaseInfo) older).getCreated_time() <= first.getCreated_time());
            // Equal times pass the check above, so this one makes sure the starting question
            // itself is not repeated on the older page.
            assertTrue(!question.getQuestion_id().equals(((AskLifeAskQuestionBaseInfo) older).getQuestion_id()));
        }
    }
}
