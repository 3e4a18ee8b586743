/*
 * Checks two behaviours of the vehicle brand picker under Robolectric. The first test picks a
 * brand on the brand list, follows the intent it starts into the model list, picks a model and
 * reads the result intent the model page sets. The second test types searches into the brand
 * page's search box and checks that a pause and resume restores the full brand list. Both tests
 * install a fresh Session and wait for the brand list's adapter to hold rows before they touch it.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A vehicle's brand and model picked on the brand list and the model list come back to the vehicle form. */
@RunWith(RobolectricTestRunner.class)
public class VehicleBrandPickTest {

    @Test
    public void brandThenModelIsReturned() throws Exception {
        // A new Session is installed before the activity is built, so the brand page does not see
        // state left by another test.
        SessionHolder.getInstance().setSession(new Session());
        VehicleBrandActivity brands = Robolectric.buildActivity(VehicleBrandActivity.class).setup().get();
        ListView list = brands.findViewById(R.id.vehicle_brand_all_list);
        // Polls for up to 50 rounds: each round advances the main looper by 100 ms and sleeps 20
        // ms of real time. It stops as soon as the adapter exists and has rows, because clicking a
        // brand on an empty list would find nothing.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        brands.onBrandClicked(1); // 宝马

        // getNextStartedActivity removes the intent it returns, so this is the only read of the
        // model page's intent.
        Intent next = shadowOf(brands).getNextStartedActivity();
        assertEquals(VehicleBrandModelActivity.class.getName(), next.getComponent().getClassName());
        // The model page is built from the captured intent, so it receives whatever brand data the
        // brand page put into it.
        VehicleBrandModelActivity models = Robolectric.buildActivity(VehicleBrandModelActivity.class, next).setup().get();
        ListView modelList = models.findViewById(R.id.vehicle_brand_model_list_view);
        // Row 0 is the first model listed for the chosen brand. The three assertions below expect
        // brand, model and code extras for that row.
        shadowOf(modelList).performItemClick(0);

        assertEquals(Activity.RESULT_OK, shadowOf(models).getResultCode());
        Intent picked = shadowOf(models).getResultIntent();
        assertEquals("宝马", picked.getStringExtra("brand"));
        assertEquals("3系", picked.getStringExtra("model"));
        assertEquals("100201", picked.getStringExtra("code"));
    }

    /** A search cleared, or left with no match, shows all brands again when the user comes back to the page. */
    @Test
    public void allBrandsShowAgainAfterAPauseWhenTheSearchIsClearedOrFindsNothing() throws Exception {
        SessionHolder.getInstance().setSession(new Session());
        ActivityController<VehicleBrandActivity> page = Robolectric.buildActivity(VehicleBrandActivity.class).setup();
        ListView list = page.get().findViewById(R.id.vehicle_brand_all_list);
        // This is the same wait as in the first test. The count checks below would fail if they
        // ran before the list had loaded.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        EditText search = page.get().findViewById(R.id.vehicle_brand_search_edit);
        // A one-character search leaves exactly one brand in the list.
        search.setText("宝");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        // The list is checked only after a pause and resume, which is when the page restores all
        // five brands.
        page.pause().resume();
        assertEquals(5, list.getAdapter().getCount());
        // A search with no match is treated like a cleared search: after pause and resume, the
        // count is back to 5.
        search.setText("zz");
        page.pause().resume();
        assertEquals(5, list.getAdapter().getCount());
        // Finishes the activity's lifecycle so it is not left resumed after the test.
        page.pause().stop().destroy();
    }
}
