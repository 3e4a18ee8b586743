/*
 * Drives adding a person by code and then promoting him to confidant, using the static helpers
 * from the ask-life test to log in, wait, and read the activity a click opened. The first test
 * searches an unknown code and expects the not-found text. It then searches a known code, which
 * opens a profile; one tap there adds him as a friend, and a second tap opens the check page for a
 * confidant request. Next it logs in as him, polls, and accepts the request. Back on the first
 * account, it finds him in the 悠密 list, checks that his profile offers a chat, and moves him back
 * to friends. The second test opens a head photo page while no user is held.
 */
package com.uu.uunavi.uicell.im;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.nextStarted;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.row;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.sns.CellSnsMain;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user found by his UU code and added on his profile shows there as a friend; asked, after the identity check, to be a confidant and accepting on his new-confidants page, he is in my 悠密 list and his profile offers 发消息, which opens our chat; moved back to 邻友 from its menu, he leaves the 悠密 list and his profile offers 加悠密 again. */
@RunWith(RobolectricTestRunner.class)
public class CellIMAddFromUUCodeTest {

    /** The row of the 悠密 list that shows this user, else -1. */
    private static int listed(CellIMYouMi youMi, String uucode) {
        // The scan holds the activity's monitor, so code locking the same object cannot change
        // users while the loop reads it.
        synchronized (youMi) {
            for (int i = 0; i < youMi.users.size(); i++) {
                if (uucode.equals(((com.uu.engine.user.im.bean.vo.User) youMi.users.get(i)).getUucode())) {
                    return i;
                }
            }
        }
        // Returns -1 when no row matches, which includes an empty list.
        return -1;
    }

    @Test
    public void aUserAddedByHisUucodeShowsAsAFriendAndAcceptedAsConfidantOffersAChat() throws Exception {
        TestServer.baseUrl();
        logIn("80000004"); // accounts no other test befriends

        CellIMAddPerson add = Robolectric.buildActivity(CellIMAddPerson.class).setup().get();
        add.findViewById(R.id.rl_uucodeoption).performClick();
        CellIMAddFromUUCode search = Robolectric.buildActivity(CellIMAddFromUUCode.class, opened(CellIMAddFromUUCode.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_uucode);
        // The test expects the server to know no account with this code, so the result view must
        // show the not-found string.
        input.setText("89999999");
        search.findViewById(R.id.btn_search).performClick();
        String notFound = search.getString(R.string.im_addfrom_uucode_notfound);
        waitFor(() -> notFound.equals(search.resultView.getText().toString()));
        assertEquals(notFound, search.resultView.getText().toString());

        input.setText("80000005");
        search.findViewById(R.id.btn_search).performClick();
        // A one-element array lets the lambda store the started intent, because a captured local
        // variable must be effectively final.
        Intent[] profile = new Intent[1];
        waitFor(() -> (profile[0] = nextStarted()) != null);
        assertEquals(CellIMPersonDetail.class.getName(), profile[0].getComponent().getClassName());
        CellIMPersonDetail detail = Robolectric.buildActivity(CellIMPersonDetail.class, profile[0]).setup().get();
        TextView addText = (TextView) detail.findViewById(R.id.add_friend_text);
        assertEquals(detail.getString(R.string.add_friend), addText.getText().toString());

        // The first tap sends the friend add. The label switches to the add-confidants text only
        // when that add completes, and the user then carries a friend role.
        detail.findViewById(R.id.add_friend_layout).performClick();
        String confidants = detail.getString(R.string.add_confidants);
        waitFor(() -> confidants.equals(addText.getText().toString()));
        assertEquals(confidants, addText.getText().toString());
        assertTrue(detail.user.getFreindRole() != null);

        // The same layout now starts the check page for a result, and that page is built from the
        // intent it started.
        detail.findViewById(R.id.add_friend_layout).performClick();
        CellIMCheckAddYouMe check = Robolectric.buildActivity(CellIMCheckAddYouMe.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) check.findViewById(R.id.checkadd_code_et)).setText("我是小丽");
        check.findViewById(R.id.btnView_confirm).performClick();
        waitFor(check::isFinishing);
        assertTrue(check.isFinishing());

        // Switching to the requested account and polling brings in the pending request. A poll
        // count above zero shows that something arrived.
        logIn("80000005");
        ImManager.getInstance().connect();
        assertTrue(ImManager.getInstance().poll() > 0);
        CellIMNewYouMe requests = Robolectric.buildActivity(CellIMNewYouMe.class).setup().get();
        ListView rows = (ListView) requests.findViewById(R.id.main_listview);
        View request = row(rows, "我是小丽");
        assertTrue(request != null);
        // The tap on the row's button accepts the request, and the test waits until the page's
        // dialog is closed.
        request.findViewById(R.id.cell_view_0598).performClick();
        waitFor(() -> !requests.dialogShowing);

        logIn("80000004"); // a new login alone (no poll, no friend-list page) makes him known as her confidant
        CellSnsMain sns = Robolectric.buildActivity(CellSnsMain.class).setup().get();
        sns.findViewById(R.id.title_search_btn).performClick();
        CellIMYouMi youMi = Robolectric.buildActivity(CellIMYouMi.class, opened(CellIMYouMi.class)).setup().get();
        ListView youMiList = (ListView) youMi.findViewById(R.id.listView);
        // The wait requires his row index to be above 0, so a match at the first row would not end
        // the wait.
        waitFor(() -> listed(youMi, "80000005") > 0);
        int at = listed(youMi, "80000005");
        // Clicks his row, passing the same index as both position and id.
        youMiList.performItemClick(null, at, at);
        CellIMPersonDetail his = Robolectric.buildActivity(CellIMPersonDetail.class, opened(CellIMPersonDetail.class)).setup().get();
        View send = his.findViewById(R.id.msg_hearder);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        Intent chat = opened(CellIMConversation.class);
        assertEquals("80000005", chat.getStringExtra("uucode"));

        // The title's right button opens the menu that holds the move-to-friends item.
        his.findViewById(R.id.title_right).performClick();
        his.findViewById(R.id.menu12).performClick(); // 移到好友
        // His row leaves the 悠密 list (index -1) first. Then the send button is hidden and the
        // label offers add-confidants again.
        waitFor(() -> listed(youMi, "80000005") < 0);
        assertEquals(-1, listed(youMi, "80000005"));
        waitFor(() -> send.getVisibility() == View.GONE);
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(his.getString(R.string.add_confidants), ((TextView) his.findViewById(R.id.add_friend_text)).getText().toString());
    }

    /** A found user's avatar opens his head photo; made again with no user held (as after a new start), the page opens. */
    @Test
    public void theHeadPhotoPageMadeAgainWithNoUserHeldOpens() throws Exception {
        TestServer.baseUrl();
        logIn("80000004");
        CellIMAddPerson add = Robolectric.buildActivity(CellIMAddPerson.class).setup().get();
        add.findViewById(R.id.rl_uucodeoption).performClick();
        CellIMAddFromUUCode search = Robolectric.buildActivity(CellIMAddFromUUCode.class, opened(CellIMAddFromUUCode.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_uucode)).setText("80000005");
        search.findViewById(R.id.btn_search).performClick();
        Intent[] profile = new Intent[1];
        waitFor(() -> (profile[0] = nextStarted()) != null);
        CellIMPersonDetail detail = Robolectric.buildActivity(CellIMPersonDetail.class, profile[0]).setup().get();
        detail.avatar.performClick();
        Intent look = opened(CellIMLookHeadPhoto.class);
        // his profile is fetched (and held) on a thread of its own
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "im-user".equals(t.getName())));
        // Clearing the holder recreates a start in which no user is held before the head photo
        // page is built.
        com.uu.uunavi.uicell.im.util.CurrentUserHolder.setUser(null);
        // The page is built from the intent started by the avatar tap, and it must not finish
        // itself on creation.
        org.robolectric.android.controller.ActivityController<CellIMLookHeadPhoto> page = Robolectric.buildActivity(CellIMLookHeadPhoto.class, look).setup();
        assertTrue(!page.get().isFinishing());
        page.destroy();
    }
}
