/*
 * Checks the ask-life publish screen two ways. A question typed and sent while signed in must
 * close the screen, leaving its questionInfo with normal status, an id and the text. Back over
 * typed text must show an exit dialog that keeps the screen open until its OK is tapped.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ask-life publish screen: a question typed in and published goes to the stand-in and the screen closes; the back key
 * over a written question asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class CellAskLifePublishTest {

    @Test
    public void aTypedQuestionIsPublishedAndTheScreenCloses() throws Exception {
        TestServer.baseUrl();
        // Logging out first makes login start from no session; the login must succeed before any
        // screen is built.
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        // The UIActivity list is cleared before MXNavi is set up, as startCell does.
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellAskLifePublish screen = Robolectric.buildActivity(CellAskLifePublish.class).setup().get();

        screen.contentEdit.setText("哪里的停车场晚上免费？");
        screen.findViewById(R.id.top_right_text_button).performClick();
        // The screen finishing is taken as the sign that the send returned.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(screen.isFinishing());
        // Read from the screen's questionInfo after it finished.
        assertEquals(AskLifeAskQuestionBaseInfo.SEND_STATUS_NORMAL, screen.questionInfo.getSend_status());
        assertNotNull(screen.questionInfo.getQuestion_id());
        assertEquals("哪里的停车场晚上免费？", screen.questionInfo.getQuestionText());
    }

    @Test
    public void backKeyOverAWrittenQuestionAsksBeforeLeaving() {
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellAskLifePublish screen = Robolectric.buildActivity(CellAskLifePublish.class).setup().get();
        screen.contentEdit.setText("附近哪里能洗车？");

        // Both down and up go through dispatchKeyEvent, the path a real key press takes.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog alone must not close the screen.
        assertFalse(screen.isFinishing());

        dialog.findViewById(R.id.publish_exit_ok).performClick();
        // The OK tap finishes the screen with no looper idle in between.
        assertTrue(screen.isFinishing());
    }
}
