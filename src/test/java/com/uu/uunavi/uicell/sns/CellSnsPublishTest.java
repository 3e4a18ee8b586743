/*
 * Logs a test account in, types a text made unique by System.nanoTime into the SNS publish screen
 * and sends it, then polls the account's moments until that text comes back. A second test clears
 * the shared photo selection, opens the photo editor, and puts the selection back afterwards.
 * published holds the matching rule, and the main test loops over it while idling the main looper.
 */
package com.uu.uunavi.uicell.sns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A moment written on the publish screen and sent is published through the stand-in and comes back in the user's moments. */
@RunWith(RobolectricTestRunner.class)
public class CellSnsPublishTest {

    /**
     * Returns true only when some moment's first content part is a text entity whose content
     * equals text exactly. A null list, empty or null parts, or a non-text first part all count as
     * not found, and the moments are read fresh on each call.
     */
    private static boolean published(String text) {
        List moments = SnsManager.getInstance().requestMoments("80000003", 0);
        for (int i = 0; moments != null && i < moments.size(); i++) {
            List parts = ((SNSMoment) moments.get(i)).getSnsContextEntitys();
            if (parts != null && !parts.isEmpty() && parts.get(0) instanceof SNSTextContextEntity
                    && text.equals(((SNSTextContextEntity) parts.get(0)).getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWrittenMomentIsPublishedAndTheScreenCloses() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000003");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());

        // Any activity that MXNavi started is popped from the application's started queue and
        // discarded, so it does not remain queued when the publish screen is built.
        Robolectric.buildActivity(MXNavi.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CellSnsPublish screen = Robolectric.buildActivity(CellSnsPublish.class).setup().get();
        // The nanoTime suffix keeps a moment left by an earlier run from matching, for example
        // "周末去爬山 123456789".
        String text = "周末去爬山 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.edit_host)).setText(text);
        screen.findViewById(R.id.cell_view_0602).performClick();
        // The screen must finish on send, but the moment is only looked for after idling, so the
        // check cannot be folded into the poll.
        assertTrue(screen.isFinishing());
        boolean seen = false;
        // Up to 50 rounds of idling plus a 200 ms sleep, about 10 s in all, stopping at the first
        // round that finds the text.
        for (int i = 0; i < 50 && !seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            seen = published(text);
        }
        assertTrue(seen);
    }

    @Test
    public void thePhotoEditorOpenedWithNoSelectedPhotosOpens() throws Exception {
        // The static selection is saved and set to null, and the finally restores it even on
        // failure, so the null case does not reach other tests.
        List selected = com.uu.uunavi.uicell.sns.data.SnsSelectionHolder.getPhotoPaths();
        com.uu.uunavi.uicell.sns.data.SnsSelectionHolder.setPhotoPaths(null);
        try {
            Robolectric.buildActivity(MXNavi.class).setup();
            org.robolectric.android.controller.ActivityController<CellSnsEditPhoto> editor = Robolectric.buildActivity(CellSnsEditPhoto.class).setup();
            assertTrue(!editor.get().isFinishing());
            editor.destroy();
        } finally {
            com.uu.uunavi.uicell.sns.data.SnsSelectionHolder.setPhotoPaths(selected);
        }
    }
}
