package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResourceMaps;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * After a login and a car added from the hub's vehicle button, the button opens the car's violation query: a city
 * added there is queried on the stand-in, its row shows the totals and opens the city's records; a city twice is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViolationQueryTest {

    /**
     * Clicks the given add button, takes the city page it starts, types the name and picks the
     * first search result. It waits until the city page is finishing, so its result is set, and
     * then hands that result back to the query page.
     */
    private static void addCity(QueryTrafficViolationActivity query, View addButton, String name) throws Exception {
        addButton.performClick();
        VioCitySettingActivity cities = FromLauncher.next(query, VioCitySettingActivity.class);
        ((EditText) cities.findViewById(R.id.search_city_search_input_edit)).setText(name);
        shadowOf((ListView) cities.findViewById(R.id.search_city_search_list)).performItemClick(0);
        FromLauncher.idleUntil(cities::isFinishing);
        FromLauncher.returnResult(query, cities);
    }

    @Test
    public void aCarsViolationsInACityAreListed() throws Exception {
        MainActivity hub = FromLauncher.login("80000004", "uu123456");
        hub.findViewById(R.id.main_vehicle_btn).performClick();
        // The first press of the vehicle button opens the edit form, because the account has no
        // car yet.
        EditVehilceInfoActivity form = FromLauncher.next(hub, EditVehilceInfoActivity.class);
        VehicleActivityTest.fill(form, 0, "A12345", 1, "12348888", "LVIN12345");
        // The vehicle page started after the form is saved is finished at once, so the hub is back
        // on top.
        FromLauncher.next(form, VehicleActivity.class).finish();

        hub.findViewById(R.id.main_vehicle_btn).performClick();
        // With a car saved, the same button now opens the violation query.
        QueryTrafficViolationActivity query = FromLauncher.next(hub, QueryTrafficViolationActivity.class);
        assertEquals("京A12345", ((TextView) query.findViewById(R.id.common_title_name)).getText().toString());
        addCity(query, query.findViewById(R.id.violation_add_city), "北京");
        // Waits until ResourceMaps has an entry for the city before the rows are read.
        FromLauncher.idleUntil(() -> ResourceMaps.primaryMap.get("北京市") != null);
        ListView rows = query.findViewById(R.id.violation_infos_listview);
        // The ListView is measured and laid out by hand. Without this, it would have no child
        // views and getChildAt(0) would return null.
        rows.measure(1000, 1000);
        rows.layout(0, 0, 1000, 3000);
        View row = rows.getChildAt(0);
        assertEquals("北京市", ((TextView) row.findViewById(R.id.violation_city_name)).getText().toString());
        // The first city's row shows 2 violations and a fine of 300.
        assertEquals("2", ((TextView) row.findViewById(R.id.violation_violation_content)).getText().toString());
        assertEquals("300", ((TextView) row.findViewById(R.id.violation_fines_content)).getText().toString());

        // the row names its numbers
        assertEquals("违章|2|扣分|3|罚款|300|", CellAskLifeQuestionTest.texts(row.findViewById(R.id.violation_infomation_item)));

        // Adding the same city a second time, this time from the list footer's add text, is
        // refused with a toast.
        addCity(query, rows.findViewById(R.id.list_view_violation_add_city_text_view), "北京");
        assertEquals("该城市已经添加", ShadowToast.getTextOfLatestToast());
        // 上海市 counts the car's 上海 record only
        addCity(query, rows.findViewById(R.id.list_view_violation_add_city_text_view), "上海");
        // The Shanghai row shows up after a background query, so the test polls until a row with a
        // 200 fine is present.
        FromLauncher.idleUntil(() -> CellAskLifeQuestionTest.shownRow(rows, "罚款|200|") != null);
        assertEquals("违章|1|扣分|0|罚款|200|", CellAskLifeQuestionTest.texts(
                CellAskLifeQuestionTest.shownRow(rows, "上海市").findViewById(R.id.violation_infomation_item)));

        // Tapping the first row's city area opens the result page for that city.
        row.findViewById(R.id.city_info).performClick();
        QueryTrafficViolationsResultActivity records = FromLauncher.next(query, QueryTrafficViolationsResultActivity.class);
        assertEquals("2", ((TextView) records.findViewById(R.id.vio_detial_num)).getText().toString());
        assertEquals("300", ((TextView) records.findViewById(R.id.money_detial)).getText().toString());
        // the page and its rows name their numbers
        assertEquals("违章|2|扣分|3|罚款|300|", CellAskLifeQuestionTest.texts((View) records.findViewById(R.id.vio_detial_num).getParent()));
        ListView list = records.findViewById(R.id.violations_infos);
        assertEquals(2, list.getAdapter().getCount());
        // The record view is built straight from the adapter, so this check does not depend on
        // layout.
        View record = list.getAdapter().getView(0, null, list);
        // shown and views are parallel arrays: each expected text is checked against the view at
        // the same index.
        String[] shown = { "2026-11-02 08:31:00", "北京市东城区东长安街", "机动车违反禁止标线指示的", "100", "3" };
        int[] views = { R.id.query_violation_result_time_text, R.id.query_violation_result_address_text,
                R.id.query_violation_result_content_text, R.id.query_violation_result_money_text, R.id.query_violation_result_score_text };
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) record.findViewById(views[i])).getText().toString());
        }
        // In the row's text sequence, the fine comes before the points, which is the reverse of
        // the summary's order.
        assertTrue(CellAskLifeQuestionTest.texts(record).endsWith("罚款|100|扣分|3|"));
    }
}
