/*
 * Sends messages as one account with ImChatManager, then logs in as the receiver and takes them in
 * with ImManager.connect and poll. It then checks what ImChatManager, ImConversationManager and
 * ImContactManager hold. It covers text and location bodies, a send to a group the sender is not
 * in, a send to an unknown uucode, and a friend request that reaches the other user as an account
 * message through ImListenerRegistry. The send status of the returned ChatMessage tells whether
 * the send went through.
 */
package com.uu.engine.user.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.ConversationSummary;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImFriendListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.im.util.ObjectUtils;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** IM through the engine's own request code against the local stand-in: a message reaches the other user's poll. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImMessagingTest {

    /**
     * Each test starts logged out, so the sender and receiver logins below decide which account is
     * active.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
    }

    private static void login(String uucode) {
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    @Test
    public void aTextSentToAUserArrivesOnceInHisConversationUnreadUntilOpened() throws Exception {
        login("80000001");
        // The send returns with its final status already set, so the test checks it at once
        // without waiting.
        ChatMessage sent = ImChatManager.getInstance().sendPersonText("80000008", "晚上一起吃饭？"); // an account no other test writes to
        assertEquals(ChatMessage.SEND_STATUS_SENT, sent.getSendStatus());

        AccountManager.getInstance().logout();
        login("80000008");
        // The receiver connects before polling, and the first poll must take in at least the new
        // text.
        ImManager.getInstance().connect();
        // the first poll also hands over account messages other tests left for this user (group invitations)
        assertTrue(ImManager.getInstance().poll() >= 1);
        // A second poll right away takes in nothing, so each item is handed over only once.
        assertEquals(0, ImManager.getInstance().poll());

        // The text is filed under the sender's uucode, and it is the only message there.
        List messages = ImChatManager.getInstance().getPersonMessages("80000001");
        assertEquals(1, messages.size());
        ChatMessage got = (ChatMessage) messages.get(0);
        assertEquals("80000001", got.getSender());
        assertEquals("晚上一起吃饭？", got.getText());

        final CountDownLatch fetched = new CountDownLatch(1);
        // Fetching the sender's profile gives the conversation summary his nickname, which is
        // checked below.
        ImContactManager.getInstance().requestUserInfo("80000001", new UserInfoListener() {
            @Override
            public void onUserInfo(String uucode, User user) {
                fetched.countDown();
            }
        });
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // The first summary is the conversation with 80000001, and it shows one unread message.
        ConversationSummary conversation = (ConversationSummary) ImConversationManager.getInstance().getSummaries().get(0);
        assertEquals("80000001", conversation.getId());
        assertEquals("小明", conversation.getUserName());
        assertEquals(1, conversation.getUnreadCount());
        assertEquals(1, ImChatManager.getInstance().getPersonSession("80000001").getUnreadCount());
        // After setConversationState with false, the test expects isChatActive to be true and the
        // summary's unread count to be 0.
        ImChatManager.getInstance().setConversationState("80000001", false);
        assertTrue(ImChatManager.getInstance().isChatActive("80000001"));
        assertEquals(0, ((ConversationSummary) ImConversationManager.getInstance().getSummaries().get(0)).getUnreadCount());
    }

    @Test
    public void aLocationSentFromTheChatArrivesAsALocationBody() {
        login("80000001");
        Location place = new Location();
        place.setLatitude(39.9);
        place.setLongitude(116.4);
        place.setName("天安门");
        // A location travels as a MessageType whose type is TYPE_LOCATION and whose content is the
        // Location object.
        MessageType body = new MessageType();
        body.setType(MessageBody.TYPE_LOCATION);
        body.setContent(place);
        ChatMessage sent = ImChatManager.getInstance().sendMessage("80000002", false, body);
        assertEquals(ChatMessage.SEND_STATUS_SENT, sent.getSendStatus());

        AccountManager.getInstance().logout();
        login("80000002");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        List messages = ImChatManager.getInstance().getPersonMessages("80000001");
        // Takes the last message, so other messages already held for this pair of users do not
        // affect the check.
        ChatMessage got = (ChatMessage) messages.get(messages.size() - 1);
        assertEquals(MessageBody.TYPE_LOCATION, got.getBody().getType());
        assertEquals("天安门", got.getBody().getLocation().getName());
        // A location body has no text part, so getTextPart returns null.
        assertNull(got.getBody().getTextPart());
    }

    @Test
    public void aMessageToAGroupTheSenderIsNotInStaysInItsConversationMarkedFailed() {
        login("80000001");
        MessageType body = new MessageType();
        body.setType(MessageBody.TYPE_TEXT);
        body.setContent(new com.uu.engine.user.im.bean.vo.Text());
        // 80000001 is not a member of g1. The send is marked failed, but the message is still kept
        // in that group's conversation as its only entry.
        ChatMessage sent = ImChatManager.getInstance().sendMessage("g1", true, body);
        assertEquals(ChatMessage.SEND_STATUS_FAILED, sent.getSendStatus());
        assertEquals(1, ImChatManager.getInstance().getGroupMessages("g1").size());
    }

    @Test
    public void aMessageToAnUnknownUucodeFails() {
        login("80000001");
        ChatMessage sent = ImChatManager.getInstance().sendPersonText("89999999", "hello");
        assertEquals(ChatMessage.SEND_STATUS_FAILED, sent.getSendStatus());
    }

    @Test
    public void aFriendRequestMakesTheOtherTheSendersFriendAndTellsTheOtherOnHisPoll() {
        login("80000003");
        // The listener has run by the time sendFriendRequest returns, because its result is read
        // on the next line without any latch.
        final ImResult[] out = new ImResult[1];
        ImContactManager.getInstance().sendFriendRequest(ObjectUtils.createUser("80000001"), "我是小刚",
                new FriendRequestListener() {
                    @Override
                    public void onFriendRequestResult(User user, ImResult result) {
                        out[0] = result;
                    }
                });
        assertTrue(out[0].isSuccess());
        // The sender's own friend list gains 80000001 as its first entry right away.
        assertEquals("80000001", ((User) ImContactManager.getInstance().getFriends().get(0)).getUucode());

        AccountManager.getInstance().logout();
        login("80000001");
        final ImMessage[] heard = new ImMessage[1];
        ImFriendListener listener = new ImFriendListener() {
            @Override
            public void onMessage(ImMessage msg) {
                heard[0] = msg;
            }

            @Override
            public void onIdsChanged(int... ids) {
            }
        };
        // Registered before connect and poll so the account message taken in by the poll reaches
        // it. poll runs the callback before returning, since heard is read right after without a
        // latch.
        ImListenerRegistry.getInstance().addListener(listener);
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        ImListenerRegistry.getInstance().removeListener(listener);

        // The account message is a new-friend message that names the requester, 80000003.
        assertTrue(heard[0].getAccountMsg().isNewFriendMsg());
        assertEquals("80000003", heard[0].getAccountMsg().getNewFriendEntity().getUucode());
        assertTrue(ImContactManager.getInstance().getFriends().isEmpty()); // until his own add gives it back
    }
}
