/*
 * Tests the two screens that forward a mood picture to someone else. The sender signs in, picks a
 * contact or a group, and the screen sends a picture message with the big and small URLs from its
 * intent. A second account then signs in, connects and polls, and must find that message as the
 * last one in its conversation. Each receiver check runs after the sender's screen has finished,
 * because calling login again logs the sender out.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.FriendRequestListener;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.GroupChangeListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mood picture sent from the contact picker reaches the contact's conversation; from the group page, the group's members'. */
@RunWith(RobolectricTestRunner.class)
public class CellMoodSendPictureTest {

    /**
     * Both URLs travel in the intent, and the received message must return exactly these strings
     * as its big and small picture URLs.
     */
    private static final String BIG = "http://pictures.example/mood/big.jpg";

    private static final String SMALL = "http://pictures.example/mood/small.jpg";

    /**
     * Runs before each test, so neither test makes the TestServer.baseUrl() call itself.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
    }

    /**
     * Logs out whoever was signed in, then signs in as uucode and fails the test if the login is
     * refused. It then clears UIActivity.activityList and starts a fresh MXNavi, so each account's
     * screens are built after the same start.
     */
    private static void login(String uucode) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
    }

    /**
     * Calls found until it returns non-null, at most 200 times with the main looper drained and a
     * 50 ms sleep after each miss, about 10 s in all. On timeout it returns null instead of
     * failing, and the caller's assertion or use decides.
     */
    private static <T> T await(Callable<T> found) throws Exception {
        T value = null;
        for (int i = 0; i < 200 && (value = found.call()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return value;
    }

    /**
     * Clicks the row using a view the adapter builds fresh with no convertView, so the row need
     * not be on screen. The id passed is the position itself.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aPictureSentToAPickedContactArrivesInHisConversation() throws Exception {
        login("80000006"); // accounts no other test uses
        // The friend request's result is ignored here. The test instead waits below until 80000007
        // appears among the screen's contacts.
        ImContactManager.getInstance().sendFriendRequest(ObjectUtils.createUser("80000007"), "", new FriendRequestListener() {
            @Override
            public void onFriendRequestResult(User user, ImResult result) {
            }
        });
        // This screen reads the extras message and smallUrl. The group screen below takes the same
        // two URLs under different names, bigFileUrl and smallFileUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellMoodChatSelectLinkman.class)
                .setAction("SEND_PICTURE").putExtra("message", BIG).putExtra("smallUrl", SMALL);
        final CellMoodChatSelectLinkman screen = Robolectric.buildActivity(CellMoodChatSelectLinkman.class, intent)
                .setup().get();
        // Finds 80000007's index in screen.contacts, polling because the list is filled after
        // setup.
        Integer row = await(() -> {
            for (int i = 0; i < screen.contacts.size(); i++) {
                if ("80000007".equals(((User) screen.contacts.get(i)).getUucode())) {
                    return i;
                }
            }
            return null;
        });
        // Selects the contact in the picker's inner list, then clicks mapGuidance to send. The
        // screen finishing is the only sign awaited that the send is done.
        tapRow(((IMSelectLinkmanActor) screen.findViewById(R.id.lstLinkman)).listView, row);
        screen.findViewById(R.id.mapGuidance).performClick();
        assertTrue(await(() -> screen.isFinishing() ? Boolean.TRUE : null));

        login("80000007");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        // After connect and poll, the newest message in the person conversation with 80000006 must
        // be a picture carrying both URLs.
        List messages = ImChatManager.getInstance().getPersonMessages("80000006");
        ChatMessage got = (ChatMessage) messages.get(messages.size() - 1);
        assertEquals(MessageBody.TYPE_PICTURE, got.getBody().getType());
        assertEquals(BIG, got.getBody().getPicture().getServerBigPictureUrl());
        assertEquals(SMALL, got.getBody().getPicture().getServerSmallPictureUrl());
    }

    @Test
    public void aPictureSentToAPickedGroupGoesIntoTheGroupConversation() throws Exception {
        login("80000006");
        final GroupInfo[] made = new GroupInfo[1];
        // createGroup reports the new group only through its listener, so the one-slot array holds
        // it and its id is awaited.
        ImContactManager.getInstance().createGroup(Arrays.asList("80000007"), new GroupChangeListener() {
            @Override
            public void onGroupChanged(GroupInfo group) {
                made[0] = group;
            }
        });
        final String id = await(() -> made[0] == null ? null : made[0].getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellMoodSendGroupPicture.class)
                .setAction("SEND_PICTURE").putExtra("bigFileUrl", BIG).putExtra("smallFileUrl", SMALL);
        final CellMoodSendGroupPicture screen = Robolectric.buildActivity(CellMoodSendGroupPicture.class, intent)
                .setup().get();
        int row = -1;
        // Scans every group and keeps the index of the last one whose id matches.
        for (int i = 0; i < screen.groups.size(); i++) {
            if (id.equals(((GroupInfo) screen.groups.get(i)).getId())) {
                row = i;
            }
        }
        tapRow((ListView) screen.findViewById(2131559906), row);
        // confirmButton sends, and the screen finishing again marks completion.
        screen.confirmButton.performClick();
        assertTrue(await(() -> screen.isFinishing() ? Boolean.TRUE : null));

        // While still signed in as the sender, its own copy in the group conversation must already
        // have SEND_STATUS_SENT and sender 80000006.
        List messages = ImChatManager.getInstance().getGroupMessages(id);
        ChatMessage sent = (ChatMessage) messages.get(messages.size() - 1);
        assertEquals(MessageBody.TYPE_PICTURE, sent.getBody().getType());
        assertEquals(BIG, sent.getBody().getPicture().getServerBigPictureUrl());
        assertEquals("80000006", sent.getSender());
        assertEquals(ChatMessage.SEND_STATUS_SENT, sent.getSendStatus());

        // the other member's poll puts it into his conversation of the group
        login("80000007");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        messages = ImChatManager.getInstance().getGroupMessages(id);
        ChatMessage got = (ChatMessage) messages.get(messages.size() - 1);
        assertEquals(BIG, got.getBody().getPicture().getServerBigPictureUrl());
        assertEquals("80000006", got.getSender());
    }
}
