/*
 * Asks ReservationClient for a parking lot's prices and for an order's result, then runs the
 * Robolectric main looper until the callback has fired. The price request goes to the TestServer;
 * the result request goes to a port that refuses connections and is expected to report status 0.
 */
package com.uu.uunavi.biz.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.uunavi.biz.reservation.model.PriceList;

import java.net.ServerSocket;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parking lot's reservation prices, as the reservation screen asks for them. */
@RunWith(RobolectricTestRunner.class)
public class ReservationClientTest {

    @Test
    public void aParkingLotsPricesArrive() throws Exception {
        TestServer.baseUrl();
        PriceList[] out = new PriceList[1];
        // The callback stores the list; out[0] staying null means no answer has arrived yet.
        new ReservationClient().fetchPrices("1010", list -> out[0] = list);
        // Up to 200 rounds of 50 ms, about 10 seconds: each round runs the tasks queued on the
        // main looper, where the callback is expected, then sleeps to give the request time to
        // finish.
        for (int i = 0; i < 200 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(out[0].isSuccess());
        assertEquals(2, out[0].prices.size());
        // Prices are strings, so the second entry's price compares as "8".
        assertEquals("8", out[0].prices.get(1).price);
    }

    @Test
    public void anOrdersResultIsReportedWhenTheServerCannotBeReached() throws Exception {
        String base = TestServer.baseUrl();
        // Binding port 0 picks a free port, and closing it right away leaves a port that refuses
        // connections.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Integer[] out = new Integer[1];
        System.setProperty("server_base_url", base.replaceFirst(":\\d+", ":" + closed.getLocalPort()));
        try {
            TestServer.baseUrl();
            new ReservationClient().fetchResult("1", (result, status) -> out[0] = status);
            for (int i = 0; i < 200 && out[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally, so a wait that throws does not leave later tests pointing at
            // the closed port.
            System.setProperty("server_base_url", base);
            TestServer.baseUrl();
        }
        // the result page takes any status but 200 as a failure, and closes its progress dialog
        assertEquals(Integer.valueOf(0), out[0]);
    }
}
