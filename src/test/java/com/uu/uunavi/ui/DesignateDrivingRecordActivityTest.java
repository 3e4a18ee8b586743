/*
 * Places an order through the local test server as the signed-in user, opens the record page, and
 * waits until its list holds a data row. It then taps that row and checks which screen it starts
 * and with which order number. The order is made before the page opens, so the list has at least
 * that order to show.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.uu.uunavi.R;

/** The designated-driving record lists the user's orders from the stand-in; a waiting one opens the cancel screen. */
@RunWith(RobolectricTestRunner.class)
public class DesignateDrivingRecordActivityTest {

    @Test
    public void theNewestOrderIsListedAndOpensItsCancelScreen() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        String orderNo = DesignatedDriverDetialActivityTest.call("POST", "/orders?driver_id=d01&address=x")
                .get("order_id").getAsString();

        DesignateDrivingRecordActivity screen = Robolectric.buildActivity(DesignateDrivingRecordActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.designate_listview);
        // Header and footer views count in the adapter, so only a count above their sum proves a
        // real order row. The adapter is null until the page sets one.
        DesignatedDriverDetialActivityTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Position getHeaderViewsCount() is the first data row. With a null convertView the
        // adapter inflates a fresh row, and the click goes to that row's record view.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.designate_drive_record).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DesignateDriverCancleOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orderNo, started.getStringExtra("order_id"));
    }
}
