/*
 * A single test books a taxi for 80000001 on TestServer through the TaxiManager singleton, then
 * retries with a bad phone number. The public static login and booking helpers set up the
 * signed-in state and build a BookingRequest. The test expects requestBooking to return the order
 * with its status. It also expects TaxiManager to keep that same object as its active order and to
 * list it first in queryOrders.
 */
package com.uu.engine.user.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.taxi.model.BookingRequest;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Booking a taxi through TaxiManager against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaxiManagerBookingTest {

    /** Signs the stand-in's test user in. */
    public static void login() throws Exception {
        TestServer.baseUrl();
        // Logging out first means the login below starts from no session.
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /** A taxi from the start (WGS84 degrees) to the destination, for 13800000001. */
    public static BookingRequest booking(String start, double lat, double lon, String destination) {
        BookingRequest booking = new BookingRequest();
        booking.setStartName(start);
        // Both coordinates go through CoordinateConverter.convert before the GeoPoint is built, so
        // callers pass plain degrees.
        booking.setStartLocation(new GeoPoint(CoordinateConverter.convert(lat), CoordinateConverter.convert(lon)));
        booking.setDestinationName(destination);
        booking.setPhoneNumber("13800000001");
        return booking;
    }

    @Test
    public void aBookedTaxiWaitsForADriverAsTheCurrentOrderAndABadPhoneIsRefused() throws Exception {
        login();
        BookingRequest booking = booking("国贸", 39.9087, 116.4608, "北京站");
        booking.setStartAddress("建国门外大街1号");
        booking.setTip(5);
        BookingRequest order = TaxiManager.getInstance().requestBooking(booking);

        assertEquals(BookingRequest.STATUS_WAITING, order.getStatus());
        // A tip of 5 is expected to come back on the order as a surcharge of 5.
        assertEquals(5, order.getSurcharge());
        // assertSame requires the very object that requestBooking returned, not an equal copy.
        assertSame(order, TaxiManager.getInstance().getActiveOrder());
        assertEquals(order.getOrderId(), ((BookingRequest) TaxiManager.getInstance().queryOrders(10, 0).get(0)).getOrderId());

        // The same request is reused with only the phone changed to five digits, so that is the
        // one difference from the accepted booking.
        booking.setPhoneNumber("12345");
        assertNull(TaxiManager.getInstance().requestBooking(booking));
    }
}
