package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.vehicle.VehicleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * After a login, "my car" on the hub's "my" page adds a first car and lists it, the list's add button a second one, and
 * an engine number changed on a car's page stays with the car when the list opens again; a purchase date picked on the
 * form and changed on the car's page reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleActivityTest {

    /** Fills the car form as a user does: plate region and number, brand and model, engine and frame numbers. */
    static void fill(EditVehilceInfoActivity form, int region, String plate, int brand, String engine, String frame)
            throws Exception {
        form.findViewById(R.id.plate_number_lsprefix).performClick();
        SelectAttributionActivity regions = FromLauncher.next(form, SelectAttributionActivity.class);
        shadowOf((GridView) regions.findViewById(R.id.plate_number_lsprefix_grid_view)).performItemClick(region);
        FromLauncher.returnResult(form, regions);
        ((EditText) form.findViewById(R.id.plate_number_lsnum_edit)).setText(plate);
        form.findViewById(R.id.vehicle_brand_text_layout).performClick();
        VehicleBrandActivity brands = FromLauncher.next(form, VehicleBrandActivity.class);
        ListView brandList = brands.findViewById(R.id.vehicle_brand_all_list);
        FromLauncher.idleUntil(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 0);
        shadowOf(brandList).performItemClick(brand);
        VehicleBrandModelActivity models = FromLauncher.next(brands, VehicleBrandModelActivity.class);
        shadowOf((ListView) models.findViewById(R.id.vehicle_brand_model_list_view)).performItemClick(0);
        FromLauncher.returnResult(brands, models);
        FromLauncher.returnResult(form, brands);
        ((EditText) form.findViewById(R.id.engine_number_edit)).setText(engine);
        ((EditText) form.findViewById(R.id.vehicle_identification_code_edit)).setText(frame);
        form.findViewById(R.id.common_title_right_textview).performClick();
    }

    /** The user's cars as the stand-in holds them. */
    private static String serverCars() {
        try {
            return DesignatedDriverDetialActivityTest.call("GET", "/cars?section=0,").getAsJsonArray("cars").toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static VehicleActivity openCars(MainActivity hub) throws Exception {
        MyUUActivity my = FromLauncher.openMy(hub);
        my.findViewById(R.id.my_car).performClick();
        return FromLauncher.next(my, VehicleActivity.class);
    }

    @Test
    public void carsAreAddedListedAndEdited() throws Exception {
        MainActivity hub = FromLauncher.login("80000002", "uu123456");
        MyUUActivity my = FromLauncher.openMy(hub);
        my.findViewById(R.id.my_car).performClick();
        EditVehilceInfoActivity first = FromLauncher.next(my, EditVehilceInfoActivity.class);
        fill(first, 0, "A12345", 1, "ENG12345", "LVIN12345");
        VehicleActivity cars = FromLauncher.next(first, VehicleActivity.class);
        ViewPager pages = cars.findViewById(R.id.vehicle_view_pager);
        assertEquals(1, pages.getAdapter().getCount());
        View page = pages.findViewWithTag(0);
        assertEquals("京A12345", shown(page, R.id.vehicle_info_vehicle_number_text));
        assertEquals("宝马", shown(page, R.id.vehicle_info_vehicle_brand_text));
        assertEquals("LVIN12345", shown(page, R.id.vehicle_info_identification_code_text));

        // the add form starts empty; a plate of five characters is refused
        cars.findViewById(R.id.vehicle_add_button).performClick();
        EditVehilceInfoActivity second = FromLauncher.next(cars, EditVehilceInfoActivity.class);
        assertEquals("", ((EditText) second.findViewById(R.id.plate_number_lsnum_edit)).getText().toString());
        fill(second, 2, "B5432", 0, "ENG99999", "LVIN99999");
        assertEquals(second.getString(R.string.input_right_plate_number), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        ((EditText) second.findViewById(R.id.plate_number_lsnum_edit)).setText("B54321");
        second.findViewById(R.id.common_title_right_textview).performClick();
        FromLauncher.idleUntil(second::isFinishing);
        FromLauncher.returnResult(cars, second);
        assertEquals(2, pages.getAdapter().getCount());
        page = pages.findViewWithTag(1);
        assertEquals("沪B54321", shown(page, R.id.vehicle_info_vehicle_number_text));
        assertEquals("奥迪", shown(page, R.id.vehicle_info_vehicle_brand_text));

        // as a user would, let the car's sync end first (its answer rewrites the car in the store): the stand-in has
        // both cars and has answered their upload; the list opened again syncs with nothing left to send, and the app
        // takes in its answer with both cars. (A sync's download goes out beside its uploads and can be answered first:
        // the add's sync then brought only the first car, and the engine's sync brought the second back as it was, over
        // the change.)
        FromLauncher.idleUntil(() -> serverCars().contains("B54321") && VehicleManager.getInstance().countByStatus(2) == 0);
        cars.finish();
        double reopened = System.currentTimeMillis() / 1000.0;
        cars = openCars(hub);
        FromLauncher.idleUntil(() -> VehicleManager.getInstance().getTimestamp() > reopened);
        page = ((ViewPager) cars.findViewById(R.id.vehicle_view_pager)).findViewWithTag(1);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // a new engine number, given on the car's own page, is kept with the car
        page.findViewById(R.id.vehicle_info_engine_number_layout).performClick();
        VehicleEngineNumActivity engine = FromLauncher.next(cars, VehicleEngineNumActivity.class);
        ((EditText) engine.findViewById(R.id.vehicle_engine_num_edit)).setText("eng77777");
        engine.findViewById(R.id.vehicle_engine_num_save_btn).performClick();
        FromLauncher.returnResult(cars, engine);
        FromLauncher.idleUntil(() -> serverCars().contains("ENG77777"));
        cars.finish();
        ViewPager again = openCars(hub).findViewById(R.id.vehicle_view_pager);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("ENG77777", shown(again.findViewWithTag(1), R.id.vehicle_info_engine_number_text));
        assertEquals("ENG12345", shown(again.findViewWithTag(0), R.id.vehicle_info_engine_number_text));
    }

    /** Picks the date in the date dialog that the screen has just opened, and confirms it. */
    private static void pickDate(int year, int month, int day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
        picker.findViewById(R.id.button_cancel).performClick();
    }

    @Test
    public void aPurchaseDatePickedOnTheFormAndOnTheCarsPageIsSaved() throws Exception {
        MyUUActivity my = FromLauncher.openMy(FromLauncher.login("80000007", "uu123456"));
        my.findViewById(R.id.my_car).performClick();
        EditVehilceInfoActivity form = FromLauncher.next(my, EditVehilceInfoActivity.class);
        // the date box, pressed and let go
        View date = form.findViewById(R.id.vehicle_birthday_edit);
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pickDate(2015, 2, 5);
        assertEquals("2015-03-05", shown(form.getWindow().getDecorView(), R.id.vehicle_birthday_edit));
        double saved = System.currentTimeMillis() / 1000.0;
        fill(form, 0, "C24680", 0, "ENG24680", "LVIN24680");
        VehicleActivity cars = FromLauncher.next(form, VehicleActivity.class);
        FromLauncher.idleUntil(() -> serverCars().contains("\"buy_date\":\"2015-03-05\""));
        assertTrue(serverCars().contains("\"buy_date\":\"2015-03-05\""));
        // the model goes as it is named, without the dash the form shows before it
        assertTrue(serverCars().contains("\"model\":\"A4L\""));
        // the car's sync ends first, as in the test above (its answer rewrites the car in the store)
        FromLauncher.idleUntil(() -> VehicleManager.getInstance().getTimestamp() > saved);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        // the car's page shows the date, and its date row changes it
        View page = ((ViewPager) cars.findViewById(R.id.vehicle_view_pager)).findViewWithTag(0);
        assertEquals("2015-03-05", shown(page, R.id.vehicle_info_birthday_text));
        page.findViewById(R.id.vehicle_info_birthday_layout).performClick();
        pickDate(2016, 6, 1);
        assertEquals("2016-07-01", shown(page, R.id.vehicle_info_birthday_text));
        FromLauncher.idleUntil(() -> serverCars().contains("\"buy_date\":\"2016-07-01\""));
        assertTrue(serverCars().contains("\"buy_date\":\"2016-07-01\""));
    }
}
