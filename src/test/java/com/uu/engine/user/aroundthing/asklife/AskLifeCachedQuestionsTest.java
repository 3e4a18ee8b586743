/*
 * Logs in as 80000001, posts a question, and then requests the first page of questions without a
 * location. That question must then be in AskLifeManager's cache. The cache is read right after
 * requestQuestions returns, with no listener or wait, so the test relies on the request having
 * filled the cache by then.
 */
package com.uu.engine.user.aroundthing.asklife;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;
import java.util.ArrayList;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ask-life page shows the questions fetched before while it loads the first page again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AskLifeCachedQuestionsTest {

    @Test
    public void fetchedQuestionsAreKeptForTheNextShowing() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());

        AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
        AskLifeTextContextEntity text = new AskLifeTextContextEntity();
        text.setContent("哪里可以停车？");
        List entities = new ArrayList();
        entities.add(text);
        question.setAskLiftContextEntitys(entities);
        question.setLat(39.9);
        question.setLon(116.4);
        // This call fills in the question id that the cache is searched for below.
        AskLifeManager.getInstance().sendQuestion(question, false);

        // The null location is cast to GeoPoint to choose this overload over the one that takes a
        // uucode String, which a bare null would make ambiguous.
        AskLifeManager.getInstance().requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, 0);
        boolean kept = false;
        // Entries are matched by question id rather than by object identity, and any one match is
        // enough.
        for (Object o : AskLifeManager.getInstance().getCachedQuestions()) {
            kept |= question.getQuestion_id().equals(((AskLifeAskQuestionBaseInfo) o).getQuestion_id());
        }
        assertTrue(kept);
    }
}
