package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding a car on the add-car screen keeps it on the device, where the screens read it back. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

    @Before
    public void session() {
        SessionHolder.getInstance().setSession(new Session());
    }

    private AddCarActivity addCar(String number) {
        AddCarActivity activity = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.add_car_plate_number)).setText(number);
        activity.findViewById(R.id.add_car_save_btn).performClick();
        return activity;
    }

    @Test
    public void addedCarIsReturnedAndReadBack() {
        AddCarActivity first = addCar("a12345");
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals("京A12345", shadowOf(first).getResultIntent().getStringExtra("carId"));

        // the list the product and reservation screens load their plates from
        List<String> cars = new ArrayList<>();
        for (CarNumEntity entity : first.getDaoSession().getCarNumEntityDao().queryBuilder().list()) {
            cars.add(entity.getCarNum());
        }
        assertEquals(1, cars.size());
        assertEquals("京A12345", cars.get(0));

        // the same plate again is found in the store and refused
        AddCarActivity second = addCar("A12345");
        assertFalse(second.isFinishing());
        assertEquals("该车牌已经存在", ShadowToast.getTextOfLatestToast());
    }
}
