/*
 * A single test switches between two accounts on TestServer to produce an SNS message. 80000002
 * publishes a moment, 80000001 comments on it, and 80000002 signs back in. The first
 * requestSnsMessages runs before the comment exists. After the comment, the unread count is
 * expected to be 1, and to fall to 0 once the messages have been requested again. The message must
 * name the commenter and the moment's ID.
 */
package com.uu.engine.user.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.sns.bean.SnsMessage;
import com.uu.engine.user.sns.bean.SysMsgConfidants;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import java.util.ArrayList;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another user's comment on one's moment counts as an unread SNS message until the messages are read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsMessagesTest {

    @Test
    public void aCommentByAnotherUserIsANewMessageUntilRead() throws Exception {
        TestServer.baseUrl();
        login("80000002");
        SNSMoment moment = new SNSMoment();
        List entities = new ArrayList();
        entities.add(text("周末去爬山"));
        moment.setSnsContextEntitys(entities);
        // The moment object keeps the ID set by publishMoment. That ID lets the other user's
        // comment and the message check find it.
        SnsManager.getInstance().publishMoment(moment, false);
        SnsMessageManager.getInstance().requestSnsMessages();

        login("80000001");
        // sendComment is called while 80000001 is signed in, so the comment comes from the other
        // user.
        SnsManager.getInstance().sendComment(moment, null, text("带上我"));

        login("80000002");
        assertEquals(1, SnsMessageManager.getInstance().requestUnreadCount());
        List messages = SnsMessageManager.getInstance().requestSnsMessages();
        SnsMessage first = (SnsMessage) messages.get(0);
        // The constant is spelled TYPE_COMMNET in SysMsgConfidants and is used as it stands.
        assertEquals(SysMsgConfidants.TYPE_COMMNET, first.getConfidants().getCode());
        assertEquals("80000001", first.getSender().getUser().getUucode());
        assertEquals(moment.getMoment_id(), first.getConfidants().getSNSMsgCommentMEEntity().getMoment_id());
        // The unread count is read after requestSnsMessages has returned the comment, and it is
        // expected to have fallen to 0.
        assertEquals(0, SnsMessageManager.getInstance().requestUnreadCount());
    }

    /**
     * The helper logs out before logging in, so each switch replaces the current session. Both
     * accounts share one password here.
     */
    private static void login(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    private static SNSTextContextEntity text(String content) {
        SNSTextContextEntity text = new SNSTextContextEntity();
        text.setCode(2);
        text.setContent(content);
        return text;
    }
}
