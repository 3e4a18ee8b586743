package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An order placed with a driver is cancelled for a personal reason from the cancel screen, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DesignateDriverCancleOrderActivityTest {

    @Test
    public void anOrderIsCancelledForAPersonalReason() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        // An order with driver d01 in the stand-in, as the driver-order page places it (that page is not in the build).
        String orderNo = DesignatedDriverDetialActivityTest.call("POST", "/orders?driver_id=d01&address=x")
                .get("order_id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignateDriverCancleOrderActivity.class)
                .putExtra("order_id", orderNo).putExtra("position", 2);
        DesignateDriverCancleOrderActivity screen = Robolectric.buildActivity(DesignateDriverCancleOrderActivity.class, intent).setup().resume().get();
        ((RadioButton) screen.findViewById(R.id.person_reason)).setChecked(true);
        screen.findViewById(R.id.confirm).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(6, shadowOf(screen).getResultIntent().getIntExtra("isCancle", 0));
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("position", 0));
    }
}
