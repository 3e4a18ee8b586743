package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The driver detail page (nothing in the app starts it) shows a driver from the stand-in; after a login from the launcher,
 * its order bar shows the bound phone and places an order with that driver, which the record page lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignatedDriverDetailInfoActivityTest {

    private static DesignatedDriverDetailInfoActivity open(String driverId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignatedDriverDetailInfoActivity.class)
                .putExtra("driverId", driverId);
        return Robolectric.buildActivity(DesignatedDriverDetailInfoActivity.class, intent).setup().get();
    }

    @Test
    public void theDriversDetailsAreShown() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session()); // as the start-up makes it
        DesignatedDriverDetailInfoActivity screen = open("d02");
        TextView name = (TextView) screen.findViewById(R.id.designated_driver_detail_name);
        DesignatedDriverDetialActivityTest.idleUntil(() -> "李师傅".equals(name.getText().toString()));

        assertEquals("李师傅", name.getText().toString());
        assertEquals("驾龄：5年", ((TextView) screen.findViewById(R.id.designated_driver_detail_drive_age)).getText().toString());
        assertEquals("代驾640次", ((TextView) screen.findViewById(R.id.designated_driver_detail_drive_times)).getText().toString());
    }

    @Test
    public void anOrderFromTheOrderBarIsPlacedAndListedInTheRecord() throws Exception {
        FromLauncher.login("80000001", "uu123456");
        DesignatedDriverDetailInfoActivity screen = open("d03");
        View orderNow = screen.findViewById(R.id.designated_now_layout);
        TextView name = (TextView) screen.findViewById(R.id.designated_driver_detail_name);
        // the bound phone turns the login button into the order button; the driver's details (whom the order asks for)
        // come on their own
        FromLauncher.idleUntil(() -> orderNow.getVisibility() == View.VISIBLE && "张师傅".equals(name.getText().toString()));
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.designate_driving_edit_phone_num)).getText().toString());

        screen.findViewById(R.id.designated_now_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要找张师傅代驾吗?", ((TextView) confirm.findViewById(R.id.contentTip)).getText().toString());
        confirm.findViewById(R.id.sureBtn).performClick();
        ActivityController<DesignatedOrderActivity> order = Robolectric.buildActivity(DesignatedOrderActivity.class,
                FromLauncher.started(screen, DesignatedOrderActivity.class)).setup();
        assertEquals("d03", order.get().getIntent().getStringExtra("driverID"));

        // the record page (nothing in the app starts it) lists the order
        DesignateDrivingRecordActivity record = Robolectric.buildActivity(DesignateDrivingRecordActivity.class).setup().get();
        ListView list = record.findViewById(R.id.designate_listview);
        FromLauncher.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("司机: 张师傅", ((TextView) row.findViewById(R.id.driver_name)).getText().toString());
        row.findViewById(R.id.designate_drive_record).performClick();
        assertEquals(order.get().getIntent().getStringExtra("orderID"),
                shadowOf(record).getNextStartedActivity().getStringExtra("order_id"));
        // the order page's wait timer ends with the page
        order.pause().stop().destroy();
    }
}
