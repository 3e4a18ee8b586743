/*
 * Sends moods through the MoodManager singleton as the publish screen does and checks the send
 * status that send writes back into the bean. A sent mood's local id is replaced by the server's,
 * and the mood can then be fetched by its status; a mood with no content ends up marked failed.
 * Each test logs in first, because send runs as the current account.
 */
package com.uu.engine.user.aroundthing.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sending a mood as the publish screen does (saved locally, then sent) against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoodManagerSendTest {

    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000003");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * A null text leaves the content list empty, which is the case the failure test needs.
     */
    private static MoodPublishBaseInfo mood(String text) {
        MoodPublishBaseInfo mood = new MoodPublishBaseInfo();
        List entities = new ArrayList();
        if (text != null) {
            MoodTextContextEntity entity = new MoodTextContextEntity();
            entity.setCode(2);
            entity.setContent(text);
            entities.add(entity);
        }
        mood.setSnsContextEntitys(entities);
        // A local id that send is expected to replace with the one the server gives.
        mood.setMood_id("local-1");
        mood.setLat(39.9);
        mood.setLon(116.4);
        mood.setStatus(MoodPublishBaseInfo.MOOD_STATUS_HAPPY);
        return mood;
    }

    @Test
    public void aSentMoodTakesTheServersIdAndIsListedUnderItsStatus() {
        MoodPublishBaseInfo mood = mood("开心");
        // saveLocal comes before send, as in the publish flow.
        MoodManager.getInstance().saveLocal(mood);
        MoodManager.getInstance().send(mood, false);

        assertEquals(MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL, mood.getSend_status());
        assertNotEquals("local-1", mood.getMood_id());
        // The manager keeps the sent bean itself as its latest published mood, so the same object
        // is expected back.
        assertEquals(mood, MoodManager.getInstance().getLatestPublished());

        // Fetches the first page of moods with the happy status, with 0 as the last argument; the
        // newest, just sent, must be first.
        List happy = MoodManager.getInstance().fetchMoods(Arrays.asList(MoodPublishBaseInfo.MOOD_STATUS_HAPPY), 1, 0);
        MoodPublishBaseInfo listed = (MoodPublishBaseInfo) happy.get(0);
        assertEquals(mood.getMood_id(), listed.getMood_id());
        assertEquals("80000003", listed.getUser().getUucode());
        // No sad mood has been sent, so that status gives an empty page.
        assertTrue(MoodManager.getInstance().fetchMoods(Arrays.asList(MoodPublishBaseInfo.MOOD_STATUS_SAD), 1, 0).isEmpty());
    }

    @Test
    public void aMoodWithoutContentIsMarkedFailed() {
        // Sent without saveLocal, since this send is expected to fail.
        MoodPublishBaseInfo mood = mood(null);
        MoodManager.getInstance().send(mood, false);

        assertEquals(MoodPublishBaseInfo.EDB_USER_DATA_STATUS_FAILED, mood.getSend_status());
    }
}
