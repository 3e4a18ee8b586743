/*
 * A single test builds the moments page for 80000002 on TestServer. It publishes a moment,
 * comments on it, loads the timeline through a listener and toggles the like twice. Timeline
 * results reach the test only through SnsListener.onTimelineLoaded. The listener is added before
 * loadMoments and removed in finally, so it cannot catch later callbacks on the shared SnsManager.
 * loaded.get(0) is read straight after loadMoments, so the callback is expected to have run before
 * that call returns.
 */
package com.uu.engine.user.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.engine.user.sns.data.listener.SnsListener;
import java.util.ArrayList;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The moments page through SnsManager against the local stand-in: a moment, its comment and its like. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsManagerTimelineTest {

    @Test
    public void theMomentsPageShowsAMomentWithItsCommentAndLike() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        SnsManager sns = SnsManager.getInstance();

        SNSMoment moment = new SNSMoment();
        List entities = new ArrayList();
        entities.add(text("出发了"));
        moment.setSnsContextEntitys(entities);
        sns.publishMoment(moment, false);
        // The comment goes on the published moment, which holds its server ID by now, with null as
        // the second argument. A non-null SNSComment is expected back.
        SNSComment comment = sns.sendComment(moment, null, text("一路顺风"));
        assertNotNull(comment);

        // Each onTimelineLoaded call adds its whole bundle list. Only the first call's first
        // bundle is examined.
        final List<List> loaded = new ArrayList<List>();
        SnsListener listener = new SnsListener() {
            public void onMomentSent(SNSMoment m, boolean success) {
            }

            public void onMomentsLoaded(String uucode, List moments) {
            }

            public void onTimelineLoaded(int mode, List bundles) {
                loaded.add(bundles);
            }
        };
        sns.addListener(listener);
        try {
            // If loadMoments throws, finally still removes the listener, so it never stays
            // registered on the singleton.
            sns.loadMoments(null, 2, null);
        } finally {
            sns.removeListener(listener);
        }
        SnsMomentBundle first = (SnsMomentBundle) loaded.get(0).get(0);
        assertEquals(moment.getMoment_id(), first.getMoment().getMoment_id());
        // The first bundle is expected to pair the new moment with its comment. The comment text
        // sits in the first context entity of that comment.
        assertEquals("一路顺风", ((SNSTextContextEntity) ((SNSComment) first.getComments().get(0)).getContextEntity()[0]).getContent());

        // togglePraise works on the bundle's local moment. The first call sets is_praised and
        // takes the count from 0 to 1, and the second clears it and returns the count to 0. Both
        // calls are expected to return true.
        assertTrue(sns.togglePraise(first));
        assertTrue(first.getLocalMoment().isIs_praised());
        assertEquals(1, first.getLocalMoment().getPraise_count());
        assertTrue(sns.togglePraise(first));
        assertFalse(first.getLocalMoment().isIs_praised());
        assertEquals(0, first.getLocalMoment().getPraise_count());
    }

    private static SNSTextContextEntity text(String content) {
        SNSTextContextEntity text = new SNSTextContextEntity();
        text.setCode(2);
        text.setContent(content);
        return text;
    }
}
