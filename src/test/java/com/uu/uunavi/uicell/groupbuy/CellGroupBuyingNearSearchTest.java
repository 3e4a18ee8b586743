/*
 * Reaches CellGroupBuyingNearSearch the way a user would. It logs in, sets up MXNavi and drains
 * the activities that setup started, fixes the position near Beijing station, opens the around
 * page and taps its group-buy entry, then builds the page from the intent that tap started.
 * openNearSearch and idleUntil are shared by all three tests. The tests read rows from the
 * adapters, compare menu row backgrounds with two colour resources, and follow one shop through
 * the detail WebView's JavaScript bridge to the branch list, the image gallery and the payment
 * page.
 */
package com.uu.uunavi.uicell.groupbuy;

import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.started;
import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.taxi.TaxiManagerBookingTest;
import com.uu.lib.location.LocationProvider;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellSearchArroundViewPager;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The around page's group-buy opens the shops with deals near the position, at their distances; its sort menu marks the chosen sort; a shop's deal shows on the detail page. */
@RunWith(RobolectricTestRunner.class)
public class CellGroupBuyingNearSearchTest {

    /** At Beijing station, the around page's "团购" opens the nearby group-buy page; its shops once listed. */
    private static CellGroupBuyingNearSearch openNearSearch() throws Exception {
        TaxiManagerBookingTest.login();
        UIActivity.activityList.clear();
        MXNavi root = Robolectric.buildActivity(MXNavi.class).setup().get();
        // The loop has an empty body. Each call takes one intent off the started queue, so intents
        // from MXNavi's setup are not left queued ahead of the later ones.
        while (shadowOf(root).getNextStartedActivity() != null) {
        }
        Location here = new Location("gps");
        here.setLatitude(39.9035);
        here.setLongitude(116.4300);
        LocationProvider.update(here);
        CellSearchArroundViewPager around = Robolectric.buildActivity(CellSearchArroundViewPager.class).setup().get();
        tap(around.getWindow().getDecorView(), "团购");
        Intent intent = started(around, CellGroupBuyingNearSearch.class);
        CellGroupBuyingNearSearch page = Robolectric.buildActivity(CellGroupBuyingNearSearch.class, intent).setup().get();
        // Returns once at least one branch is loaded, or after idleUntil's 100 rounds, in which
        // case branches is still empty.
        idleUntil(() -> !page.branches.isEmpty());
        return page;
    }

    /** The pages fill their lists from request threads of their own. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 100 ms, running delayed main-thread work, then
        // sleeps 30 ms in real time for the request threads. After 100 rounds the loop ends
        // silently and leaves the caller's assert to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    @Test
    public void nearbyShopsShowTheirDistances() throws Exception {
        CellGroupBuyingNearSearch page = openNearSearch();
        ListView list = page.branchListView;
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < page.branches.size(); i++) {
            // Adapter positions include the headers, so shop i sits at i plus the header count.
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            rows.add(((TextView) row.findViewById(2131559311)).getText() + " " + ((TextView) row.findViewById(2131559305)).getText());
        }
        // Rows must come nearest first. Distances show one decimal place, and whole kilometres are
        // written without it, as 4km and 5km.
        assertEquals("[全聚德(王府井店) 1.9km, 国贸星光影城 2.7km, 海底捞火锅(三里屯店) 4km, 海底捞火锅(西单店) 5km, 中关村健身会所 13.2km]",
                rows.toString());
    }

    /** The sort tab opens its menu: the chosen sort's row stands out from the others by its background. */
    @Test
    public void theSortMenuMarksTheChosenSort() throws Exception {
        CellGroupBuyingNearSearch page = openNearSearch();
        page.findViewById(2131559344).performClick();
        ListView menu = (ListView) page.findViewById(2131559359);
        // At least two rows are required, so both rows compared below exist.
        assertTrue(menu.getAdapter().getCount() > 1);
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            View background = menu.getAdapter().getView(i, null, menu).findViewById(2131559373);
            // The cast needs each row background to be a plain ColorDrawable.
            colours[i] = ((ColorDrawable) background.getBackground()).getColor();
        }
        // Row 0 must carry the first colour resource and row 1 the second; the inequality check
        // rules out both resources resolving to the same colour.
        assertEquals(page.getResources().getColor(2131230741), colours[0]);
        assertEquals(page.getResources().getColor(2131230765), colours[1]);
        assertTrue(colours[0] != colours[1]);
    }

    @Test
    public void aDealShowsWithItsBranchesAndImagesAndBuyingLeavesItUnpaid() throws Exception {
        CellGroupBuyingNearSearch page = openNearSearch();
        // 海底捞火锅(三里屯店): its first deal, 火锅四人餐, is sold at two shops.
        page.branchListView.performItemClick(null, 2 + page.branchListView.getHeaderViewsCount(), 0);
        CellGroupBuyingDetail detail = Robolectric.buildActivity(CellGroupBuyingDetail.class, started(page, CellGroupBuyingDetail.class)).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.groupBuyingDetailWebView);
        assertEquals("file:///android_asset/webview/groupOn/index.html", shadowOf(web).getLastLoadedUrl());

        // The page's script asks the bridge for the deal; the bridge hands it to setData.
        CellGroupBuyingDetail.WebAppInterface uu = (CellGroupBuyingDetail.WebAppInterface) shadowOf(web).getJavascriptInterface("uu");
        // Calls the bridge method directly instead of through page script. The idle runs queued
        // main-thread work so the setData URL is loaded before it is read.
        uu.init();
        shadowOf(Looper.getMainLooper()).idle();
        String data = shadowOf(web).getLastLoadedUrl();
        // The checks are substring matches on the JSON inside the URL, so the image path must be
        // spelled with its slash escaped exactly as it appears there. otherShops of 1 agrees with
        // the two shops listed next.
        assertTrue(data, data.startsWith("javascript:window.setData('") && data.contains("\"groupOnTitle\":\"火锅四人餐\"")
                && data.contains("\"otherShops\":1") && data.contains("images\\\\/g402.png") && data.contains("\"shopName\":\"海底捞火锅(三里屯店)\""));

        uu.subbranch();
        Intent branches = started(detail, CellGroupBuyingBranchOffices.class);
        CellGroupBuyingBranchOffices offices = Robolectric.buildActivity(CellGroupBuyingBranchOffices.class, branches).setup().get();
        ListView shops = (ListView) offices.findViewById(R.id.group_buy_branches);
        // Waits until the list has an adapter at all, since the count below reads it.
        idleUntil(() -> shops.getAdapter() != null);
        // Header and footer rows are subtracted so that only shop rows are counted.
        assertEquals(2, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());

        uu.showImage();
        // getNextStartedActivity returns the earliest unread intent, and the branch intent was
        // already taken above.
        Intent images = shadowOf(detail).getNextStartedActivity();
        CellGroupCheckImages gallery = Robolectric.buildActivity(CellGroupCheckImages.class, images).setup().get();
        assertEquals(1, ((ListView) gallery.findViewById(R.id.cell_groupbuy_list)).getAdapter().getCount());

        uu.buyNow();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(CellGroupBuyAlipay.class.getName(), buy.getComponent().getClassName());
        CellGroupBuyAlipay pay = Robolectric.buildActivity(CellGroupBuyAlipay.class, buy).setup().get();
        pay.findViewById(R.id.cell_groupbuy_action).performClick();
        // The payment action leaves the deal unpaid and reports it in a toast; the latest toast
        // text must match exactly.
        assertEquals("暂时无法完成支付，未付款", ShadowToast.getTextOfLatestToast());
        UIActivity.activityList.clear();
    }
}
