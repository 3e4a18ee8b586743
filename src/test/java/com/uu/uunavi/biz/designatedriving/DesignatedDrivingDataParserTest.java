/*
 * Checks how DesignatedDrivingDataParser.parseOrderInfoList turns an order-list JSON reply into
 * OrderInfo objects, covering a list with a malformed entry, a null reply and text that is not
 * JSON.
 */
package com.uu.uunavi.biz.designatedriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The order list reply of the designated-driving service becomes the record screen's orders. */
@RunWith(RobolectricTestRunner.class)
public class DesignatedDrivingDataParserTest {

    /**
     * Builds one order object with every field filled, so that entries in a list differ only in
     * their id and status.
     */
    private static String order(String id, int status) {
        return "{\"order_id\":\"" + id + "\",\"status\":" + status + ",\"driver_id\":\"d\",\"driver_name\":\"n\","
                + "\"driver_phone\":\"p\",\"address\":\"a\",\"created_time\":1.5,\"is_commented\":true,"
                + "\"is_complained\":false}";
    }

    @Test
    public void ordersAreReadUpToTheFirstBrokenOne() {
        List<OrderInfo> orders = DesignatedDrivingDataParser.parseOrderInfoList(
                "{\"orders\":[" + order("o1", 1) + "," + order("o2", 2) + ",{\"order_id\":\"o3\"},"
                        + order("o4", 4) + "]}");
        // The third entry has only an order_id, so parsing is expected to stop there: o4 after it
        // is never read, which leaves two orders.
        assertEquals(2, orders.size());
        assertEquals("o1", orders.get(0).getOrderNo());
        // The JSON status comes back as getOrderType and order_id as getOrderNo.
        assertEquals(2, orders.get(1).getOrderType());
    }

    @Test
    public void noReplyIsAnEmptyListAndABrokenReplyIsNone() {
        assertTrue(DesignatedDrivingDataParser.parseOrderInfoList(null).isEmpty());
        // Null gives an empty list, but text that cannot be parsed gives null, so a caller has to
        // handle the two cases differently.
        assertNull(DesignatedDrivingDataParser.parseOrderInfoList("not json"));
    }
}
