/*
 * Runs the taxi flow in one test. Starting logged out over MXNavi, 打车 on the around page leads to
 * CellTaxiMain. The destination comes through CellRouteSelectPos, CellSearchNameResult and
 * CellSearchArroundResultMap, each built from the intent its predecessor started. The taxi page is
 * then cycled back to resumed and polled until its current actor is the send actor. The first send
 * leads to login; after a login the second send is polled until the wait actor shows. The page's
 * order is then matched against the first order TaxiManager lists.
 */
package com.uu.uunavi.uicell.taketaxi;

import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.started;
import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.tap;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.TaxiManagerBookingTest;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellRouteEditTest;
import com.uu.uunavi.uicell.CellRouteSelectPos;
import com.uu.uunavi.uicell.CellSearchArroundResultMap;
import com.uu.uunavi.uicell.CellSearchArroundViewPager;
import com.uu.uunavi.uicell.CellSearchNameResult;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** From the around page's taxi, a destination found by name and picked on the result map is booked; the stand-in lists the order, waiting. */
@RunWith(RobolectricTestRunner.class)
public class CellTaxiMainTest {

    @Test
    public void aTaxiIsBookedToAPickedDestination() throws Exception {
        // Logging in and straight out again means the first send below meets a logged-out account.
        TaxiManagerBookingTest.login();
        AccountManager.getInstance().logout();
        UIActivity.activityList.clear();
        // ufoLocationManage is static; nulling it drops any instance an earlier test left.
        UIActivity.ufoLocationManage = null;
        // A new process: no search city picked on the city page yet.
        CityManager.setCity(0, null);
        Robolectric.buildActivity(MXNavi.class).setup();
        CellSearchArroundViewPager around = Robolectric.buildActivity(CellSearchArroundViewPager.class).setup().get();
        tap(around.getWindow().getDecorView(), "打车");
        ActivityController<CellTaxiMain> controller = Robolectric.buildActivity(CellTaxiMain.class, started(around, CellTaxiMain.class)).setup();
        CellTaxiMain taxi = controller.get();
        // The device's GPS fixes the position at Beijing station.
        CellRouteEditTest.fix(39.9035, 116.4300);

        // "选择目的地": search 国贸 by name, open the results on the map, pick the first by a tap on its bubble's link.
        button(taxi.inputActor).performClick();
        CellRouteSelectPos select = Robolectric.buildActivity(CellRouteSelectPos.class, started(taxi, CellRouteSelectPos.class)).setup().get();
        ((EditText) select.findViewById(2131558789)).setText("国贸");
        select.findViewById(2131558787).performClick();
        CellSearchNameResult list = Robolectric.buildActivity(CellSearchNameResult.class, started(select, CellSearchNameResult.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.dragListSearchNameList);
        // Index getHeaderViewsCount() is the first data row; its name is kept to compare with the
        // booked destination later.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        String name = ((TextView) first.findViewById(R.id.resultPoiName)).getText().toString();
        rows.performItemClick(first, rows.getHeaderViewsCount(), 0);
        CellSearchArroundResultMap map = Robolectric.buildActivity(CellSearchArroundResultMap.class, started(list, CellSearchArroundResultMap.class)).setup().get();
        // Idling lets the map fill actorCache before its first bubble is read.
        shadowOf(Looper.getMainLooper()).idle();
        tapShown(((View) map.actorCache.get(0)).findViewById(R.id.pop_title_linkto_route));
        // Picking the place must finish all three pick pages, leaving the taxi page on top.
        assertTrue(map.isFinishing() && list.isFinishing() && select.isFinishing());
        // The lifecycle is cycled by hand to bring the taxi page back to the foreground after the
        // pick pages finish.
        controller.pause().stop().restart().resume();
        // Up to 100 rounds of 100 ms of looper time plus a 30 ms sleep, until the send actor is
        // current.
        for (int i = 0; i < 100 && taxi.currentActor != taxi.sureSendActor; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // The destination name must be the one read from the first result row.
        assertEquals(name, taxi.taxiOrder.getEndName());

        // Booking while logged out asks for a login first; logged in, the order reaches the server and waits for a driver.
        button(taxi.sureSendActor).performClick();
        // The logged-out send is expected to have started CellUserLogin; the login itself is done
        // through the helper, not on that page.
        started(taxi, CellUserLogin.class);
        TaxiManagerBookingTest.login();
        button(taxi.sureSendActor).performClick();
        for (int i = 0; i < 100 && taxi.currentActor != taxi.waitReceiveActor; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // The first order of queryOrders(10, 0) is taken as the one just booked; its id,
        // destination and waiting status must all match.
        BookingRequest order = (BookingRequest) TaxiManager.getInstance().queryOrders(10, 0).get(0);
        assertEquals(taxi.taxiOrder.getOrderId(), order.getOrderId());
        assertEquals(name, order.getEndName());
        assertEquals(BookingRequest.STATUS_WAITING, order.getStatus());
        UIActivity.activityList.clear();
    }

    /**
     * The actor's child at index 1 is taken as its button, so the cast fails if the layout puts
     * another view there.
     */
    private static Button button(ViewGroup actor) {
        return (Button) actor.getChildAt(1);
    }
}
