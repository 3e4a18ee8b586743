/*
 * Checks the similar-question page against server data. User 80000002 first sends two questions
 * through AskLifeManager, one about fishing and one about a print shop. User 80000001 then signs
 * in, and SimilarQuestionSetup stores a fishing question in AppState before the page is built. The
 * test polls the page's cellList on the main looper until the fishing question shows up. It then
 * checks that the print-shop question is absent and that the list's adapter counts at least as
 * many rows as cellList.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.signIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.startCell;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;

import java.util.ArrayList;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A typed question is shown with the questions like it that others asked, and not the unlike ones. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifeSimilarQuestionTest {

    private static boolean listed(CellAskLifeSimilarQuestion page, String questionId) {
        // Walks a copy of cellList and matches rows by question id, returning false when no row
        // matches, including when the list is empty.
        for (AskLifeItem item : new ArrayList<AskLifeItem>(page.cellList)) {
            if (questionId.equals(item.getQuestionId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void questionsLikeTheTypedOneAreListed() throws Exception {
        TestServer.baseUrl();
        signIn("80000002");
        // The nanoTime suffix gives each run's question a text and id of its own, so rows left
        // from earlier runs cannot satisfy the check.
        AskLifeAskQuestionBaseInfo like = SimilarQuestionSetup.question("80000002", "周末去哪里钓鱼？" + System.nanoTime());
        AskLifeManager.getInstance().sendQuestion(like, false);
        AskLifeAskQuestionBaseInfo unlike = SimilarQuestionSetup.question("80000002", "打印店几点关门？" + System.nanoTime());
        AskLifeManager.getInstance().sendQuestion(unlike, false);

        signIn("80000001");
        new SimilarQuestionSetup().run();
        startCell();
        CellAskLifeSimilarQuestion page = Robolectric.buildActivity(CellAskLifeSimilarQuestion.class).setup().get();
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, and stops as soon as the
        // fishing question is listed.
        for (int i = 0; i < 200 && !listed(page, like.getQuestion_id()); i++) {
            if (i == 40) {
                // the page asks in onCreate and listens from onResume: a reply quicker than that is dropped; ask again
                AskLifeManager.getInstance().searchQuestions(page.searchRequest);
            }
            // Runs the work posted to the main thread so server replies handed to the UI reach
            // cellList.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(page, like.getQuestion_id()));
        assertFalse(listed(page, unlike.getQuestion_id()));
        assertTrue(page.listView.getAdapter().getCount() >= page.cellList.size());
    }
}
