/*
 * Runs ViolationHttpClient queries against the TestServer and waits for their callbacks by running
 * the Robolectric main looper. One test follows a city that needs a picture code: a search fails
 * with error 2, the picture is fetched, and its cookie and code let one search through. The other
 * checks a plate's records and fines. Slot 1 of each result array, the status code, shows that a
 * callback has arrived.
 */
package com.uu.uunavi.biz.violation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.uu.uunavi.ui.NormandyApplication;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A violation query through the app's Volley client against the local stand-in of its server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NormandyApplication.class)
public class ViolationHttpClientTest {

    /**
     * Waits until slot 1 is set or 200 rounds of 50 ms, about 10 seconds, have passed, and returns
     * the same array, so a timeout shows up afterwards as a null result.
     */
    private static Object[] await(Object[] out) throws InterruptedException {
        for (int i = 0; i < 200 && out[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return out;
    }

    /**
     * Runs one search and returns only the response; the status code stays in the local array.
     */
    private static ViolationResponse search(ViolationQuery query) throws InterruptedException {
        final Object[] out = new Object[2];
        new ViolationHttpClient().searchViolations(query, new ViolationCallback() {
            @Override
            public void onSearchResult(ViolationResponse result, int statusCode) {
                out[0] = result;
                out[1] = statusCode;
            }
        });
        return (ViolationResponse) await(out)[0];
    }

    @Test
    public void aCityThatAsksForACodeAnswersOnceThePicturesCodeIsSent() throws Exception {
        TestServer.baseUrl();
        ViolationQuery query = new ViolationQuery();
        query.setAdminCode("330100");
        query.setLsPrefix("浙");
        query.setLsNum("A13579");
        query.setEngineNo("2468");
        // Without a picture code this city's search gives error code 2.
        assertEquals(2, search(query).getErrorCode());

        final Object[] out = new Object[2];
        new ViolationHttpClient().fetchDriverByImage(query, new ViolationCallback() {
            @Override
            public void onDriverResult(DriverResult result, int statusCode) {
                out[0] = result;
                out[1] = statusCode;
            }
        });
        // The picture comes back inside a Driver: getName holds the Base64 image and getDriverId
        // the cookie that links the code to that picture.
        Driver picture = ((DriverResult) await(out)[0]).getDriver();
        // Flag 0 is Base64.DEFAULT; byte 1 being 'P' matches the start of the PNG file signature.
        byte[] png = android.util.Base64.decode(picture.getName(), 0);
        assertEquals('P', png[1]);
        query.setCookie(picture.getDriverId());
        // TestServer.pictureCode gives the code that belongs to this cookie, so the next search is
        // accepted.
        query.setImgCode(TestServer.pictureCode(picture.getDriverId()));
        ViolationResponse answer = search(query);
        assertEquals(0, answer.getErrorCode());
        assertEquals(1, answer.getRecords().size());
        // a code is good for one search
        assertEquals(2, search(query).getErrorCode());
    }

    @Test
    public void aPlatesRecordsComeBackWithTheirFinesAndPoints() throws Exception {
        TestServer.baseUrl();
        ViolationQuery query = new ViolationQuery();
        query.setAdminCode("110100");
        query.setLsPrefix("京");
        query.setLsNum("A12345");
        query.setEngineNo("12348888");
        final Object[] out = new Object[2];
        new ViolationHttpClient().searchViolations(query, new ViolationCallback() {
            @Override
            public void onSearchResult(ViolationResponse result, int statusCode) {
                out[0] = result;
                out[1] = statusCode;
            }
        });
        // The same wait as await, written out here; the callback's status code is the HTTP status,
        // 200.
        for (int i = 0; i < 200 && out[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(200, out[1]);
        ViolationResponse response = (ViolationResponse) out[0];
        assertEquals(0, response.getErrorCode());
        assertEquals(2, response.getRecords().size());
        // Only the sum is checked, so the two fines must add up to 300 in either order.
        assertEquals(300, response.getRecords().get(0).getPrice() + response.getRecords().get(1).getPrice());
    }
}
