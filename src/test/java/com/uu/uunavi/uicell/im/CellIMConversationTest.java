package com.uu.uunavi.uicell.im;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.hubOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.nextStarted;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.rows;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.Card;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.IMFriendRequest;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.ShadowMicrophoneRecorder;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.CellFU1Test;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.CellRouteEditTest;
import com.uu.uunavi.uicell.im.actor.IMConversationListActor;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicell.user.CellUserLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A text typed in a conversation (with a person or a group) is sent through the stand-in and reaches the others (a face picked from 表情 shows as its picture); so do a picture and a voice, and a place, which opens on a map; a received voice and card show their rows, which play the voice and open the card's person; the group's members page marks the members its leader may remove; friend and 悠密 requests received before a new start are listed after it. */
@RunWith(RobolectricTestRunner.class)
public class CellIMConversationTest {

    private static void logIn(String uucode) throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static ChatMessage last(boolean group, String id) {
        List messages = group ? ImChatManager.getInstance().getGroupMessages(id) : ImChatManager.getInstance().getPersonMessages(id);
        return messages.isEmpty() ? null : (ChatMessage) messages.get(messages.size() - 1);
    }

    /** Types the text in the open conversation and sends it; the last message once it is no longer sending. */
    private static ChatMessage write(CellIMConversation screen, boolean group, String id, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.chat_input_text)).setText(text);
        screen.findViewById(R.id.chat_send_background_button_normal).performClick();
        waitFor(() -> last(group, id) != null && text.equals(last(group, id).getText())
                && last(group, id).getSendStatus() != ChatMessage.SEND_STATUS_SENDING);
        return last(group, id);
    }

    private static boolean shows(CellIMConversation screen, String text) {
        for (int i = 0; screen.conversationListView.adapter != null && i < screen.conversationListView.adapter.getCount(); i++) {
            if (text.equals(((ChatMessage) screen.conversationListView.adapter.getItem(i)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTextWrittenInAConversationIsSentAndShowsInTheConversationList() throws Exception {
        logIn("80000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000002").putExtra("type", "person");
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, intent).setup().get();
        ChatMessage sent = write(screen, false, "80000002", "明天几点出发？");
        assertEquals("明天几点出发？", sent.getText());
        assertEquals(ChatMessage.SEND_STATUS_SENT, sent.getSendStatus());

        IMConversationListActor list = new IMConversationListActor(screen, null);
        list.onResume();
        ListView rows = (ListView) list.findViewById(R.id.list);
        waitFor(() -> headsTheList(rows, "明天几点出发？"));
        assertTrue(headsTheList(rows, "明天几点出发？"));
        // the person's row shows a portrait
        assertTrue(((ImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.im_uumsg_list_itemv_tag)).getDrawable() != null);

        // a place picked on the map (the map page answers with it) is sent; with the device turned, a tap on it
        // shows it on a map whose bubble names it
        screen.findViewById(R.id.chat_add_gps_button_normal).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("locationLon", 1072983552).putExtra("locationLat", 367751347).putExtra("locationName", "北京站"));
        waitFor(() -> MessageBody.TYPE_LOCATION.equals(last(false, "80000002").getBody().getType()));
        RuntimeEnvironment.setQualifiers("+land");
        screen.conversationListView.adapter.getView(screen.conversationListView.adapter.getCount() - 1, null, null).performClick();
        CellIMShowLocation place = Robolectric.buildActivity(CellIMShowLocation.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京站", ((TextView) place.paopaoActor.findViewById(R.id.pop_name)).getText().toString());
    }

    /** After the poll, the group in the group list, and its conversation opened from there. */
    private static CellIMConversation groupFromList(String id) throws Exception {
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        waitFor(() -> ImContactManager.getInstance().getGroupInfo(id) != null && ImContactManager.getInstance().getGroupInfo(id).getLstUser() != null);
        CellIMChatGroupList list = Robolectric.buildActivity(CellIMChatGroupList.class).setup().get();
        int row = list.groups.indexOf(ImContactManager.getInstance().getGroupInfo(id));
        assertTrue(row >= 0);
        ListView rows = (ListView) list.findViewById(R.id.im_group_list);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.conversationListView.adapter != null && screen.conversationListView.adapter.getCount() > 0);
        return screen;
    }

    @Test
    public void aTextWrittenInAGroupOfThreeReachesTheInvitedWhoSeeTheGroupAndAnswer() throws Exception {
        logIn("80000004");
        Intent toPerson = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000002").putExtra("type", "person");
        write(Robolectric.buildActivity(CellIMConversation.class, toPerson).setup().get(), false, "80000002", "到了说一声");
        AtomicReference<GroupInfo> made = new AtomicReference<>();
        ImContactManager.getInstance().createGroup(Arrays.asList("80000005", "80000002"), made::set);
        waitFor(() -> made.get() != null);
        String id = made.get().getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", id).putExtra("type", "group");
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, intent).setup().get();
        assertEquals(ChatMessage.SEND_STATUS_SENT, write(screen, true, id, "周六几点集合？").getSendStatus());
        // a picture from the album: the page's picker answers with the picked file
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(R.id.chat_add_album_button_normal).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("picturepath", photo.getPath()));
        waitFor(() -> last(true, id).getContent() instanceof Picture && last(true, id).getSendStatus() != ChatMessage.SEND_STATUS_SENDING);
        assertEquals(ChatMessage.SEND_STATUS_SENT, last(true, id).getSendStatus());
        // a voice: the user lets the app use the microphone, taps to talk, the microphone fills the recording,
        // and taps to finish two seconds later
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.chat_hands_free_background_button_normal).performClick();
        screen.findViewById(R.id.chat_voice_record_background_click).performClick();
        byte[] voice = "#!AMR\n0123456789".getBytes("UTF-8");
        Files.write(new File(ImChatManager.getInstance().getAudioDirectory(id)).listFiles()[0].toPath(), voice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.chat_voice_finish_button).performClick();
        waitFor(() -> last(true, id).getContent() instanceof Audio && last(true, id).getSendStatus() != ChatMessage.SEND_STATUS_SENDING);
        assertEquals(ChatMessage.SEND_STATUS_SENT, last(true, id).getSendStatus());
        // the sender's own row plays it; the others' devices don't have it
        File sent = new File(((Audio) last(true, id).getContent()).getLocalPath());
        assertArrayEquals(voice, Files.readAllBytes(sent.toPath()));
        sent.delete();

        logIn("80000005");
        CellIMConversation second = groupFromList(id);
        // the voice came with its link, downloaded to the file its row plays
        Audio heard = null;
        for (int i = 0; i < second.conversationListView.adapter.getCount(); i++) {
            Object content = ((ChatMessage) second.conversationListView.adapter.getItem(i)).getContent();
            heard = content instanceof Audio ? (Audio) content : heard;
        }
        assertArrayEquals(voice, Files.readAllBytes(new File(heard.getLocalPath()).toPath()));
        assertTrue(shows(second, "周六几点集合？"));
        // the picture's row reads it from its link
        waitFor(() -> pictureAt(second) >= 0);
        View picture = ((ViewGroup) second.conversationListView.adapter.getView(pictureAt(second), null, null)).getChildAt(3);
        waitFor(() -> picture.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(ChatMessage.SEND_STATUS_SENT, write(second, true, id, "八点，老地方").getSendStatus());

        logIn("80000002");
        CellIMConversation third = groupFromList(id);
        waitFor(() -> shows(third, "八点，老地方"));
        assertTrue(shows(third, "周六几点集合？") && shows(third, "八点，老地方"));
        // the first tap on the hub's chat tab lists the group, then the person who wrote earlier; a tap opens each
        ActivityController<CellFU1> hub = Robolectric.buildActivity(CellFU1.class).setup();
        hub.get().findViewById(R.id.map_second_tab_holder).performClick();
        ListView list = (ListView) hub.get().findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> headsTheList(list, "八点，老地方"));
        assertTrue(headsTheList(list, "八点，老地方"));
        // the rows show the members' and the person's nicknames and the time of the last message
        View head = list.getAdapter().getView(0, null, list);
        assertTrue(texts(head), texts(head).contains("|小丽、小强、小红|") && texts(head).contains("|小强|"));
        assertTrue(((TextView) head.findViewById(R.id.im_uumsg_list_itemv_time_icon)).getText().length() > 0);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("|小丽|"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("80000004", shadowOf(hub.get()).getNextStartedActivity().getStringExtra("uucode"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CellIMConversation group = Robolectric.buildActivity(CellIMConversation.class, shadowOf(hub.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(group, "八点，老地方"));
        assertTrue(shows(group, "周六几点集合？") && shows(group, "八点，老地方"));

        logIn("80000004");
        // the creator, logged in again, finds the group in the group list and opens it
        groupFromList(id);
        assertEquals("八点，老地方", last(true, id).getText());
        assertEquals("80000005", last(true, id).getSender());
    }

    /** From the hub's chat tab, a group chat's members page (its title's add button) for its leader: a tap on 删除 offers the members for removal; each other member shows the removal mark, he himself none. */
    @Test
    public void theMembersOfferedForRemovalShowTheirMark() throws Exception {
        logIn("80000006");
        AtomicReference<GroupInfo> made = new AtomicReference<>();
        ImContactManager.getInstance().createGroup(Arrays.asList("80000007", "80000008"), made::set);
        waitFor(() -> made.get() != null);
        String id = made.get().getId();
        logIn("80000007");
        Intent toGroup = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", id).putExtra("type", "group");
        write(Robolectric.buildActivity(CellIMConversation.class, toGroup).setup().get(), true, id, "谁带帐篷？");

        CellFU1 hub = openHub("80000006");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        // the connection fetches the group and its message
        waitFor(() -> last(true, id) != null && ImContactManager.getInstance().getGroupInfo(id) != null
                && ImContactManager.getInstance().getGroupInfo(id).getLstUser() != null);
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, "谁带帐篷？") != null);
        tapShown(shownRow(chats, "谁带帐篷？"));
        CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get();
        // the title shows the members button once it has read the group
        waitFor(() -> chat.findViewById(R.id.chatAddButton).isShown());
        tapShown(chat.findViewById(R.id.chatAddButton));
        CellIMChatMember members = Robolectric.buildActivity(CellIMChatMember.class, opened(CellIMChatMember.class)).setup().get();
        GridView grid = (GridView) members.findViewById(R.id.im_chat_member_members);
        // oneself, the two members, 添加 and 删除
        waitFor(() -> grid.getChildCount() == 5);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.listview_group_row_select).getVisibility());
        tapShown(grid.getChildAt(4));
        for (int i = 0; i < 3; i++) {
            View mark = grid.getChildAt(i).findViewById(R.id.listview_group_row_select);
            assertTrue(mark instanceof ImageView);
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, mark.getVisibility());
            assertTrue(i == 0 || (mark.getBackground() != null && mark.getWidth() > 0));
        }
    }

    /**
     * From the hub's chat tab, a person chat's members page (its title's add button): a tap on the person's portrait opens his
     * profile; 添加 opens the contact picker, where a third friend picked makes a group of the three, whose chat opens, and
     * a text written there reaches both.
     */
    @Test
    public void aThirdFriendPickedOnAPersonChatsMembersPageMakesAGroupWhoseTextReachesBoth() throws Exception {
        logIn("80000006");
        for (String friend : new String[] { "80000007", "80000008" }) {
            AtomicReference<ImResult> added = new AtomicReference<>();
            ImContactManager.getInstance().addUser(ImContactManager.getInstance().createUser(friend), 0, added::set);
            waitFor(() -> added.get() != null);
            assertTrue(added.get().isSuccess());
        }
        logIn("80000007");
        Intent toHim = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000006").putExtra("type", "person");
        write(Robolectric.buildActivity(CellIMConversation.class, toHim).setup().get(), false, "80000006", "周末有空吗？");

        CellFU1 hub = openHub("80000006");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        // the connection fetches his friends
        waitFor(() -> ImContactManager.getInstance().getUser("80000007") != null && ImContactManager.getInstance().getUser("80000007").getFreindRole() != null);
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> headsTheList(chats, "周末有空吗？"));
        tapShown(shownRow(chats, "周末有空吗？"));
        CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get();
        waitFor(() -> chat.findViewById(R.id.chatAddButton).isShown());
        tapShown(chat.findViewById(R.id.chatAddButton));
        CellIMChatMember members = Robolectric.buildActivity(CellIMChatMember.class, opened(CellIMChatMember.class)).setup().get();
        GridView grid = (GridView) members.findViewById(R.id.im_chat_member_members);
        waitFor(() -> grid.getChildCount() == 3);
        tapShown(grid.getChildAt(1).findViewById(R.id.listview_group_row_photo));
        assertEquals("80000007", opened(CellIMPersonDetail.class).getStringExtra("uucode"));
        tapShown(grid.getChildAt(2));
        CellIMChatSelectLinkman picker = Robolectric.buildActivity(CellIMChatSelectLinkman.class, opened(CellIMChatSelectLinkman.class)).setup().get();
        ListView friends = ((IMSelectLinkmanActor) picker.findViewById(R.id.select_linkman_list)).listView;
        String third = new IMFriendRequest().fetchUser("80000008").getNickname();
        waitFor(() -> shownRow(friends, third) != null);
        tapShown(shownRow(friends, third));
        tapShown(picker.findViewById(R.id.complete_btn));
        Intent[] made = new Intent[1];
        waitFor(() -> (made[0] = nextStarted()) != null);
        assertEquals("group", made[0].getStringExtra("type"));
        String id = made[0].getStringExtra("uucode");
        CellIMConversation group = Robolectric.buildActivity(CellIMConversation.class, made[0]).setup().get();
        // its title names the three, as the others' chats of the group do
        TextView title = (TextView) group.chatTitleActor.findViewById(R.id.title_label);
        waitFor(() -> title.getText().length() > 0);
        for (String name : new String[] { new IMFriendRequest().fetchUser("80000006").getNickname(),
                new IMFriendRequest().fetchUser("80000007").getNickname(), third }) {
            assertTrue(title.getText().toString(), title.getText().toString().contains(name));
        }
        assertEquals(ChatMessage.SEND_STATUS_SENT, write(group, true, id, "一起去爬山吧").getSendStatus());

        for (String member : new String[] { "80000007", "80000008" }) {
            logIn(member);
            assertTrue(shows(groupFromList(id), "一起去爬山吧"));
        }
    }

    /**
     * From the hub's chat tab, a chat that brought a voice and a card: the voice's row shows its unheard mark and a tap on
     * its bubble plays it; the card's row shows its person, whom a tap on it opens.
     */
    @Test
    public void aReceivedVoiceAndCardShowTheirRowsWhichPlayTheVoiceAndOpenThePerson() throws Exception {
        logIn("80000008");
        Intent toHim = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000003").putExtra("type", "person");
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, toHim).setup().get();
        // 小华 records a voice as in a group chat, then sends a card
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.chat_hands_free_background_button_normal).performClick();
        screen.findViewById(R.id.chat_voice_record_background_click).performClick();
        Files.write(new File(ImChatManager.getInstance().getAudioDirectory("80000003")).listFiles()[0].toPath(), "#!AMR\n0123456789".getBytes("UTF-8"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.chat_voice_finish_button).performClick();
        waitFor(() -> sent(Audio.class, "80000003"));
        // the card picker answers with the person picked
        screen.findViewById(R.id.chat_add_file_button_normal).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("uucode", "80000004"));
        waitFor(() -> sent(Card.class, "80000003"));

        CellFU1 hub = openHub("80000003");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        waitFor(() -> came(Card.class, "80000008"));
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, "小华") != null);
        tapShown(shownRow(chats, "小华"));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get();
        waitFor(() -> chat.findViewById(R.id.bubble_layout) != null && chat.findViewById(R.id.audio_unread_dot) != null
                && chat.findViewById(R.id.audio_unread_dot).isShown() && loadsEnded(before)); // both rows laid out
        Audio voice = (Audio) ((ChatMessage) chat.conversationListView.adapter.getItem(chat.conversationListView.adapter.getCount() - 2)).getContent(); // before the card
        assertTrue(chat.findViewById(R.id.audio_unread_dot).isShown());
        // the device can play the voice's file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getLocalPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        tapShown(chat.findViewById(R.id.audio_layout));
        assertTrue(voice.isBePlaying && voice.isRead());
        // a person 小刚 doesn't know shows under the app's stand-in name, which holds his UU code
        assertTrue(texts(chat.findViewById(R.id.bubble_layout)), texts(chat.findViewById(R.id.bubble_layout)).contains("80000004"));
        tapShown(chat.findViewById(R.id.bubble_layout));
        assertEquals("80000004", opened(CellIMPersonDetail.class).getStringExtra("uucode"));
    }

    /**
     * 小文 opens 小新's chat from the hub's chat tab, leaves it by 返回 and goes to the map: 小新's next text (sent from his
     * phone) marks the chat tab, and his row counts it unread.
     */
    @Test
    public void aTextFromAPersonWhoseChatWasLeftMarksTheChatTabAndCountsOnHisRow() throws Exception {
        logIn("80000007");
        Intent toHer = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000006").putExtra("type", "person");
        write(Robolectric.buildActivity(CellIMConversation.class, toHer).setup().get(), false, "80000006", "在吗？");
        String his = AccountManager.getInstance().getAccessKey();

        ActivityController<CellFU1> hub = hubOf("80000006");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        tapShown(hub.get().findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.get().findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, "在吗？") != null);
        tapShown(shownRow(chats, "在吗？"));
        ActivityController<CellIMConversation> chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup();
        tapShown(chat.get().findViewById(R.id.button_top_left));
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
        tapShown(hub.get().findViewById(R.id.map_tab_layout));
        HttpExecutor.execute("POST", TestServer.baseUrl() + "/im/persons/80000006/messages", his, "{\"code\":1,\"entity\":{\"content\":\"到楼下了\"}}");
        ImManager.getInstance().poll();
        waitFor(() -> hub.get().findViewById(R.id.map_second_tab_extra).isShown());
        assertTrue(hub.get().findViewById(R.id.map_second_tab_extra).isShown());
        tapShown(hub.get().findViewById(R.id.map_second_tab_holder));
        waitFor(() -> shownRow(chats, "到楼下了") != null);
        TextView count = (TextView) shownRow(chats, "到楼下了").findViewById(R.id.im_uumsg_list_itemv_time);
        assertTrue(count.isShown());
        assertEquals("1", count.getText().toString());
    }

    /**
     * 小文 reads 小强's three texts and 小新's one in their chats; the program starts again over her storage (she logs in
     * anew: the chats come from there) after 小强 wrote once more: the chat tab is marked, his row counts 1, 小新's none.
     */
    @Test
    public void chatsReadBeforeANewStartCountOnlyTheTextSinceAsUnread() throws Exception {
        String mark = "" + System.nanoTime();
        logIn("80000005");
        String his = AccountManager.getInstance().getAccessKey();
        for (String text : new String[] { "一", "二", "三" }) {
            ImChatManager.getInstance().sendPersonText("80000006", text + mark);
        }
        logIn("80000007");
        ImChatManager.getInstance().sendPersonText("80000006", "好" + mark);
        ActivityController<CellFU1> hub = hubOf("80000006");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        tapShown(hub.get().findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.get().findViewById(R.id.rel_showListView).findViewById(R.id.list);
        for (String last : new String[] { "好" + mark, "三" + mark }) { // newest first, as listed
            waitFor(() -> rows(chats, last) == 1);
            scrollTo(chats, last);
            tapShown(shownRow(chats, last));
            ActivityController<CellIMConversation> chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup();
            tapShown(chat.get().findViewById(R.id.button_top_left));
            chat.pause().stop().destroy();
        }
        hub.pause().stop().destroy();

        HttpExecutor.execute("POST", TestServer.baseUrl() + "/im/persons/80000006/messages", his, "{\"code\":1,\"entity\":{\"content\":\"四" + mark + "\"}}");
        ActivityController<CellFU1> again = hubOf("80000006");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        waitFor(() -> again.get().findViewById(R.id.map_second_tab_extra).isShown());
        assertTrue(again.get().findViewById(R.id.map_second_tab_extra).isShown());
        tapShown(again.get().findViewById(R.id.map_second_tab_holder));
        ListView listed = (ListView) again.get().findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> rows(listed, "四" + mark) + rows(listed, "好" + mark) == 2);
        scrollTo(listed, "四" + mark);
        assertEquals("1", ((TextView) shownRow(listed, "四" + mark).findViewById(R.id.im_uumsg_list_itemv_time)).getText().toString());
        scrollTo(listed, "好" + mark);
        assertEquals("", ((TextView) shownRow(listed, "好" + mark).findViewById(R.id.im_uumsg_list_itemv_time)).getText().toString());
        again.pause().stop().destroy();
    }

    /** A new start, logged out: the hub's 消息 → 找朋友 → 登录 logs him in, and his device fetches; the banner offers 新的朋友 and 新的悠密. */
    private static ActivityController<CellFU1> loggedInFromFindFriends(String uucode) throws Exception {
        AccountManager.getInstance().logout();
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        ActivityController<CellFU1> hub = Robolectric.buildActivity(CellFU1.class, opened(CellFU1.class)).setup();
        tapShown(hub.get().findViewById(R.id.map_second_tab_holder));
        tapShown(hub.get().findViewById(R.id.btn_showFindFriends));
        Intent toNotLogin = shadowOf(hub.get()).getNextStartedActivityForResult().intent;
        hub.pause();
        CellIMNotLogin notLogin = Robolectric.buildActivity(CellIMNotLogin.class, toNotLogin).setup().get();
        hub.stop();
        tapShown(notLogin.findViewById(R.id.im_not_login_btn));
        Intent toLogin = shadowOf(notLogin).getNextStartedActivityForResult().intent;
        CellUserLogin login = Robolectric.buildActivity(CellUserLogin.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.exampleInput)).setText(uucode);
        ((EditText) login.findViewById(R.id.exampleInput_pw)).setText("uu123456");
        tapShown(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // each closing page's result goes to the page below it, then the hub comes back
        shadowOf(notLogin).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(hub.get()).receiveResult(toNotLogin, shadowOf(notLogin).getResultCode(), shadowOf(notLogin).getResultIntent());
        hub.restart().resume();
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        return hub;
    }

    /**
     * 小文 is asked by 小强 and by 小新 to be their 悠密 and 小华 adds her; on 新的悠密 she takes 小强's. After a new start over
     * her storage, 新的朋友 lists 小华's request, and 新的悠密 小强's, taken, and 小新's, which she takes. Both pages are
     * opened from the 消息 banner that her login from 找朋友 shows, still there when she comes back to the hub.
     */
    @Test
    public void requestsReceivedBeforeANewStartAreListedAfterIt() throws Exception {
        String mark = "" + System.nanoTime();
        User her = ImContactManager.getInstance().createUser("80000006");
        logIn("80000005");
        ImContactManager.getInstance().sendConfidantRequest(her, "我是小强" + mark, null);
        logIn("80000007");
        ImContactManager.getInstance().sendConfidantRequest(her, "我是小新" + mark, null);
        logIn("80000008");
        ImContactManager.getInstance().sendFriendRequest(her, "", null);
        ActivityController<CellFU1> hub = loggedInFromFindFriends("80000006");
        tapShown(hub.get().findViewById(R.id.banner_third_item));
        ActivityController<CellIMNewYouMe> asked = Robolectric.buildActivity(CellIMNewYouMe.class, opened(CellIMNewYouMe.class)).setup();
        ListView rows = (ListView) asked.get().findViewById(R.id.main_listview);
        waitFor(() -> shownRow(rows, "我是小强" + mark) != null);
        tapShown(shownRow(rows, "我是小强" + mark).findViewById(R.id.cell_view_0598));
        waitFor(() -> !asked.get().dialogShowing);
        asked.pause().stop().destroy();
        hub.pause().stop().destroy();

        ActivityController<CellFU1> again = loggedInFromFindFriends("80000006");
        tapShown(again.get().findViewById(R.id.banner_second_item));
        again.pause().stop(); // the hub goes under 新的朋友
        ActivityController<CellIMNewFriend> added = Robolectric.buildActivity(CellIMNewFriend.class, opened(CellIMNewFriend.class)).setup();
        waitFor(() -> shownRow((ListView) added.get().findViewById(R.id.main_listview), "小华") != null);
        assertTrue(shownRow((ListView) added.get().findViewById(R.id.main_listview), "小华") != null);
        added.pause().stop().destroy();
        again.restart().resume();
        // 小强's taken request shows as taken once the friends fetch of her login has given him his role
        waitFor(() -> ImContactManager.getInstance().getUser("80000005") != null && ImContactManager.getInstance().getUser("80000005").getConfidantsRole() != null);
        tapShown(again.get().findViewById(R.id.banner_third_item));
        ActivityController<CellIMNewYouMe> listed = Robolectric.buildActivity(CellIMNewYouMe.class, opened(CellIMNewYouMe.class)).setup();
        ListView after = (ListView) listed.get().findViewById(R.id.main_listview);
        waitFor(() -> shownRow(after, "我是小新" + mark) != null);
        assertFalse(shownRow(after, "我是小强" + mark).findViewById(R.id.cell_view_0598).isClickable());
        tapShown(shownRow(after, "我是小新" + mark).findViewById(R.id.cell_view_0598));
        waitFor(() -> !shownRow(after, "我是小新" + mark).findViewById(R.id.cell_view_0598).isClickable());
        assertFalse(shownRow(after, "我是小新" + mark).findViewById(R.id.cell_view_0598).isClickable());
        listed.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    /** 小华 adds 小文: her 新的朋友, opened from the 消息 banner, lists him with a live button, whose tap makes him her friend on the server and disables it. */
    @Test
    public void aFriendRequestListedOnNewFriendsIsTakenByItsButton() throws Exception {
        logIn("80000008");
        ImContactManager.getInstance().sendFriendRequest(ImContactManager.getInstance().createUser("80000006"), "", null);
        ActivityController<CellFU1> hub = loggedInFromFindFriends("80000006");
        tapShown(hub.get().findViewById(R.id.banner_second_item));
        hub.pause().stop();
        ActivityController<CellIMNewFriend> page = Robolectric.buildActivity(CellIMNewFriend.class, opened(CellIMNewFriend.class)).setup();
        ListView rows = (ListView) page.get().findViewById(R.id.main_listview);
        waitFor(() -> shownRow(rows, "小华") != null);
        assertTrue(shownRow(rows, "小华").findViewById(R.id.cell_view_0598).isClickable());
        tapShown(shownRow(rows, "小华").findViewById(R.id.cell_view_0598));
        waitFor(() -> !shownRow(rows, "小华").findViewById(R.id.cell_view_0598).isClickable());
        assertFalse(shownRow(rows, "小华").findViewById(R.id.cell_view_0598).isClickable());
        assertTrue(ImContactManager.getInstance().getUser("80000008").getFreindRole() != null); // her friends as fetched after the add
        page.pause().stop().destroy();
        hub.destroy();
    }

    /** 小文 answers 小新's text with the first face of 表情: it shows as its picture in her chat and in his. */
    @Test
    public void aFacePickedInAChatShowsAsItsPictureInBothChats() throws Exception {
        logIn("80000007");
        String hello = "在吗" + System.nanoTime();
        write(Robolectric.buildActivity(CellIMConversation.class, new Intent(RuntimeEnvironment.getApplication(),
                CellIMConversation.class).putExtra("uucode", "80000006").putExtra("type", "person")).setup().get(), false, "80000006", hello);
        String face = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.face_keys)[0];
        for (String[] who : new String[][] { { "80000006", hello }, { "80000007", face } }) {
            CellFU1 hub = openHub(who[0]);
            ImManager.getInstance().connect();
            ImManager.getInstance().poll();
            tapShown(hub.findViewById(R.id.map_second_tab_holder));
            ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
            waitFor(() -> shownRow(chats, who[1]) != null);
            tapShown(shownRow(chats, who[1]));
            CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get();
            if (hello.equals(who[1])) { // she picks the face and sends it
                tapShown(chat.findViewById(R.id.chat_face_button_normal));
                tapShown(((ViewGroup) ((ViewGroup) chat.findViewById(R.id.chat_face_panel)).getChildAt(0)).getChildAt(0));
                tapShown(chat.findViewById(R.id.chat_send_background_button_normal));
            }
            ListView rows = (ListView) chat.findViewById(R.id.IMConversationListItems);
            waitFor(() -> facesShown(rows) > 0);
            assertEquals(1, facesShown(rows));
        }
    }

    /** How many shown texts in the view draw a face as its picture. */
    private static int facesShown(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.isShown() && text instanceof android.text.Spanned
                    && ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.ImageSpan.class).length > 0 ? 1 : 0;
        }
        int n = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += facesShown(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** A place 小刚 sends from the chat's 位置 reaches 小明, whose tap on it in his chat shows its bubble: 详情 and 更多 open the place's page. */
    @Test
    public void aReceivedPlacesBubbleOpensThePlacesPage() throws Exception {
        logIn("80000003");
        // his name as the server has it now (an earlier test may have renamed him)
        String name = AccountManager.getInstance().getAccountInfo(AccountManager.getInstance().getUucode()).getNickName();
        Intent toHim = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000001").putExtra("type", "person");
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, toHim).setup().get();
        screen.findViewById(R.id.chat_add_gps_button_normal).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("locationLon", 1072983552).putExtra("locationLat", 367751347).putExtra("locationName", "北京站"));
        waitFor(() -> sent(com.uu.engine.user.im.bean.vo.Location.class, "80000001"));

        CellFU1 hub = openHub("80000001");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, name) != null);
        tapShown(shownRow(chats, name));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get();
        ListView rows = (ListView) chat.findViewById(R.id.IMConversationListItems);
        waitFor(() -> shownRow(rows, "北京站") != null && loadsEnded(before));
        tapShown(shownRow(rows, "北京站"));
        CellIMShowLocation place = Robolectric.buildActivity(CellIMShowLocation.class, opened(CellIMShowLocation.class)).setup().get();
        waitFor(() -> place.paopaoActor.findViewById(R.id.pop_button_link) != null); // the place's bubble comes from the UI thread
        for (int button : new int[] { R.id.pop_button_link, R.id.routeDriveLay }) {
            tapShown(place.paopaoActor.findViewById(button));
            CellPoiDetailWebView page = Robolectric.buildActivity(CellPoiDetailWebView.class, opened(CellPoiDetailWebView.class)).setup().get();
            assertEquals("北京站", ((TextView) page.findViewById(R.id.poi_detail_web_title)).getText().toString());
        }
    }

    /**
     * 小明 long-presses a place on his hub's map, then opens 小刚's chat from 消息 → + → 位置: 确定 at once sends nothing
     * (the page's bubble still locates); after a long press on that page, 确定 sends the place its bubble shows.
     */
    @Test
    public void confirmOnThePlacePickSendsOnlyThePlacePickedThere() throws Exception {
        logIn("80000003");
        com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null; // his device's new process: the maps ask its location service
        String text = "你在哪" + System.nanoTime();
        ImChatManager.getInstance().sendPersonText("80000001", text);
        CellFU1 hub = openHub("80000001");
        CellFU1Test.longPress(hub.findViewById(R.id.UUMapVIew), 0, 0);
        View hubBubble = hub.findViewById(R.id.paopaolayer);
        waitFor(() -> hubBubble.findViewById(R.id.pop_name) != null
                && !((TextView) hubBubble.findViewById(R.id.pop_name)).getText().toString().matches("|地图上的位置"));
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, text) != null);
        tapShown(shownRow(chats, text));
        CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get();
        tapShown(chat.findViewById(R.id.chat_add_background_button_normal));
        tapShown(chat.findViewById(R.id.chat_add_gps_button_normal));
        Intent picking = shadowOf(chat).getNextStartedActivityForResult().intent;
        CellRouteEditTest.fix(39.9, 116.4); // the device's GPS: the page's map shows where he is
        CellIMChooseLocation page = Robolectric.buildActivity(CellIMChooseLocation.class, picking).setup().get();
        View confirm = page.findViewById(R.id.cell_loc_poi_head).findViewById(R.id.btnView_settings);
        tapShown(confirm);
        assertFalse(page.isFinishing());

        CellFU1Test.longPress(page.findViewById(R.id.mapview), 0, -120);
        BooleanSupplier picked = () -> page.paopaoActor.findViewById(R.id.pop_name) != null
                && !((TextView) page.paopaoActor.findViewById(R.id.pop_name)).getText().toString().matches("|地图上的位置|正在获取位置…");
        waitFor(picked);
        assertTrue(picked.getAsBoolean());
        String name = ((TextView) page.paopaoActor.findViewById(R.id.pop_name)).getText().toString();
        tapShown(confirm);
        assertTrue(page.isFinishing());
        shadowOf(chat).receiveResult(picking, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> sent(com.uu.engine.user.im.bean.vo.Location.class, "80000003"));
        assertEquals(name, ((com.uu.engine.user.im.bean.vo.Location) last(false, "80000003").getContent()).getName());
    }

    /** 小刚's chat → + → 位置 before his device has a fix: the place pick's map starts where the maps start then, not at (0,0). */
    @Test
    public void thePlacePickOpenedBeforeAFixStartsWhereTheMapsStart() throws Exception {
        logIn("80000003");
        com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null; // a new process: no fix yet
        CellIMConversation chat = Robolectric.buildActivity(CellIMConversation.class, new Intent(RuntimeEnvironment.getApplication(),
                CellIMConversation.class).putExtra("uucode", "80000001").putExtra("type", "person")).setup().get();
        tapShown(chat.findViewById(R.id.chat_add_background_button_normal));
        tapShown(chat.findViewById(R.id.chat_add_gps_button_normal));
        CellIMChooseLocation page = Robolectric.buildActivity(CellIMChooseLocation.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        com.solvevel.android.util.GeoPoint at = ((com.uu.lib.uiactor.UIMapView) page.findViewById(R.id.mapview)).getMapCenter();
        assertTrue(at.toString(), at.getLatitude() > 0 && at.getLongitude() > 0); // the login point, else the maps' default
    }

    /**
     * 小华 has three conversations (小文's group, 小刚 and 小红): her hub's chat tab, which loads the list again on each
     * change (here the device's network changes as she opens it), lists one row each, and a tap on a row opens its chat.
     */
    @Test
    public void eachConversationHasOneRowThatOpensItsOwnChat() throws Exception {
        String mark = "" + System.nanoTime();
        logIn("80000006");
        AtomicReference<GroupInfo> made = new AtomicReference<>();
        ImContactManager.getInstance().createGroup(Arrays.asList("80000007", "80000008"), made::set);
        waitFor(() -> made.get() != null);
        String[][] chats = { { made.get().getId(), "出发" + mark }, { "80000003", "到了" + mark }, { "80000002", "好的" + mark } };
        Intent toGroup = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", chats[0][0]).putExtra("type", "group");
        write(Robolectric.buildActivity(CellIMConversation.class, toGroup).setup().get(), true, chats[0][0], chats[0][1]);
        for (int i = 1; i < 3; i++) {
            logIn(chats[i][0]);
            ImChatManager.getInstance().sendPersonText("80000008", chats[i][1]);
        }

        ActivityController<CellFU1> hub = hubOf("80000008");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        waitFor(() -> ImContactManager.getInstance().getGroupInfo(chats[0][0]) != null
                && ImContactManager.getInstance().getGroupInfo(chats[0][0]).getLeader() != null && last(false, "80000002") != null);
        // on a busy device the lists' lock (one string for every list) is held a while as she opens the tab and the
        // network changes: the loads these start meet there
        synchronized ("summaryLock") {
            tapShown(hub.get().findViewById(R.id.map_second_tab_holder));
            for (int i = 0; i < 3; i++) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
        }
        ListView list = (ListView) hub.get().findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> rows(list, chats[0][1]) + rows(list, chats[1][1]) + rows(list, chats[2][1]) >= 3);
        for (String[] chat : chats) {
            assertEquals(chat[1], 1, rows(list, chat[1]));
            scrollTo(list, chat[1]);
            tapShown(shownRow(list, chat[1]));
            assertEquals(chat[0], opened(CellIMConversation.class).getStringExtra("uucode"));
        }
        hub.pause().stop().destroy();
    }

    /** 小刚 sends 小明 a picture from his album; 小明 opens it full from his chat (消息), where a long press saves it (the page's toast, a file with its bytes) and leaves it open until a tap. */
    @Test
    public void aLongPressOnAChatPictureSavesItToTheAlbum() throws Exception {
        logIn("80000003");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String name = AccountManager.getInstance().getAccountInfo(AccountManager.getInstance().getUucode()).getNickName();
        File photo = com.uu.uunavi.uicell.sns.CellSnsMainTest.gallery("DCIM/Camera/bridge.jpg")[0];
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, new Intent(RuntimeEnvironment.getApplication(),
                CellIMConversation.class).putExtra("uucode", "80000001").putExtra("type", "person")).setup().get();
        tapShown(screen.findViewById(R.id.chat_add_background_button_normal));
        tapShown(screen.findViewById(R.id.chat_add_album_button_normal));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("picturepath", photo.getPath()));
        waitFor(() -> sent(Picture.class, "80000001"));
        assertTrue(new File(((Picture) last(false, "80000001").getContent()).getLocalBigPicturePath()).delete()); // his own; 小明's device has none

        CellFU1 hub = openHub("80000001");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, name) != null);
        tapShown(shownRow(chats, name));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ListView rows = (ListView) Robolectric.buildActivity(CellIMConversation.class, opened(CellIMConversation.class)).setup().get()
                .findViewById(R.id.IMConversationListItems);
        waitFor(() -> came(Picture.class, "80000003") && rows.getLastVisiblePosition() == rows.getCount() - 1 && loadsEnded(before));
        tapShown(((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(3));
        CellIMChatPhotoLook look = Robolectric.buildActivity(CellIMChatPhotoLook.class, opened(CellIMChatPhotoLook.class)).setup().get();
        CellFU1Test.longPress(look.viewPager.findViewWithTag("" + look.currentIndex), 0, 0);
        waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertArrayEquals(toast, Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(toast.substring(7)).toPath()));
        assertFalse(look.isFinishing());
        tapShown(look.viewPager.findViewWithTag("" + look.currentIndex));
        assertTrue(look.isFinishing());
    }

    /** 小明 taps to talk in his chat with 小刚 and cancels (取消) two seconds later: no voice is kept, the chat's audio folder holds no file. */
    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void aCancelledVoiceLeavesNoFile() throws Exception {
        logIn("80000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, new Intent(RuntimeEnvironment.getApplication(),
                CellIMConversation.class).putExtra("uucode", "80000003").putExtra("type", "person")).setup().get();
        tapShown(screen.findViewById(R.id.chat_voice_background_button_normal));
        tapShown(screen.findViewById(R.id.chat_hands_free_background_button_normal));
        tapShown(screen.findViewById(R.id.chat_voice_record_background_click));
        File folder = new File(ImChatManager.getInstance().getAudioDirectory("80000003"));
        assertEquals(1, folder.listFiles().length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapShown(screen.findViewById(R.id.chat_voice_cancel_button));
        assertEquals(0, folder.listFiles().length);
    }

    /** She scrolls the list until the row showing the text is whole in sight (a refresh of the list may keep it where it was). */
    static void scrollTo(ListView list, String text) throws InterruptedException {
        waitFor(() -> {
            int at = 0;
            while (!texts(list.getAdapter().getView(at, null, list)).contains(text)) {
                at++;
            }
            list.setSelection(at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame lays it out
            View row = shownRow(list, text);
            return row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight();
        });
    }

    /** Whether the person chat's last message, sent or received, is of that kind. */
    private static boolean came(Class<?> kind, String uucode) {
        ChatMessage m = last(false, uucode);
        return m != null && kind.isInstance(m.getContent()) && m.getSendStatus() != ChatMessage.SEND_STATUS_SENDING;
    }

    /**
     * Whether the account's own last message in the person chat is of that kind and has gone: not one received from the
     * other (a poll may bring his after it), and not sending still (it would go out as the next account signed in).
     */
    private static boolean sent(Class<?> kind, String uucode) {
        List messages = ImChatManager.getInstance().getPersonMessages(uucode);
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage m = (ChatMessage) messages.get(i);
            if (AccountManager.getInstance().getUucode().equals(m.getSenderUucode())) {
                return kind.isInstance(m.getContent()) && m.getSendStatus() != ChatMessage.SEND_STATUS_SENDING;
            }
        }
        return false;
    }

    /**
     * Whether a chat page's loads (read mark, sync, poll; each on a thread started since `before`) have ended: each ends
     * by refreshing the list, and a list refreshed under a finger drops the tap (on a device too).
     */
    private static boolean loadsEnded(Set<Thread> before) {
        return Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> !before.contains(t.getKey())
                && (t.getValue().length == 0 || Arrays.toString(t.getValue()).contains("uicell.im.actor."))); // not yet running: no frame
    }

    /** The place of the first picture that came with a link, -1 when none did. */
    private static int pictureAt(CellIMConversation screen) {
        for (int i = 0; screen.conversationListView.adapter != null && i < screen.conversationListView.adapter.getCount(); i++) {
            ChatMessage m = (ChatMessage) screen.conversationListView.adapter.getItem(i);
            if (m.getContent() instanceof Picture && ((Picture) m.getContent()).getServerSmallPictureUrl() != null) {
                return i;
            }
        }
        return -1;
    }

    private static boolean headsTheList(ListView rows, String text) {
        return rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && texts(rows.getAdapter().getView(0, null, rows)).contains(text);
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
