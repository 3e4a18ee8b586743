package com.uu.uunavi.uicell.aroundThing.askLift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicommon.AppState;

import java.util.ArrayList;
import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A typed question is shown with the questions like it that others asked, and not the unlike ones. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifeSimilarQuestionTest {

    private static void logIn(String uucode) throws Exception {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    private static AskLifeAskQuestionBaseInfo question(String uucode, String text) {
        AskLifeTextContextEntity entity = new AskLifeTextContextEntity();
        entity.setContent(text);
        List entities = new ArrayList();
        entities.add(entity);
        AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
        question.setAskLiftContextEntitys(entities);
        AskLifeReplyUser user = new AskLifeReplyUser();
        user.setUucode(uucode);
        question.setUser(user);
        question.setLat(39.9);
        question.setLon(116.4);
        question.setCreated_time(System.currentTimeMillis() / 1000.0);
        return question;
    }

    private static boolean listed(CellAskLifeSimilarQuestion page, String questionId) {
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
        logIn("80000002");
        AskLifeAskQuestionBaseInfo like = question("80000002", "周末去哪里钓鱼？" + System.nanoTime());
        AskLifeManager.getInstance().sendQuestion(like, false);
        AskLifeAskQuestionBaseInfo unlike = question("80000002", "打印店几点关门？" + System.nanoTime());
        AskLifeManager.getInstance().sendQuestion(unlike, false);

        logIn("80000001");
        AppState.setQuestion(question("80000001", "哪个湖能钓鱼"));
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellAskLifeSimilarQuestion page = Robolectric.buildActivity(CellAskLifeSimilarQuestion.class).setup().get();
        for (int i = 0; i < 200 && !listed(page, like.getQuestion_id()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(page, like.getQuestion_id()));
        assertFalse(listed(page, unlike.getQuestion_id()));
        assertTrue(page.listView.getAdapter().getCount() >= page.cellList.size());
    }
}
