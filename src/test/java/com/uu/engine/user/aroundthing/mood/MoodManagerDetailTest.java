/*
 * Exercises the mood detail jobs of the MoodManager singleton: commenting, praising and taking
 * back a praise, news of someone else's comment, and deleting. Each test logs in as one account,
 * registers one Pages listener and sends a fresh mood through the same saveLocal then send path as
 * the publish screen, so every test starts from a mood the server knows. Comments and praises come
 * back through listener callbacks, and Pages turns each into a blocking result, so a test makes
 * one request and then awaits exactly one page. Several tests poll with a bound of 20 requests
 * because a new comment or praise may not be listed at once.
 */
package com.uu.engine.user.aroundthing.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraiseUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.engine.user.im.manager.IMManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mood detail page's jobs in the engine (comments, praises, deletion) against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoodManagerDetailTest {

    /**
     * The manager is a singleton shared by all tests in the run, which is why the listener is
     * removed in tearDown.
     */
    private final MoodManager manager = MoodManager.getInstance();
    private final Pages pages = new Pages();

    /** Takes the next page of comments or praises the manager hands to its listeners. */
    private static final class Pages implements MoodListener {
        /**
         * One latch per request: await replaces it after each page, so the next request waits for
         * its own callback and not an earlier one.
         */
        private CountDownLatch latch = new CountDownLatch(1);
        /**
         * Comments and praises share this slot, so only one request may be outstanding at a time.
         */
        private List page;

        public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
        }

        public void onMoodsLoaded(int mode, List moods) {
        }

        public void onCommentsLoaded(String moodId, int mode, List comments) {
            page = comments;
            latch.countDown();
        }

        public void onPraisesLoaded(String moodId, List praises) {
            page = praises;
            latch.countDown();
        }

        /**
         * Fails after ten seconds without a callback; otherwise it returns the latest page and
         * rearms for the next request.
         */
        List await() throws InterruptedException {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            latch = new CountDownLatch(1);
            return page;
        }
    }

    /**
     * Logs in as the mood owner and registers the listener before any test sends or requests.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000003");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        manager.addListener(pages);
    }

    @After
    public void tearDown() {
        // Without this the listener would stay on the singleton and catch callbacks meant for
        // later tests.
        manager.removeListener(pages);
    }

    private static MoodTextContextEntity text(String content) {
        MoodTextContextEntity entity = new MoodTextContextEntity();
        entity.setCode(2);
        entity.setContent(content);
        return entity;
    }

    /**
     * Saves locally before sending, as the publish screen does, and fails at once unless the send
     * ends with the normal status.
     */
    private MoodPublishBaseInfo sentMood() {
        MoodPublishBaseInfo mood = new MoodPublishBaseInfo();
        List entities = new ArrayList();
        entities.add(text("晒心情"));
        mood.setSnsContextEntitys(entities);
        mood.setLat(39.9);
        mood.setLon(116.4);
        mood.setStatus(MoodPublishBaseInfo.MOOD_STATUS_HAPPY);
        manager.saveLocal(mood);
        manager.send(mood, false);
        assertEquals(MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL, mood.getSend_status());
        return mood;
    }

    private static MoodReplyUser me() {
        MoodReplyUser user = new MoodReplyUser();
        user.setUucode("80000003");
        return user;
    }

    @Test
    public void aCommentComesBackOnTheMoodsFirstPageAndNotAmongOlderOnes() throws Exception {
        MoodPublishBaseInfo mood = sentMood();
        MoodComment comment = new MoodComment();
        comment.setMood_id(mood.getMood_id());
        comment.setUser(me());
        comment.setContextEntity(new MoodContextEntity[] { text("不错") });
        // The comment is sent with the mood owner's code as the second argument.
        manager.sendComment(comment, "80000003");

        List first = null;
        // Requests the first page again, up to 20 times, until the new comment shows up; each pass
        // waits for its own reply.
        for (int i = 0; i < 20 && (first == null || first.isEmpty()); i++) {
            manager.requestComments(mood.getMood_id(), 0, 0.0, "80000003");
            first = pages.await();
        }
        // A fresh mood has only this one comment, so the first page holds exactly one.
        assertEquals(1, first.size());
        MoodComment back = (MoodComment) first.get(0);
        assertEquals("不错", ((MoodTextContextEntity) back.getContextEntity()[0]).getContent());
        assertEquals("80000003", back.getUser().getUucode());

        // Mode 2 starting from the comment's own created time asks for older comments, and there
        // are none.
        manager.requestComments(mood.getMood_id(), 2, back.getCreated_time(), "80000003");
        assertTrue(pages.await().isEmpty());
        assertNotNull(manager.getMoodDetail(mood.getMood_id()));
    }

    @Test
    public void aPraiseIsListedUntilItIsTakenBack() throws Exception {
        MoodPublishBaseInfo mood = sentMood();
        MoodPraise praise = new MoodPraise();
        praise.setMood_id(mood.getMood_id());
        MoodPraiseUser user = new MoodPraiseUser();
        user.setUucode("80000003");
        praise.setUser(user);
        manager.sendPraise(praise, false);

        List praises = null;
        for (int i = 0; i < 20 && (praises == null || praises.isEmpty()); i++) {
            // Uses the current time in seconds plus one minute as the cursor, so a praise made
            // just now falls before it and is listed.
            manager.requestPraiseList(mood.getMood_id(), System.currentTimeMillis() / 1000.0 + 60);
            praises = pages.await();
        }
        assertEquals("80000003", ((MoodPraise) praises.get(0)).getUser().getUucode());

        // Sending the same praise with true takes it back, so the list is polled until it is empty
        // again.
        manager.sendPraise(praise, true);
        for (int i = 0; i < 20 && !praises.isEmpty(); i++) {
            manager.requestPraiseList(mood.getMood_id(), System.currentTimeMillis() / 1000.0 + 60);
            praises = pages.await();
        }
        assertTrue(praises.isEmpty());
    }

    private static void login(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    @Test
    public void someoneElsesCommentIsNewsUntilRead() throws Exception {
        MoodPublishBaseInfo mood = sentMood();
        // Reads and clears the owner's unread news first, so the count checked later starts from
        // zero.
        manager.getUnreadCount();
        manager.clearUnreadNews();

        // Switching to another account makes the comment someone else's; the comment carries no
        // user of its own.
        login("80000001");
        MoodComment comment = new MoodComment();
        comment.setMood_id(mood.getMood_id());
        comment.setContextEntity(new MoodContextEntity[] { text("加油") });
        manager.sendComment(comment, "80000003");
        // Waits at most 20 times 100 ms, two seconds, for the server to give the comment an id.
        for (int i = 0; i < 20 && comment.getComment_id() == null; i++) {
            Thread.sleep(100);
        }

        login("80000003");
        // After logging back in as the owner, exactly one unread item is expected, the comment
        // just made.
        assertEquals(1, manager.getUnreadCount());
        // The news message list is read from the cache that IMManager hands out for mood audio.
        MoodNewsBaseInfo news = (MoodNewsBaseInfo) IMManager.getInstance().getMoodAudioCache().getNewsMessages().get(0);
        assertEquals(MoodNewsBaseInfo.TYPE_COMMNET, news.getType());
        assertEquals("80000001", news.getUucode());
        assertEquals(mood.getMood_id(), news.getMoodPublishBaseInfo().getMood_id());

        manager.clearUnreadNews();
        // Clearing the news takes the unread count back to zero.
        assertEquals(0, manager.getUnreadCount());
    }

    @Test
    public void theOwnerDeletesHisMoodOnce() {
        MoodPublishBaseInfo mood = sentMood();

        assertTrue(manager.deleteMood(mood.getMood_id()));
        assertNull(manager.getMoodDetail(mood.getMood_id()));
        // A second delete of the same id returns false, as the mood is already gone.
        assertFalse(manager.deleteMood(mood.getMood_id()));
    }
}
