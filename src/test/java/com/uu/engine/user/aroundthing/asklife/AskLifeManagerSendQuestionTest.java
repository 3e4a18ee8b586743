package com.uu.engine.user.aroundthing.asklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** Asking a question through AskLifeManager against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AskLifeManagerSendQuestionTest {

    @Test
    public void anAskedQuestionIsSentAndTheListenerHearsIt() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());

        AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
        AskLifeTextContextEntity text = new AskLifeTextContextEntity();
        text.setContent("附近哪里有好吃的火锅？");
        List entities = new ArrayList();
        entities.add(text);
        question.setAskLiftContextEntitys(entities);
        question.setLat(39.9);
        question.setLon(116.4);
        final Boolean[] heard = new Boolean[1];
        AskLifeListener listener = new AskLifeListener() {
            @Override
            public void onQuestionSent(AskLifeAskQuestionBaseInfo q, boolean success) {
                heard[0] = success;
            }
        };
        AskLifeManager.getInstance().addListener(listener);
        AskLifeManager.getInstance().sendQuestion(question, false);
        AskLifeManager.getInstance().removeListener(listener);

        assertEquals(Boolean.TRUE, heard[0]);
        assertEquals(AskLifeAskQuestionBaseInfo.SEND_STATUS_NORMAL, question.getSend_status());
        assertNotNull(question.getQuestion_id());
        assertEquals("附近哪里有好吃的火锅？", question.getQuestionText());
    }
}
