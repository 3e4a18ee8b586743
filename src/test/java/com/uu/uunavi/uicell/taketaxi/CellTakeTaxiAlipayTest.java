/*
 * Books a taxi order with a tip of 5 through TaxiManager, then opens the Alipay page over an
 * MXNavi placed by hand in the static activity list. It checks the route text and the toast shown
 * when paying before a fare is confirmed. It then checks the amount after a fare of 36 is
 * confirmed, and the toast naming the order as unpaid after paying.
 */
package com.uu.uunavi.uicell.taketaxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Paying the current taxi order's fare: the fare is confirmed with the tip added, and the payment ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CellTakeTaxiAlipayTest {

    @Test
    public void theConfirmedFareWithTheTipIsPaidAndStaysUnpaid() throws Exception {
        TaxiManagerBookingTest.login();
        BookingRequest booking = TaxiManagerBookingTest.booking("国贸", 39.9087, 116.4608, "北京站");
        booking.setTip(5);
        BookingRequest order = TaxiManager.getInstance().requestBooking(booking);
        UIActivity.activityList.clear();
        // MXNavi is only built, not set up, and is added by hand so that the page finds it in the
        // static list; the finally empties the list for later tests.
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            CellTakeTaxiAlipay page = Robolectric.buildActivity(CellTakeTaxiAlipay.class).setup().get();
            assertEquals("从 国贸 到 北京站", ((TextView) page.findViewById(R.id.route_text)).getText().toString());
            page.findViewById(R.id.pay_btn).performClick();
            assertEquals("请先填写并确认车费", ShadowToast.getTextOfLatestToast());

            ((EditText) page.findViewById(R.id.price_input)).setText("36");
            page.findViewById(R.id.apply_tv).performClick();
            // Worked number: the fare of 36 plus the tip of 5 gives 41.0, compared with zero
            // tolerance.
            assertEquals(41.0, page.orderRequest.getAmount(), 0);
            page.findViewById(R.id.pay_btn).performClick();
            // Idling runs the posted work, so the latest toast is the payment's own.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("订单" + order.getOrderId() + "未支付", ShadowToast.getTextOfLatestToast());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
