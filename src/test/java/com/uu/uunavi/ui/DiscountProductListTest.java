/*
 * Opens the discount product list for one parking, identified by the id and name passed in the
 * intent. It waits for the list adapter to fill from the network, then checks the first section
 * header, the first product row and the total row count. The adapter mixes plain header strings
 * with product objects in one sequence.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.product.model.TimelyProduct;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A parking's products, as the stand-in answers them, are listed under their section headers. */
@RunWith(RobolectricTestRunner.class)
public class DiscountProductListTest {

    @Test
    public void aParkingsProductsAreListed() throws Exception {
        // Called for its effect before the screen makes any request; the returned address is not
        // needed here.
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountProductListActivity.class);
        // The screen reads the parking to query from these extras.
        intent.putExtra("park_id", "1010");
        intent.putExtra("park_name", "国贸");
        DiscountProductListActivity screen = Robolectric.buildActivity(DiscountProductListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.product_list);
        // Polls at most 100 times, stopping once four rows exist. Each pass moves the main looper
        // 100 ms of virtual time and sleeps 50 ms of real time so the background response can
        // arrive. That is at most 10 s virtual and 5 s real.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // 包时服务, 国贸夜间包月, then the count section with 国贸10次停车卡
        assertEquals("包时服务", list.getAdapter().getItem(0));
        // Row 1 is a product object, while row 0 was a header string, so the cast holds only for
        // product rows.
        assertEquals("国贸夜间包月", ((TimelyProduct) list.getAdapter().getItem(1)).getTimelyProductName());
        assertEquals(4, list.getAdapter().getCount());
    }
}
