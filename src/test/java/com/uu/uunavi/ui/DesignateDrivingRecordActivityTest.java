package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.uu.uunavi.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The designated-driving record lists the user's orders from the stand-in; a waiting one opens the cancel screen. */
@RunWith(RobolectricTestRunner.class)
public class DesignateDrivingRecordActivityTest {

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void theNewestOrderIsListedAndOpensItsCancelScreen() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        String orderNo = DesignatedDriverDetialActivityTest.call("POST", "/orders?driver_id=d01&address=x")
                .get("order_id").getAsString();

        DesignateDrivingRecordActivity screen = Robolectric.buildActivity(DesignateDrivingRecordActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.designate_listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.designate_drive_record).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DesignateDriverCancleOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orderNo, started.getStringExtra("order_id"));
    }
}
