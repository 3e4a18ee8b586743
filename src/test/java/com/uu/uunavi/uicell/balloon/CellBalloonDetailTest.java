/*
 * Runs a balloon round trip across two accounts, then opens the balloon's detail page. 80000002
 * sends a text balloon at a random spot, 80000003 catches it there and replies, and 80000002 opens
 * CellBalloonDetail on the balloon found in its own list. The page's adapter must hold two
 * BalloonDraft items: the original text first and the reply second. UIActivity.activityList is
 * seeded before any manager call and cleared in finally, even when an assertion fails.
 */
package com.uu.uunavi.uicell.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.balloon.data.BalloonDataHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The balloon detail shows one's balloon with the reply another user sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellBalloonDetailTest {

    /**
     * Unlike the mood tests' login, this one neither clears the activity list nor starts MXNavi.
     * The test seeds the list once itself.
     */
    private static void login(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * Wraps one text entity in sending params at lat, lon. It is used for both the balloon and the
     * reply.
     */
    private static BalloonSendingParam text(String content, double lat, double lon) {
        BalloonContextEntityText entity = new BalloonContextEntityText();
        entity.setContent(content);
        BalloonSendingParam param = new BalloonSendingParam();
        param.setBalloonContextEntityBases(new BalloonContextEntityBase[] { entity });
        param.setLat(lat);
        param.setLon(lon);
        return param;
    }

    /**
     * Returns the signed-in user's balloon whose BalloonDraft text equals content, or null if
     * there is none.
     */
    private static BalloonGettingData mine(String content) {
        for (Object o : BalloonManager.getInstance().getBalloonList()) {
            BalloonGettingData b = (BalloonGettingData) o;
            if (content.equals(BalloonDraft.from(b).getText())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void onesBalloonShowsWithItsReply() throws Exception {
        TestServer.baseUrl();
        // Both application contexts point at the Robolectric application. The activity list gets
        // one MXNavi that is built but never set up.
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        GlobalApplication.context = RuntimeEnvironment.getApplication();
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            // far from the other balloon tests' places
            double lat = Math.random() - 0.5;
            // Math.random() lies in [0, 1), so lat falls in [-0.5, 0.5) and lon in (-179.5, -179].
            // For example, 0.3 for lat gives -0.2.
            double lon = -179 - Math.random() * 0.5;
            String content = "有人吗" + System.nanoTime();
            login("80000002");
            BalloonManager.getInstance().sendBalloon(text(content, lat, lon));
            // Waits at most 100 × 50 ms for the sent balloon to appear in the list, without idling
            // the looper and without asserting.
            for (int i = 0; i < 100 && mine(content) == null; i++) {
                Thread.sleep(50);
            }

            login("80000003");
            // Catching at the same coordinates must yield this balloon, and replying to its id
            // must return true.
            BalloonGettingData caught = BalloonManager.getInstance().catchBalloon(lat, lon);
            assertTrue(BalloonManager.getInstance().replyBalloon(caught.getBalloon_id(), text("我在", lat, lon)));

            login("80000002");
            // The balloon reaches the page through BalloonDataHolder before the activity is built,
            // because the page is started with no intent.
            BalloonDataHolder.setGettingData(mine(content));
            CellBalloonDetail page = Robolectric.buildActivity(CellBalloonDetail.class).setup().get();
            // Item 0 is the original text, and item 1 is flagged isReply and carries the reply
            // text.
            assertEquals(2, page.listView.getAdapter().getCount());
            assertEquals(content, ((BalloonDraft) page.listView.getAdapter().getItem(0)).getText());
            BalloonDraft reply = (BalloonDraft) page.listView.getAdapter().getItem(1);
            assertTrue(reply.isReply());
            assertEquals("我在", reply.getText());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
