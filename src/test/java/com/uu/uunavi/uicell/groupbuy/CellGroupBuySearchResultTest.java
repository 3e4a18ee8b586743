/*
 * Opens CellGroupBuySearchResult with city and keyword extras, after setting CenterCache to a
 * Beijing point and seeding UIActivity.activityList with an MXNavi that is not set up. Each test
 * idles the main looper until resultList fills from the test server, then reads rows straight from
 * the list adapter. The first test checks that every result matches the keyword and that clicking
 * a row starts CellGroupBuyingDetail with GroupBuyDeal.getCurrent set to that shop's first deal.
 * The second test checks the discount and original-price text.
 */
package com.uu.uunavi.uicell.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A group-buy search by name lists the shops nearby whose deal or name has it; a shop opens its first deal. */
@RunWith(RobolectricTestRunner.class)
public class CellGroupBuySearchResultTest {

    @Test
    public void aSearchByNameListsTheMatchingShopsAndOpensTheirDeal() throws Exception {
        TestServer.baseUrl();
        // Both degree values go through CoordinateConverter.convert before the GeoPoint is built.
        CenterCache.setCenter(new GeoPoint(CoordinateConverter.convert(39.9129), CoordinateConverter.convert(116.4112)));
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CellGroupBuySearchResult.class)
                    .putExtra("cityName", "北京市").putExtra("keyWord", "烤鸭");
            CellGroupBuySearchResult page = Robolectric.buildActivity(CellGroupBuySearchResult.class, start).setup().get();
            // Up to 100 rounds. Each round advances the looper clock by 100 ms, running due
            // delayed work, then sleeps 30 ms for the request thread.
            for (int i = 0; i < 100 && page.resultList.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            assertTrue(!page.resultList.isEmpty());
            for (Object o : page.resultList) {
                GroupBuyBranch branch = (GroupBuyBranch) o;
                // A branch passes if its name or its first deal's title contains the keyword. A
                // branch with no deals and a non-matching name would make get(0) throw.
                assertTrue(branch.getName().contains("烤鸭") || branch.getDeals().get(0).getTitle().contains("烤鸭"));
            }
            ListView list = (ListView) page.findViewById(R.id.groupbuy_search_result_list);
            // Adapter position 1 shows resultList entry 0, so the list has one row ahead of the
            // results.
            android.view.View row = list.getAdapter().getView(1, null, list);
            GroupBuyBranch first = (GroupBuyBranch) page.resultList.get(0);
            assertEquals(first.getName(), ((TextView) row.findViewById(R.id.groupbuy_search_result_deal_title_text_id)).getText().toString());

            // Clicking position 1 must both start the detail page and set the current deal to the
            // first shop's first deal.
            list.performItemClick(row, 1, 1);
            assertEquals(CellGroupBuyingDetail.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertEquals(first.getDeals().get(0).getGroupBuyId(), GroupBuyDeal.getCurrent().getGroupBuyId());
        } finally {
            UIActivity.activityList.clear();
        }
    }

    @Test
    public void aShopsRowShowsItsDealsDiscountAndOriginalPriceInTheirOwnViews() throws Exception {
        TestServer.baseUrl();
        CenterCache.setCenter(new GeoPoint(CoordinateConverter.convert(39.9129), CoordinateConverter.convert(116.4112)));
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CellGroupBuySearchResult.class)
                    .putExtra("cityName", "北京市").putExtra("keyWord", "烤鸭");
            CellGroupBuySearchResult page = Robolectric.buildActivity(CellGroupBuySearchResult.class, start).setup().get();
            for (int i = 0; i < 100 && page.resultList.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            ListView list = (ListView) page.findViewById(R.id.groupbuy_search_result_list);
            android.view.View row = list.getAdapter().getView(1, null, list);
            GroupBuyDeal deal = ((GroupBuyBranch) page.resultList.get(0)).getDeals().get(0);
            // Only the suffix is checked, so the number's format may vary but the discount unit
            // character must come last.
            assertTrue(((TextView) row.findViewById(R.id.groupbuy_search_result_deal_discount_text_id)).getText().toString().endsWith("折"));
            // The original price string must appear unchanged in its own view, not merged into
            // another text.
            assertEquals(deal.getOriginalPrice(), ((TextView) row.findViewById(R.id.groupbuy_search_result_deal_ori_price_text_id)).getText().toString());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
