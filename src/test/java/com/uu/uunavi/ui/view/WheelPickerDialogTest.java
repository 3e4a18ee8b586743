/*
 * Tests WheelPickerDialog over the items A to D. It preselects "B", shows the dialog, drags the
 * wheel one item further with synthetic touch events and presses confirm. It then checks that the
 * listener got the value the wheel settled on.
 */
package com.uu.uunavi.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The picker reports the item its wheel stands on. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerDialogTest {

    @Test
    public void confirmReportsTheItemTheWheelStopsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<String>();
        WheelPickerDialog dialog = new WheelPickerDialog(activity, new WheelPickerDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String value) {
                picked.add(value);
            }
        }, R.style.Dialog, new String[]{"A", "B", "C", "D"});
        dialog.selectItem("B");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.select_cars);
        // "B" is the second item, so the wheel starts at index 1.
        assertEquals(1, wheel.getCurrentItem());

        // drag the wheel up by a little more than one row: it settles on the next item
        int row = wheel.getHeight() / 3;
        // All events share the down time t; the moves are stamped 20 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves goes up by a tenth of 1.2 rows. With a 300 px wheel, row is
            // 100 and the last move reaches y = 150 - 120 = 30.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * row * 1.2f / 10, 0));
        }
        // The finger lifts at the same point as the last move, 1000 ms after the down.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - row * 1.2f, 0));
        // Two seconds of virtual time let the wheel's settling scroll run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(2, wheel.getCurrentItem());

        dialog.findViewById(R.id.confirm).performClick();
        // Confirm reports once, with "C", the item at index 2.
        assertEquals("[C]", picked.toString());
    }
}
