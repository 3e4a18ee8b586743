/*
 * Holds the helpers the other designated-driving tests share, plus one test of the order detail
 * page. idleUntil runs the main looper until a condition holds. login signs in through the real
 * login screen from a cleared session. call sends a signed request straight to the test server.
 * Tests log in first and then create an order with call, because call reads the secret that login
 * leaves behind.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The designated-driving order detail shows the order from the stand-in, and a complaint about it is sent from there. */
@RunWith(RobolectricTestRunner.class)
public class DesignatedDriverDetialActivityTest {

    /**
     * Runs at most 300 rounds. Each round advances the main looper by 100 ms of virtual time, then
     * sleeps 50 ms of real time so work on other threads can finish. The longest wait is 30 s
     * virtual and about 15 s real. It returns quietly on timeout, so callers assert the condition
     * afterwards.
     */
    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static void login() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        // Session, preferences and account are reset before the form is filled, so each test logs
        // in from the same cleared state.
        AccountModule.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uuNumberEditText)).setText("80000001");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("uu123456");
        // Clearing toasts first stops an old success toast from ending the wait below at once.
        ShadowToast.reset();
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Calls the stand-in as the signed-in user, as the driver-order page (not in the build) does: with the token the
     * app's own requests carry (UrlEncoder.buildHeaders).
     */
    static JsonObject call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The token is the account's secret as login leaves it, so callers run login before this.
        c.setRequestProperty("Authorization", "token " + AccountModule.getInstance().getSecret());
        // getInputStream throws an IOException for an error status, so a failing request ends the
        // test instead of returning a body.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    @Test
    public void theOrderIsShownAndAComplaintIsSent() throws Exception {
        login();
        // The address is URL-encoded for the query; the page later shows it decoded after the
        // start prefix.
        String orderNo = call("POST", "/orders?driver_id=d02&address=" + URLEncoder.encode("望京SOHO", "UTF-8"))
                .get("order_id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignatedDriverDetialActivity.class)
                .putExtra("order_id", orderNo).putExtra("driver_name", "李师傅");
        DesignatedDriverDetialActivity screen = Robolectric.buildActivity(DesignatedDriverDetialActivity.class, intent).setup().get();
        TextView start = (TextView) screen.findViewById(R.id.designate_driver_start_address);
        idleUntil(() -> start.getText().toString().startsWith("起点:"));
        assertEquals("起点:望京SOHO", start.getText().toString());
        // nothing charged yet: the total shows as unknown
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unknow_total).getVisibility());

        screen.findViewById(R.id.complaint_driver).performClick();
        ((EditText) screen.findViewById(R.id.complaint_driver_edit)).setText("司机迟到");
        screen.findViewById(R.id.confirm).performClick();
        idleUntil(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.complaint_success_info).getVisibility());
        // The server's own record of the order is checked as well, so the toast alone cannot pass
        // the test.
        assertTrue(call("GET", "/orders/" + orderNo).get("is_complained").getAsBoolean());
    }
}
