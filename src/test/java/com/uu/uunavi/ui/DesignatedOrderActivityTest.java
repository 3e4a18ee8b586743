/*
 * Creates an order over the test server and opens the order-wait page on it, keeping the lifecycle
 * controller. The looper then runs until the page has counted far enough or reported a failure.
 * Each test destroys the page through its controller at the end, which ends its wait timer.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.view.ViewModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The order-wait page counts the wait and asks the stand-in for the order's state every five seconds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignatedOrderActivityTest {

    private static ActivityController<DesignatedOrderActivity> open(String orderNo) {
        // as the start-up screen does
        ViewModule.getInstance().init(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignatedOrderActivity.class)
                .putExtra("orderID", orderNo).putExtra("driverID", "d01");
        return Robolectric.buildActivity(DesignatedOrderActivity.class, intent).setup();
    }

    @Test
    public void aWaitingOrderKeepsThePageWaiting() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        String orderNo = DesignatedDriverDetialActivityTest.call("POST", "/orders?driver_id=d01&address="
                + URLEncoder.encode("国贸", "UTF-8")).get("order_id").getAsString();
        // Cleared so the later check against the failure toast sees only this page's toasts.
        ShadowToast.reset();
        ActivityController<DesignatedOrderActivity> controller = open(orderNo);
        DesignatedOrderActivity screen = controller.get();
        TextView count = (TextView) screen.findViewById(R.id.designated_order_text);
        // The count text is parsed as a number on each round; reaching 7 puts the wait past the
        // five-second status query.
        DesignatedDriverDetialActivityTest.idleUntil(() -> Integer.parseInt(count.getText().toString()) >= 7);

        assertEquals("等待接单", ((TextView) screen.findViewById(R.id.titlename)).getText().toString());
        assertTrue(Integer.parseInt(count.getText().toString()) >= 7);
        // the state asked for at five seconds is still "waiting": neither the timeout nor the taken panel shows
        assertEquals(View.GONE, screen.findViewById(R.id.order_timeout_dialog).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.order_success_dialog).getVisibility());
        assertNotEquals("订单状态获取失败", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void anOrderTheStandInDoesNotKnowIsReported() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        ShadowToast.reset();
        // No order is created, so this number is unknown to the server and the page's status query
        // for it is expected to fail.
        ActivityController<DesignatedOrderActivity> controller = open("no-such-order");
        DesignatedDriverDetialActivityTest.idleUntil(() -> "订单状态获取失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("订单状态获取失败", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
