package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.preferences.ViolationLayout;
import com.uu.uunavi.app.ResourceMaps;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A city's violations for the session vehicle: the row queries the stand-in, the result screen lists them. */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

    @Test
    public void aCitysViolationsReachTheRowAndTheResultScreen() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.province = "京";
        vehicle.licence = "A12345";
        vehicle.engine = "12348888";
        AppGlobals.session.vehicle = vehicle;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationLayout row = new ViolationLayout(host, "北京市");
        host.setContentView(row);
        row.loadCity("北京市");
        for (int i = 0; i < 100 && ResourceMaps.primaryMap.get("北京市") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ResourceMaps.primaryMap.get("北京市"));
        assertEquals("2", ((TextView) row.findViewById(R.id.violation_violation_content)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.violation_deduct_content)).getText().toString());
        assertEquals("300", ((TextView) row.findViewById(R.id.violation_fines_content)).getText().toString());

        // as the query screen opens the city's results
        Intent intent = new Intent(host, QueryTrafficViolationsResultActivity.class);
        intent.putExtra("cityName", "北京市");
        intent.putExtra("titlePlate", "京A12345");
        intent.putExtra("violation", ResourceMaps.primaryMap.get("北京市"));
        Activity result = Robolectric.buildActivity(QueryTrafficViolationsResultActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) result.findViewById(R.id.vio_detial_num)).getText().toString());
        assertEquals("300", ((TextView) result.findViewById(R.id.money_detial)).getText().toString());
    }
}
