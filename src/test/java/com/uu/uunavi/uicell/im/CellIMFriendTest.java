package com.uu.uunavi.uicell.im;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.sns.CellSnsMainTest.gallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.ImListenerRegistry;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.server.IMFriendRequest;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicell.sns.CellSnsAddPhoto;
import com.uu.uunavi.uicell.traveldialy.CellNoteMain;
import com.uu.uunavi.uicell.user.CellModifyMyPortrait;
import com.uu.uunavi.uicell.user.CellUserDetailInfo;
import com.uu.uunavi.uicell.user.CellUserEditInfo;

import java.util.concurrent.atomic.AtomicReference;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cell IM contact screens: the friend list, the blacklist and the new-message settings; the rows of the chat tab and the new friends with a user's portrait and their marks. */
@RunWith(RobolectricTestRunner.class)
public class CellIMFriendTest {

    @Before
    public void logIn() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        // screens left open by other tests stay registered for IM events
        ImListenerRegistry.getInstance().release();
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static boolean shows(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void aNewFriendShowsInTheFriendListUnderHisName() throws Exception {
        User other = new User();
        other.setUucode("80000003");
        AtomicReference<ImResult> added = new AtomicReference<>();
        ImContactManager.getInstance().addUser(other, 0, added::set);
        waitFor(() -> added.get() != null);
        assertTrue(added.get().isSuccess());

        // other tests may rename him: his name as the server has it now
        String name = new IMFriendRequest().fetchUser("80000003").getNickname();

        CellIMFriend screen = Robolectric.buildActivity(CellIMFriend.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.cell_im_main_list);
        waitFor(() -> shows(list, name)
                && screen.findViewById(R.id.cell_im_linkman_list_empty).getVisibility() == View.GONE);
        assertTrue(shows(list, name));
        assertEquals(View.GONE, screen.findViewById(R.id.cell_im_linkman_list_empty).getVisibility());
    }

    /** The blacklist, opened from the chat settings, shows a blocked user's row with his name and signature; a long press unblocks him. */
    @Test
    public void aBlockedUserIsListedAndUnblockedFromTheBlacklist() throws Exception {
        // he writes his signature on his profile page
        AccountManager.getInstance().logout();
        AccountLoginReq his = new AccountLoginReq();
        his.setUucode("80000002");
        his.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(his).isSuccess());
        CellUserEditInfo profile = Robolectric.buildActivity(CellUserEditInfo.class).setup().get();
        ((EditText) profile.findViewById(R.id.uu_account_edit_info_nickname_input)).setText("小红");
        ((EditText) profile.findViewById(R.id.uu_account_edit_info_signature_input)).setText("周末去爬山");
        profile.findViewById(R.id.title_right_2).performClick();
        waitFor(profile::isFinishing);
        logIn();

        User other = new User();
        other.setUucode("80000002");
        AtomicReference<ImResult> blocked = new AtomicReference<>();
        ImContactManager.getInstance().setBlacklist(other, true, blocked::set);
        waitFor(() -> blocked.get() != null);
        assertTrue(blocked.get().isSuccess());
        // the blacklist comes back from the server with the friends
        IMUserManager.getInstance().clear();
        assertTrue(ImContactManager.getInstance().refreshFriends());
        assertTrue(listed(ImContactManager.getInstance().getBlacklist(), "80000002"));

        CellIMChatSetting settings = Robolectric.buildActivity(CellIMChatSetting.class).setup().get();
        tapShown(settings.findViewById(R.id.chat_blacklist_layout));
        CellIMBlackList screen = Robolectric.buildActivity(CellIMBlackList.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView rows = ((IMSelectLinkmanActor) screen.findViewById(R.id.linkman_list)).listView;
        waitFor(() -> shownRow(rows, "周末去爬山") != null);
        View row = shownRow(rows, "周末去爬山");
        for (int id : new int[] { R.id.im_listcell_group_blacklist_name, R.id.im_listcell_group_blacklist_signature }) {
            TextView text = (TextView) row.findViewById(id);
            assertTrue(text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        }
        assertEquals("小红", ((TextView) row.findViewById(R.id.im_listcell_group_blacklist_name)).getText().toString());
        // a tap on his portrait opens his profile
        tapShown(row.findViewById(R.id.im_listcell_group_blacklist_headicon));
        assertEquals("80000002", opened(CellIMPersonDetail.class).getStringExtra("uucode"));
        screen.onItemLongClick(null, screen.displayList.indexOf(IMUserManager.getInstance().getUser("80000002")));
        ShadowDialog.getLatestDialog().findViewById(R.id.cell_confirm_ok).performClick();
        waitFor(() -> !listed(screen.displayList, "80000002"));
        assertFalse(listed(screen.displayList, "80000002"));
        assertTrue(ImContactManager.getInstance().refreshFriends());
        assertFalse(listed(ImContactManager.getInstance().getBlacklist(), "80000002"));
    }

    private static boolean listed(java.util.List users, String uucode) {
        // a copy: the screen's list is changed on the loads' threads
        for (Object u : users.toArray()) {
            if (u != null && uucode.equals(((User) u).getUucode())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newMessageSettingsAreKeptWhenTheScreenCloses() {
        boolean voice = ImManager.getInstance().getNewMessageSettings().isVoice();
        ActivityController<CellIMChatSetNewsNotice> c = Robolectric.buildActivity(CellIMChatSetNewsNotice.class).setup();
        c.get().findViewById(R.id.voice_layout).performClick();
        c.pause().stop().destroy();
        assertEquals(!voice, ImManager.getInstance().getNewMessageSettings().isVoice());
        assertFalse(ImManager.getInstance().getNewMessageSettings() == null);
    }

    private static int faceWidth, faceHeight;

    /** The image view shows the portrait she uploaded (its size, not a placeholder's). */
    private static boolean showsFace(View view) {
        Drawable d = ((ImageView) view).getDrawable();
        return d != null && d.getIntrinsicWidth() == faceWidth && d.getIntrinsicHeight() == faceHeight;
    }

    /** 小华 sets a portrait, adds 小新 and writes to him: on 小新's hub chat tab her row shows it and the unread count on its bubble; the tab's 新的朋友 shows her with it and the new mark, and so does his friend list once he takes her request there. */
    @Test
    public void anUploadedPortraitShowsOnAnotherUsersChatRowNewFriendsAndFriendList() throws Exception {
        CellAskLifeQuestionTest.signIn("80000008");
        gallery("DCIM/Camera/face.jpg");
        // on her profile page (nothing in the app opens it: by name) a tap on the portrait picks a photo of the album,
        // 使用 keeps its clip, and the page uploads it
        CellUserDetailInfo profile = Robolectric.buildActivity(CellUserDetailInfo.class).setup().get();
        tapShown(profile.findViewById(R.id.user_avatar));
        Intent picking = shadowOf(profile).getNextStartedActivityForResult().intent;
        CellSnsAddPhoto pick = Robolectric.buildActivity(CellSnsAddPhoto.class, picking).setup().get();
        GridView photos = (GridView) pick.findViewById(2131561038);
        // its thumbnail is laid out once the picker's loader has read the photo
        waitFor(() -> photos.getChildCount() == 2 && photos.getChildAt(1).findViewById(2131561044).getWidth() > 0);
        tapShown(photos.getChildAt(1).findViewById(2131561044));
        shadowOf(profile).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Intent clipping = shadowOf(profile).getNextStartedActivityForResult().intent;
        CellModifyMyPortrait clip = Robolectric.buildActivity(CellModifyMyPortrait.class, clipping).setup().get();
        tapShown(clip.findViewById(R.id.btn_title_right));
        waitFor(clip::isFinishing);
        // the clip she keeps, as uploaded
        BitmapFactory.Options face = new BitmapFactory.Options();
        face.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(clip).getResultIntent().getStringExtra("picturePath"), face);
        faceWidth = face.outWidth;
        faceHeight = face.outHeight;
        shadowOf(profile).receiveResult(clipping, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        User him = new User();
        him.setUucode("80000007");
        AtomicReference<ImResult> added = new AtomicReference<>();
        ImContactManager.getInstance().addUser(him, 0, added::set);
        waitFor(() -> added.get() != null);
        String text = "头像换好了" + System.nanoTime();
        ImChatManager.getInstance().sendPersonText("80000007", text);

        CellFU1 hub = CellAskLifeQuestionTest.openHub("80000007");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        hub.findViewById(R.id.map_second_tab_holder).performClick();
        ListView chats = (ListView) hub.findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> CellAskLifeQuestionTest.row(chats, text) != null);
        View chat = CellAskLifeQuestionTest.row(chats, text);
        TextView unread = (TextView) chat.findViewById(R.id.im_uumsg_list_itemv_time);
        assertEquals("1", unread.getText().toString());
        assertTrue(unread.getBackground() != null);
        waitFor(() -> showsFace(chat.findViewById(R.id.im_uumsg_list_itemv_tag)));
        assertTrue(showsFace(chat.findViewById(R.id.im_uumsg_list_itemv_tag)));

        hub.findViewById(R.id.banner_second_item).performClick();
        CellIMNewFriend requests = Robolectric.buildActivity(CellIMNewFriend.class,
                CellAskLifeQuestionTest.opened(CellIMNewFriend.class)).setup().get();
        ListView rows = (ListView) requests.findViewById(R.id.main_listview);
        waitFor(() -> CellAskLifeQuestionTest.row(rows, "小华") != null
                && showsFace(CellAskLifeQuestionTest.row(rows, "小华").findViewById(2131558810)));
        View request = CellAskLifeQuestionTest.row(rows, "小华");
        assertTrue(showsFace(request.findViewById(2131558810)));
        assertTrue(request.findViewById(2131558810).getForeground() != null);
        CellIMConversationTest.scrollTo(rows, "小华");
        tapShown(shownRow(rows, "小华").findViewById(R.id.cell_view_0598)); // he takes her request
        waitFor(() -> !shownRow(rows, "小华").findViewById(R.id.cell_view_0598).isClickable());

        CellIMFriend friends = Robolectric.buildActivity(CellIMFriend.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.cell_im_main_list);
        waitFor(() -> CellAskLifeQuestionTest.row(list, "小华") != null
                && showsFace(CellAskLifeQuestionTest.row(list, "小华").findViewById(R.id.row_follow_item_profilePicture)));
        assertTrue(showsFace(CellAskLifeQuestionTest.row(list, "小华").findViewById(R.id.row_follow_item_profilePicture)));
    }

    /**
     * 小强's hub opens with 发现 marked (the travel diary's new function) and 消息 not, as no message came yet; he opens 消息
     * and goes back to 地图: a message from 小刚 that comes in then marks 消息, and opening 消息 clears the mark.
     */
    @Test
    public void aMessageThatComesWhileTheMapShowsMarksTheChatTab() throws Exception {
        // (a pair whose unread counts no other test reads)
        CellAskLifeQuestionTest.signIn("80000003");
        ImChatManager.getInstance().sendPersonText("80000005", "到家了吗");
        CellFU1 hub = CellAskLifeQuestionTest.openHub("80000005");
        View mark = hub.findViewById(R.id.map_second_tab_extra);
        View found = hub.findViewById(R.id.map_fourth_tab_extra);
        waitFor(found::isShown);
        assertTrue(found.isShown());
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        tapShown(hub.findViewById(R.id.map_first_tab_holder));
        assertFalse(mark.isShown());
        // his device fetches her message while the map shows
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        waitFor(() -> mark.isShown() && mark.getWidth() > 0);
        assertTrue(mark.isShown() && mark.getWidth() > 0);
        tapShown(hub.findViewById(R.id.map_second_tab_holder));
        assertFalse(mark.isShown());
    }

    /**
     * 小刚's text left unread: 小强 opens 消息 (its mark clears, 小刚's row counts the text unread), then 发现 → 旅游图 and
     * back by its 返回: the hub that comes back marks 消息 again.
     */
    @Test
    public void aTextLeftUnreadMarksTheChatTabWhenTheHubComesBack() throws Exception {
        CellAskLifeQuestionTest.signIn("80000003");
        String text = "还没看吗" + System.nanoTime();
        ImChatManager.getInstance().sendPersonText("80000005", text);
        ActivityController<CellFU1> hub = CellAskLifeQuestionTest.hubOf("80000005");
        ImManager.getInstance().connect();
        ImManager.getInstance().poll();
        View mark = hub.get().findViewById(R.id.map_second_tab_extra);
        tapShown(hub.get().findViewById(R.id.map_second_tab_holder));
        ListView chats = (ListView) hub.get().findViewById(R.id.rel_showListView).findViewById(R.id.list);
        waitFor(() -> shownRow(chats, text) != null);
        assertTrue(shownRow(chats, text).findViewById(R.id.im_uumsg_list_itemv_time).isShown());
        assertFalse(mark.isShown());
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        hub.pause();
        ActivityController<CellNoteMain> notes = Robolectric.buildActivity(CellNoteMain.class, opened(CellNoteMain.class)).setup();
        hub.stop();
        tapShown(notes.get().findViewById(2131558805));
        assertTrue(notes.get().isFinishing());
        notes.pause();
        hub.restart().resume();
        notes.stop().destroy();
        waitFor(mark::isShown);
        assertTrue(mark.isShown());
        hub.pause().stop().destroy();
    }
}
