package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.uu.search.SearchModule;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The driver detail page shows a driver from the stand-in, and its order bar places an order with that driver. */
@RunWith(RobolectricTestRunner.class)
public class DesignatedDriverDetailInfoActivityTest {

    private static DesignatedDriverDetailInfoActivity open(String driverId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignatedDriverDetailInfoActivity.class)
                .putExtra("driverId", driverId);
        return Robolectric.buildActivity(DesignatedDriverDetailInfoActivity.class, intent).setup().get();
    }

    @Test
    public void theDriversDetailsAreShown() throws Exception {
        TestServer.baseUrl();
        DesignatedDriverDetailInfoActivity screen = open("d02");
        TextView name = (TextView) screen.findViewById(R.id.designated_driver_detail_name);
        DesignatedDriverDetialActivityTest.idleUntil(() -> "李师傅".equals(name.getText().toString()));

        assertEquals("李师傅", name.getText().toString());
        assertEquals("驾龄：5年", ((TextView) screen.findViewById(R.id.designated_driver_detail_drive_age)).getText().toString());
        assertEquals("代驾640次", ((TextView) screen.findViewById(R.id.designated_driver_detail_drive_times)).getText().toString());
    }

    @Test
    public void anOrderFromTheOrderBarReachesTheStandInAndOpensTheOrderPage() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        // as the start-up screen does: the pickup point is searched around the user
        SearchModule.init();
        DesignatedDriverDetailInfoActivity screen = open("d03");
        View orderNow = screen.findViewById(R.id.designated_now_layout);
        // the bound phone turns the login button into the order button
        DesignatedDriverDetialActivityTest.idleUntil(() -> orderNow.getVisibility() == View.VISIBLE);
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.designate_driving_edit_phone_num)).getText().toString());

        screen.findViewById(R.id.designated_now_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要找张师傅代驾吗?", ((TextView) confirm.findViewById(R.id.contentTip)).getText().toString());
        confirm.findViewById(R.id.sureBtn).performClick();

        Intent[] started = new Intent[1];
        DesignatedDriverDetialActivityTest.idleUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(DesignatedOrderActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("d03", started[0].getStringExtra("driverID"));
        String orderNo = started[0].getStringExtra("orderID");
        assertEquals("d03", DesignatedDriverDetialActivityTest.call("GET", "/orders/" + orderNo).get("driver_id").getAsString());
    }
}
