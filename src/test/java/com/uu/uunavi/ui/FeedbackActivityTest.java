package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.feedback.DbFacade;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** From the launcher, through "我的": a text typed on the feedback board is sent to the server and marked sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {

    private static PlaceRecord typed(String text) {
        for (PlaceRecord r : DbFacade.getRecords()) {
            if (r.getParentName() != null && r.getParentName().contains(text)) {
                return r;
            }
        }
        return null;
    }

    private static void send(FeedbackActivity board, String text) throws Exception {
        ((EditText) board.findViewById(R.id.feedback_content)).setText(text);
        board.findViewById(R.id.submit_btn).performClick();
        FromLauncher.idleUntil(() -> typed(text) != null && typed(text).getType() == AppState.STATE_SENT);
        assertEquals(AppState.STATE_SENT, typed(text).getType());
    }

    @Test
    public void aTypedTextIsSent() throws Exception {
        String base = TestServer.baseUrl();
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        MyUUActivity mine = FromLauncher.openMy(hubPage.get());
        mine.findViewById(R.id.user_error_histroy).performClick();
        FeedbackActivity board = FromLauncher.next(mine, FeedbackActivity.class);

        // only spaces: the board offers no send button
        ((EditText) board.findViewById(R.id.feedback_content)).setText("   ");
        assertEquals(View.GONE, board.findViewById(R.id.submit_btn).getVisibility());
        send(board, "导航声音太小");
        send(board, "地图上的路名看不清");
        // each row shows it as one's own and sent: no mark (the spinner while sending, the error mark on a failure),
        // and a time line above it only with the time in it
        for (String sent : new String[] { "导航声音太小", "地图上的路名看不清" }) {
            View row = CellAskLifeQuestionTest.shownRow(board.findViewById(R.id.feedback_list), sent);
            assertFalse(row.findViewById(R.id.feedback_text_mark_left).isShown()
                    || row.findViewById(R.id.feedback_text_mark_right).isShown());
            TextView time = row.findViewById(R.id.feedback_text_time);
            assertEquals(time.isShown(), time.length() > 0);
        }
        // the device's board on the server holds both, as the board's sync asks for its kinds
        String uuid = UserConfigManager.getInstance().getUserId();
        try (InputStream in = new URL(base + "/feedbacks/client?key=" + BaseApplication.appKey + "&uuid=" + uuid
                + "&context_type=1,2,3&start_time=0").openStream()) {
            String board2 = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(board2.contains("导航声音太小") && board2.contains("地图上的路名看不清"));
        }
        // the closed hub's map leaves the running map views (the map's data loader reads the one running view's level)
        hubPage.pause().stop().destroy();
    }
}
