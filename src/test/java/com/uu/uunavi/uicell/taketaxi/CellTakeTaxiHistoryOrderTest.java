/*
 * Books an order to 首都机场, opens the records page over an MXNavi added to the static list, and
 * reads the row at adapter position 1. It long-presses that row, confirms the dialog, and polls
 * until the page's orders no longer lead with the booked order.
 */
package com.uu.uunavi.uicell.taketaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.TaxiManagerBookingTest;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The taxi records list the signed-in user's newest booking first; a record deleted by long press is gone from them. */
@RunWith(RobolectricTestRunner.class)
public class CellTakeTaxiHistoryOrderTest {

    @Test
    public void theNewestBookingIsListedAndALongPressDeletesIt() throws Exception {
        TaxiManagerBookingTest.login();
        BookingRequest order = TaxiManager.getInstance().requestBooking(
                TaxiManagerBookingTest.booking("西单", 39.9118, 116.3731, "首都机场"));
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            CellTakeTaxiHistoryOrder page = Robolectric.buildActivity(CellTakeTaxiHistoryOrder.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) page.findViewById(R.id.cell_taxi_order_record_list_view);
            // The test expects the newest booking at adapter position 1, and the same position is
            // used for the long press.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("首都机场", ((TextView) row.findViewById(R.id.cell_taxi_order_item_end)).getText().toString());

            // The listener is called directly with position 1 and id 1, so no touch events are
            // involved.
            list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            boolean gone = false;
            // The delete is awaited for up to 100 rounds, each 100 ms of looper time plus a 30 ms
            // real sleep.
            for (int i = 0; i < 100 && !gone; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                // gone is true when the orders are empty or when the first one has another id, so
                // older orders left behind still pass.
                gone = page.orders.isEmpty() || !((BookingRequest) page.orders.get(0)).getOrderId().equals(order.getOrderId());
            }
            assertTrue(gone);
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
