/*
 * Walks the parking-discount purchase screens through their UI, starting each test from a fresh
 * login and the product list that products() opens. Each screen is reached from the one before
 * with FromLauncher.next. A car added on AddCarActivity is handed back to the purchase page with
 * FromLauncher.returnResult before the car dialog appears. TestServer.keepRequests starts
 * recording the requests the server receives. assertSoldCountsAskedInSeconds ends the recording
 * and inspects the sold-count queries among them, so a test starts recording before the tap that
 * triggers those queries.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.uu.uunavi.R;
import com.uu.uunavi.databinding.GeneralStoreLayoutBinding;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A parking's discount page (opened by name: nothing in the app starts it) leads to its products; a product's row opens
 * its purchase page, which wants a car first, and a purchase paid by Alipay ends unpaid; a count product's stores open
 * on the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscountBuyTest {

    /** After a login, the products of 国贸's parking, listed. */
    private static DiscountProductListActivity products() throws Exception {
        MainActivity hub = FromLauncher.login("80000003", "uu123456");
        Intent open = new Intent(hub, DiscountDetailActivity.class)
                .putExtra("park_id", "1010").putExtra("park_name", "国贸").putExtra("park_address", "建国门外大街1号");
        DiscountDetailActivity detail = Robolectric.buildActivity(DiscountDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.discount_detail_buy_btn).performClick();
        DiscountProductListActivity products = FromLauncher.next(detail, DiscountProductListActivity.class);
        ListView list = products.findViewById(R.id.product_list);
        // At least four rows must be laid out, because the tests pick rows 1 and 3 by child index,
        // which reads laid-out views rather than adapter items.
        FromLauncher.idleUntil(() -> list.getChildCount() >= 4);
        return products;
    }

    /** Stops keeping requests; the stock's sold counts were asked for with whole seconds, as a time is written. */
    private static void assertSoldCountsAskedInSeconds(List<String> asked) {
        // Recording stops first, so no later request joins the list being checked.
        TestServer.stopKeepingRequests();
        List<String> sold = asked.stream().filter(m -> m.contains("/sold_count?")).collect(Collectors.toList());
        // An empty match fails too, so the check cannot pass just because no sold-count query was
        // made.
        assertTrue(!sold.isEmpty());
        for (String m : sold) {
            // Each value must be a run of digits ended by & or a space: begin_time=123& passes,
            // while begin_time=123.0& fails at the dot. The request itself serves as the failure
            // message.
            assertTrue(m, m.matches(".*begin_time=\\d+[& ].*") && m.matches(".*end_time=\\d+[& ].*"));
        }
    }

    @Test
    public void aProductIsOpenedAndItsPurchaseEndsUnpaid() throws Exception {
        DiscountProductListActivity products = products();
        ListView list = products.findViewById(R.id.product_list);
        assertEquals("国贸夜间包月", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Recording starts before the row tap so the purchase page's first queries are caught.
        List<String> asked = TestServer.keepRequests();
        list.getChildAt(1).performClick();
        DiscountBuyMonthComboActivity buy = FromLauncher.next(products, DiscountBuyMonthComboActivity.class);
        TextView stock = buy.findViewById(R.id.buy_discount_stock_count);
        FromLauncher.idleUntil(() -> "20".equals(stock.getText().toString()));
        assertEquals("20", stock.getText().toString());
        assertSoldCountsAskedInSeconds(asked);
        assertEquals("300.0", ((TextView) buy.findViewById(R.id.buy_discount_money)).getText().toString());

        // The first buy, with no car chosen, is expected to stop at the reminder toast.
        buy.findViewById(R.id.buy_btn).performClick();
        assertEquals(buy.getString(R.string.please_select_car_num), ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.buy_discount_select_car).performClick();
        AddCarActivity car = FromLauncher.next(buy, AddCarActivity.class);
        ((EditText) car.findViewById(R.id.add_car_plate_number)).setText("A12345");
        car.findViewById(R.id.add_car_save_btn).performClick();
        // The car page's result is delivered to the purchase page here, after which its car dialog
        // is the latest dialog.
        FromLauncher.returnResult(buy, car);
        Dialog cars = ShadowDialog.getLatestDialog();
        cars.findViewById(R.id.ok_btn).performClick();
        // Only A12345 is typed; the shown number carries a prefix the app adds, and trim drops
        // surrounding spaces.
        assertEquals("京A12345", ((TextView) buy.findViewById(R.id.buy_discount_car_num)).getText().toString().trim());

        ShadowToast.reset();
        buy.findViewById(R.id.buy_btn).performClick();
        FromLauncher.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // With the payment ending unpaid, no further screen is started from the purchase page.
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void aCarRemovedInEditModeLeavesTheOtherCarsChecksAsTheyWere() throws Exception {
        DiscountProductListActivity products = products();
        ((ListView) products.findViewById(R.id.product_list)).getChildAt(1).performClick();
        DiscountBuyMonthComboActivity buy = FromLauncher.next(products, DiscountBuyMonthComboActivity.class);
        buy.findViewById(R.id.buy_discount_select_car).performClick();
        for (String plate : new String[] { "A12345", "B23456", "C34567" }) {
            // The first car is added straight from the select button. Later ones go through the
            // car dialog's add button, since that dialog is the latest one after each return.
            if (!plate.startsWith("A")) {
                ShadowDialog.getLatestDialog().findViewById(R.id.add_tv).performClick();
            }
            AddCarActivity car = FromLauncher.next(buy, AddCarActivity.class);
            ((EditText) car.findViewById(R.id.add_car_plate_number)).setText(plate);
            car.findViewById(R.id.add_car_save_btn).performClick();
            FromLauncher.returnResult(buy, car);
        }
        Dialog cars = ShadowDialog.getLatestDialog();
        ListView rows = cars.findViewById(R.id.car_listview);
        // only the last car stays checked; the first is removed in edit mode
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 0);
        // The expected plate is read from the adapter before edit mode, because removing row 0
        // shifts the remaining rows up.
        String kept = (String) rows.getAdapter().getItem(2);
        cars.findViewById(R.id.edit_btn).performClick();
        rows.performItemClick(null, 0, 0);
        cars.findViewById(R.id.ok_btn).performClick();
        cars.findViewById(R.id.ok_btn).performClick();
        assertEquals(kept, ((TextView) buy.findViewById(R.id.buy_discount_car_num)).getText().toString().trim());
    }

    @Test
    public void theStartDayIsPickedFromTheProductsFirstDayOn() throws Exception {
        DiscountProductListActivity products = products();
        ((ListView) products.findViewById(R.id.product_list)).getChildAt(1).performClick();
        DiscountBuyMonthComboActivity buy = FromLauncher.next(products, DiscountBuyMonthComboActivity.class);
        TextView stock = buy.findViewById(R.id.buy_discount_stock_count);
        FromLauncher.idleUntil(() -> "20".equals(stock.getText().toString()));
        buy.findViewById(R.id.buy_discount_start_time_select).performClick();
        MaterialCalendarView days = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
        // The opening selection equals the minimum date, so the earliest pickable day is
        // preselected. A minimum before the maximum shows there is a range to pick from.
        assertEquals(days.getSelectedDate(), days.getMinimumDate());
        assertTrue(days.getMinimumDate().isBefore(days.getMaximumDate()));
    }

    @Test
    public void aCountProductsStoreOpensOnTheMap() throws Exception {
        DiscountProductListActivity products = products();
        List<String> asked = TestServer.keepRequests();
        ((ListView) products.findViewById(R.id.product_list)).getChildAt(3).performClick();
        DiscountBuySecondaryComboActivity buy = FromLauncher.next(products, DiscountBuySecondaryComboActivity.class);
        // its start day is picked from the product's first day on, up to its last
        TextView start = buy.findViewById(R.id.buy_discount_start_time);
        // Both conditions are awaited: the start day filled in and a sold-count query recorded,
        // since assertSoldCountsAskedInSeconds stops recording as soon as it is called.
        FromLauncher.idleUntil(() -> start.length() > 0 && asked.stream().anyMatch(m -> m.contains("/sold_count?")));
        assertSoldCountsAskedInSeconds(asked);
        buy.findViewById(R.id.buy_discount_start_time_select).performClick();
        MaterialCalendarView days = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
        assertTrue(days.getMinimumDate().isBefore(days.getMaximumDate()));
        ShadowDialog.getLatestDialog().dismiss();
        buy.findViewById(R.id.other_park_text).performClick();
        GeneralStoreActivity stores = FromLauncher.next(buy, GeneralStoreActivity.class);
        // The store page is built with data binding, so its list is taken from the binding of the
        // content root's first child rather than found by id.
        ListView list = ((GeneralStoreLayoutBinding) DataBindingUtil.getBinding(
                ((ViewGroup) stores.findViewById(android.R.id.content)).getChildAt(0))).storeListView;
        // performItemClick is given the row's view, so the list's item handler gets a real view
        // for position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        GeneralStoreMapActivity map = FromLauncher.next(stores, GeneralStoreMapActivity.class);
        // The map page is identified by its title text, which must equal the general_store string.
        assertEquals(map.getString(R.string.general_store),
                ((TextView) map.findViewById(R.id.common_title_name)).getText().toString());
    }
}
