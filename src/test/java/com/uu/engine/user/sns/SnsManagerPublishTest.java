/*
 * A single test signs in as 80000002 on TestServer and publishes one text moment with a remind
 * list through SnsManager. It then fetches that user's moments to compare. publishMoment is called
 * with false, and the assertions right after it expect the send to be done when it returns: the
 * send status is normal and a moment ID is set. The read-back expects the first moment returned to
 * carry that ID, the same text and the same reminded uucode.
 */
package com.uu.engine.user.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Publishing an SNS moment through SnsManager against the local stand-in, then reading it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsManagerPublishTest {

    @Test
    public void aPublishedMomentIsSentAndComesBackInTheUsersMoments() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());

        SNSMoment moment = new SNSMoment();
        SNSTextContextEntity text = new SNSTextContextEntity();
        // Code 2 is the code every SNS test here puts on a text entity.
        text.setCode(2);
        text.setContent("今天天气不错");
        List entities = new ArrayList();
        entities.add(text);
        // A raw List holds the context entities, so the read-back casts the first element back to
        // SNSTextContextEntity.
        moment.setSnsContextEntitys(entities);
        moment.setReminds(Arrays.asList("80000001"));
        SnsManager.getInstance().publishMoment(moment, false);

        assertEquals(SNSMoment.EDB_USER_DATA_STATUS_NORMAL, moment.getSend_status());
        assertNotNull(moment.getMoment_id());
        // The new moment is expected first in what requestMoments returns for 80000002 with 0.
        List moments = SnsManager.getInstance().requestMoments("80000002", 0);
        SNSMoment got = (SNSMoment) moments.get(0);
        assertEquals(moment.getMoment_id(), got.getMoment_id());
        assertEquals("今天天气不错", ((SNSTextContextEntity) got.getSnsContextEntitys().get(0)).getContent());
        // String.valueOf compares the reminded uucode as text, whatever element type the raw
        // reminds list holds.
        assertEquals("80000001", String.valueOf(got.getReminds().get(0)));
    }
}
