/*
 * Two tests of the topic detail page. The first logs in, opens topic t3 by its "itemID" extra,
 * waits for the title, sends a comment made unique by nanoTime, and checks the cleared input and
 * the shown item against TopicManager's list. The second opens a topic from the hot-topic list and
 * pulls its comments down twice, checking that the header grows and then returns to zero height
 * each time. poll and Check supply the wait used by both.
 */
package com.uu.uunavi.uicell.topic;

import static com.uu.uunavi.uicell.aroundThing.mood.CellMoodMyPublishPageTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.topic.TopicManager;
import com.uu.engine.user.topic.bean.CommentInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.IMRereshListViewHeader;
import com.uu.uunavi.uicell.topic.actor.TopicDetialListView;
import com.uu.uunavi.uicommon.UIActivity;

import java.time.Duration;
import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic's page shows the topic, and a comment written in its box is sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class CellTopicDetailTest {

    /**
     * Idles the main looper and sleeps 50 ms until the check passes or 200 rounds (about 10 s) run
     * out. It returns either way, so the assertion after it is what reports a timeout.
     */
    private static void poll(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * A single-method interface, so the waits can be written as lambdas.
     */
    interface Check {
        boolean ok();
    }

    @Test
    public void theTopicShowsAndAWrittenCommentIsSent() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();

        Intent intent = new Intent().putExtra("itemID", "t3");
        final CellTopicDetail page = Robolectric.buildActivity(CellTopicDetail.class, intent).setup().get();
        // The title is found in the list view's headerView, not in the activity's own layout.
        final TextView title = (TextView) ((TopicDetialListView) page.findViewById(R.id.sns_topic_detial_listview)).headerView.findViewById(R.id.topic_detial_detial_title);
        poll(() -> title.getText().length() > 0);
        assertEquals("早晚高峰怎么躲堵", title.getText().toString());

        final String text = "走辅路" + System.nanoTime();
        // The count before sending is the index where the new comment is expected to appear.
        final int before = page.commentAdapter.getCount();
        page.bottomPanel.inputField.setText(text);
        page.bottomPanel.sendButton.performClick();
        poll(() -> page.commentAdapter.getCount() > before);
        // A send is expected to empty the input box.
        assertEquals("", page.bottomPanel.inputField.getText().toString());

        // shown at once with its author, as the list read back shows it
        List comments = TopicManager.getInstance().getComments("t3");
        // The last comment read back is taken as the one just sent.
        CommentInfo listed = (CommentInfo) comments.get(comments.size() - 1);
        assertEquals(text, listed.getContent());
        // The shown item is the nickname, a colon and a space, then the text, for example "nick:
        // 走辅路123".
        assertEquals(listed.getUser().getNickname() + ": " + text, page.commentAdapter.getItem(before));
    }

    /** On a topic's page, opened from the hot-topic list, the comments' header follows each pull down and springs back when let go. */
    @Test
    public void theCommentsSpringBackEachTimeTheyArePulled() throws Exception {
        TestServer.baseUrl();
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellMoreTopic topics = Robolectric.buildActivity(CellMoreTopic.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.topic_list_view);
        poll(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // The detail page is built from the intent that the list's click started.
        CellTopicDetail page = Robolectric.buildActivity(CellTopicDetail.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        TopicDetialListView comments = (TopicDetialListView) page.findViewById(R.id.sns_topic_detial_listview);
        // Adapter position 0 is taken as the refresh header.
        IMRereshListViewHeader header = (IMRereshListViewHeader) comments.getAdapter().getView(0, null, comments);
        // Two pulls check that the header springs back on each one, not only on the first.
        for (int pull = 0; pull < 2; pull++) {
            pullDown(comments);
            assertTrue(header.getVisiableHeight() > 0);
            // Two seconds of looper time let the spring-back run, and computeScroll is then called
            // by hand to apply it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            comments.computeScroll();
            assertEquals(0, header.getVisiableHeight());
        }
    }
}
