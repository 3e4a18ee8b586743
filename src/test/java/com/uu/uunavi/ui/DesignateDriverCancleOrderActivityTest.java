package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonParser;
import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.UserInfoManager;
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
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** An order placed with a driver is cancelled for a personal reason from the cancel screen, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DesignateDriverCancleOrderActivityTest {

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void anOrderIsCancelledForAPersonalReason() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uuNumberEditText)).setText("80000001");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("uu123456");
        ShadowToast.reset();
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

        // An order with driver d01 in the stand-in, as the driver-order page places it (that page is not in the build).
        HttpURLConnection post = (HttpURLConnection) new URL(TestServer.baseUrl() + "/orders?driver_id=d01&address=x").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", "token " + new UserInfoManager().getAccessToken());
        String orderNo;
        try (InputStreamReader in = new InputStreamReader(post.getInputStream(), "UTF-8")) {
            orderNo = new JsonParser().parse(in).getAsJsonObject().get("order_id").getAsString();
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignateDriverCancleOrderActivity.class)
                .putExtra("order_id", orderNo).putExtra("position", 2);
        DesignateDriverCancleOrderActivity screen = Robolectric.buildActivity(DesignateDriverCancleOrderActivity.class, intent).setup().resume().get();
        ((RadioButton) screen.findViewById(R.id.person_reason)).setChecked(true);
        screen.findViewById(R.id.confirm).performClick();
        idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(6, shadowOf(screen).getResultIntent().getIntExtra("isCancle", 0));
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("position", 0));
    }
}
