/*
 * Puts out a balloon as one account and catches it as another through the BalloonManager
 * singleton, checking the catch, the reply, and what giving a balloon up does. Send and reply
 * results come back through a listener as short strings in a bounded queue, so each expected event
 * is polled with a timeout and compared as text. The two tests put their balloons at different
 * places so that each catch finds its own balloon. The listener is added at the start of each test
 * and removed in tearDown, since the manager outlives the test.
 */
package com.uu.engine.user.explore.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One user puts a balloon out, another catches it and replies, against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BalloonManagerTest {

    /**
     * Holds at most ten events; add throws IllegalStateException if more arrive than the tests
     * poll.
     */
    private final BlockingQueue<String> events = new ArrayBlockingQueue<String>(10);

    private final BalloonDataListener listener = new BalloonDataListener() {
        @Override
        public void onBalloonSent(boolean ok) {
            // Events are turned into text such as "sent true", so one equality check covers both
            // the kind of event and its result.
            events.add("sent " + ok);
        }

        @Override
        public void onReplySent(String balloonId, boolean ok) {
            events.add("reply " + balloonId + " " + ok);
        }
    };

    /**
     * Also calls TestServer.baseUrl before logging in, so each switch of account goes to the same
     * local server.
     */
    private static void login(String uucode) throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * Builds a one-text balloon at the given place; the same builder is used for sending and for
     * replies.
     */
    private static BalloonSendingParam text(String words, double lat, double lon) {
        BalloonContextEntityText entity = new BalloonContextEntityText();
        entity.setContent(words);
        BalloonSendingParam param = new BalloonSendingParam();
        param.setBalloonContextEntityBases(new BalloonContextEntityBase[] { entity });
        param.setLat(lat);
        param.setLon(lon);
        return param;
    }

    @After
    public void tearDown() {
        BalloonManager.getInstance().removeListener(listener);
    }

    @Test
    public void aBalloonPutOutIsCaughtByAnotherUserWhoReplies() throws Exception {
        BalloonManager manager = BalloonManager.getInstance();
        // The listener is registered before the send so the send result is not missed.
        manager.addListener(listener);
        login("80000001");
        manager.sendBalloon(text("有人吗", 31.20, 121.40));
        // poll returns null after ten seconds without an event, which fails the comparison.
        assertEquals("sent true", events.poll(10, TimeUnit.SECONDS));

        login("80000002");
        // The catch is made at the exact place the balloon was put out, under the second account.
        BalloonGettingData caught = manager.catchBalloon(31.20, 121.40);
        assertNotNull(caught);
        assertEquals("80000001", caught.getUucode());
        assertEquals("有人吗", ((BalloonContextEntityText) caught.getBalloonContextEntityBaseList().get(0)).getContent());
        // The manager keeps the caught balloon and returns that same object by its id.
        assertEquals(caught, manager.getGettingData(caught.getBalloon_id()));

        // replyBalloon reports true directly and also sends a reply event that names the balloon's
        // id.
        assertTrue(manager.replyBalloon(caught.getBalloon_id(), text("我在", 31.21, 121.41)));
        assertEquals("reply " + caught.getBalloon_id() + " true", events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aBalloonGivenUpIsNoLongerKeptAndItsReplyIsDropped() throws Exception {
        BalloonManager manager = BalloonManager.getInstance();
        manager.addListener(listener);
        login("80000001");
        // Put out at a place away from the first test's balloon, so this catch finds this balloon.
        manager.sendBalloon(text("漂流", 22.50, 114.00));
        assertEquals("sent true", events.poll(10, TimeUnit.SECONDS));
        login("80000003");
        BalloonGettingData caught = manager.catchBalloon(22.50, 114.00);
        assertEquals("漂流", ((BalloonContextEntityText) caught.getBalloonContextEntityBaseList().get(0)).getContent());

        // Giving up the caught balloon removes it from what the manager keeps.
        manager.cancelUpload(caught.getBalloon_id());

        assertNull(manager.getGettingData(caught.getBalloon_id()));
        // With the balloon gone, a reply is refused at once and returns false.
        assertFalse(manager.replyBalloon(caught.getBalloon_id(), text("晚了", 22.50, 114.00)));
        // A refused reply sends no event, so nothing arrives within one second.
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }
}
