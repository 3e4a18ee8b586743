package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.feedback.DbFacade;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.biz.search.model.PlaceRecord;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A text typed on the feedback board is sent to the server and marked sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static PlaceRecord typed(String text) {
        for (PlaceRecord r : DbFacade.getRecords()) {
            if (r.getParentName() != null && r.getParentName().contains(text)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aTypedTextIsSent() throws Exception {
        String base = TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        UserConfigManager.getInstance().setUserId("device-7");
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        BaseApplication.appKey = "uunavi";
        FeedbackActivity board = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) board.findViewById(R.id.feedback_content)).setText("导航声音太小");
        board.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> typed("导航声音太小") != null && typed("导航声音太小").getType() == AppState.STATE_SENT);
        assertEquals(AppState.STATE_SENT, typed("导航声音太小").getType());
        // the device's board on the server holds it, as the board's sync asks for its kinds
        try (InputStream in = new URL(base + "/feedbacks/client?key=uunavi&uuid=device-7&context_type=1,2,3&start_time=0").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("导航声音太小"));
        }
    }
}
