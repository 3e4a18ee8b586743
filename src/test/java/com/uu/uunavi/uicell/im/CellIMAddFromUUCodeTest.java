package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user found by his UU code and added on his profile shows there as a friend. */
@RunWith(RobolectricTestRunner.class)
public class CellIMAddFromUUCodeTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the last tap opened, which must be this one. */
    private static Intent opened(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aUserAddedByHisUucodeShowsAsAFriendOnHisProfile() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000004"); // accounts no other test befriends
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        while (nextStarted() != null) {
            // what the start opened
        }

        CellIMAddPerson add = Robolectric.buildActivity(CellIMAddPerson.class).setup().get();
        add.findViewById(R.id.rl_uucodeoption).performClick();
        CellIMAddFromUUCode search = Robolectric.buildActivity(CellIMAddFromUUCode.class, opened(CellIMAddFromUUCode.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_uucode);
        input.setText("89999999");
        search.findViewById(R.id.btn_search).performClick();
        String notFound = search.getString(R.string.im_addfrom_uucode_notfound);
        waitFor(() -> notFound.equals(search.resultView.getText().toString()));
        assertEquals(notFound, search.resultView.getText().toString());

        input.setText("80000005");
        search.findViewById(R.id.btn_search).performClick();
        Intent[] profile = new Intent[1];
        waitFor(() -> (profile[0] = nextStarted()) != null);
        assertEquals(CellIMPersonDetail.class.getName(), profile[0].getComponent().getClassName());
        CellIMPersonDetail detail = Robolectric.buildActivity(CellIMPersonDetail.class, profile[0]).setup().get();
        TextView addText = (TextView) detail.findViewById(R.id.add_friend_text);
        assertEquals(detail.getString(R.string.add_friend), addText.getText().toString());

        detail.findViewById(R.id.add_friend_layout).performClick();
        String confidants = detail.getString(R.string.add_confidants);
        waitFor(() -> confidants.equals(addText.getText().toString()));
        assertEquals(confidants, addText.getText().toString());
        assertTrue(detail.user.getFreindRole() != null);
    }
}
