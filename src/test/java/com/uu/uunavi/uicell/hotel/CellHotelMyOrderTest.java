/*
 * Logs an account in against the local test server and opens CellHotelMyOrder over an MXNavi that
 * is not set up. It then loops until the page starts an activity after a click on the first order
 * row. The started intent must target CellHotelMyOrderDetialInfo and carry the order object and
 * the hotel's name.
 */
package com.uu.uunavi.uicell.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.solvevel.android.config.Configure;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.hotel.bean.HotelOrder;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** My hotel orders come from the stand-in; an order opens its detail once its hotel is found by id. */
@RunWith(RobolectricTestRunner.class)
public class CellHotelMyOrderTest {

    @Test
    public void myOrdersAreListedAndAnOrderOpensItsDetailWithItsHotel() throws Exception {
        // Besides starting the server, this makes its URL the map business URL in Configure.
        Configure.getConfigure().setMapBusinessUrl(TestServer.baseUrl());
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        // The map's root page is the bottom of the cell program's page stack.
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());

        CellHotelMyOrder page = Robolectric.buildActivity(CellHotelMyOrder.class).setup().get();
        ListView list = (ListView) page.findViewById(2131559456);
        Intent detail = null;
        // Up to 80 rounds of a 100 ms sleep plus 100 ms of looper time; the loop ends as soon as
        // any activity has been started.
        for (int i = 0; i < 80 && detail == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Once page.selectedOrder is set, the loop stops clicking and only waits for the
            // detail intent.
            if (page.selectedOrder == null && list.getCount() > 1) {
                // row 0 is the pull-refresh header
                list.performItemClick(null, 1, 1);
            }
            detail = shadowOf(page).getNextStartedActivity();
        }

        assertNotNull(detail);
        assertEquals(CellHotelMyOrderDetialInfo.class.getName(), detail.getComponent().getClassName());
        // The order travels as a Serializable extra; its id and the separate name extra are each
        // checked.
        assertEquals("H1001", ((HotelOrder) detail.getSerializableExtra("hotelOrder")).getOrderId());
        assertEquals("北京建国饭店", detail.getStringExtra("name"));
    }
}
