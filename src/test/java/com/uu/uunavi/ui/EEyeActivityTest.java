/*
 * Covers two e-eye screen behaviours that share the GuideManager singleton, which outlives each
 * test. The first test stores a user e-eye, opens the screen and pushes one GPS fix into the e-eye
 * guide. It then waits for the distance text the screen derives from the guide. The second test
 * turns the overspeed alert on, makes the guide report overspeeding before the screen opens, and
 * checks the screen shows it at once. It then undoes the alert so later tests start clean.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.EEyeGuideBusiness;
import com.uu.guide.OSGuideBusiness;
import com.uu.guide.business.overspeed.PromptSpeed;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;

import localserver.TestServer;

import java.lang.reflect.Method;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** The user's e-eye ahead of the car shows on the e-eye screen with its distance, as the guide finds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // with the other e-eye screens' tests
public class EEyeActivityTest {

    @Test
    public void theEyeAheadShowsWithItsDistance() throws Exception {
        // The returned server address is unused; the call is made so requests have somewhere to
        // go.
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // The guide is started only once; later tests reuse the running business instead of
        // starting another.
        if (GuideManager.getInstance().getEEyeGuideBusiness() == null) {
            GuideManager.getInstance().startGuide();
        }
        // 30.000 N, 100.000 E, far from the eyes other tests store
        UserEEyeInfoBo eye = new UserEEyeInfoBo();
        eye.location = new GeoPoint(276480000, 921600000);
        eye.setCategory(2);
        eye.setKind(4);
        eye.setSequence(60);
        eye.setStatus(2);
        eye.setName("限速60公里");
        // A fresh id per run, so the store gets a new eye instead of colliding with one from an
        // earlier run.
        eye.setEeyeUuid(UUID.randomUUID().toString().replace("-", ""));
        eye.uuid = UserUUIDFileService.getInstance().getUuid();
        // The eye must be stored before the screen opens, since the guide finds it from the store.
        assertTrue(CloudEeyeService.getInstance().addEeye(eye));

        ActivityController<EEyeActivity> controller = Robolectric.buildActivity(EEyeActivity.class).setup();
        EEyeActivity screen = controller.get();
        // About 220 m south of the eye, driving north.
        Location fix = new Location("gps");
        // 0.002 degrees of latitude south of 30.000 at about 111 km per degree is about 222 m,
        // which is the distance the assertion below brackets.
        fix.setLatitude(29.998);
        fix.setLongitude(100.0);
        // A bearing of 0 is due north, so the eye at the same longitude lies straight ahead.
        fix.setBearing(0);
        fix.setSpeed(10);
        fix.setTime(System.currentTimeMillis());
        // The fix goes to the e-eye guide as GuideModule hands each fix to its businesses.
        Method onLocation = EEyeGuideBusiness.class.getDeclaredMethod("onLocation", Location.class);
        onLocation.setAccessible(true);
        onLocation.invoke(GuideManager.getInstance().getEEyeGuideBusiness(), fix);

        TextView distance = screen.findViewById(R.id.map_info_eeye_text);
        // Polls up to 100 times, sleeping 20 ms and then running posted main-looper work, until
        // the text ends in "m". At that point the guide's result has reached the view.
        for (int i = 0; i < 100 && !distance.getText().toString().endsWith("m"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A text such as "222m" becomes 222; this throws if the loop timed out on other text.
        int metres = Integer.parseInt(distance.getText().toString().replace("m", ""));
        // The 150–300 band around the expected 222 m leaves room for how the guide measures
        // distance; the message shows the actual value on failure.
        assertTrue(String.valueOf(metres), metres > 150 && metres < 300);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.map_info_eeye_img).getVisibility());
        // The progress spinner gives way once a distance is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.map_info_eeye_progress).getVisibility());
        controller.pause().stop().destroy(); // the screen leaves the guide's and the sensors' listeners
    }

    /** With the overspeed alert on, the screen opened while the car is already too fast shows the overspeed image. */
    @Test
    public void overspeedingShowsOnOpening() throws Exception {
        // Same host setup as the first test, since either may run first.
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        if (GuideManager.getInstance().getOSGuideBusiness() == null) {
            GuideManager.getInstance().startGuide();
        }
        // the alert is turned on as the screen's setting dialog does, with the road speeds start-up gives it
        OSGuideBusiness overspeed = GuideManager.getInstance().getOSGuideBusiness();
        // The stored setting and the business flag are both set, matching what the screen's
        // setting dialog changes.
        UserSettingManager.putInt("over_speed", 1);
        overspeed.setEnabled(true);
        PromptSpeed speeds = new PromptSpeed();
        // Road speed limits are read back from settings, so the thresholds match what start-up
        // would hand the guide.
        speeds.expressRoadSpeed = UserSettingManager.getInt("express_road_speed");
        speeds.nationalRoadSpeed = UserSettingManager.getInt("nation_and_province_road_speed");
        speeds.cityRoadSpeed = UserSettingManager.getInt("city_road_speed");
        speeds.otherRoadSpeed = UserSettingManager.getInt("other_road_speed");
        overspeed.setPromptSpeed(speeds);
        Method onLocation = OSGuideBusiness.class.getDeclaredMethod("onLocation", Location.class);
        onLocation.setAccessible(true);
        Location fix = new Location("gps");
        fix.setLatitude(30.0);
        fix.setLongitude(100.0);
        fix.setSpeed(50); // 180 km/h
        onLocation.invoke(overspeed, fix);
        // Checked before the screen exists, so the later assertion tests the screen's state on
        // opening rather than a later update.
        assertTrue(GuideManager.getInstance().isOverspeeding());

        ActivityController<EEyeActivity> controller = Robolectric.buildActivity(EEyeActivity.class).setup();
        // Runs the work the screen posted while starting before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.overspeed_image).getVisibility());

        controller.pause().stop().destroy();
        // A stopped fix, then the setting and flag turned off, undo what this test enabled on the
        // shared guide.
        fix.setSpeed(0);
        onLocation.invoke(overspeed, fix);
        UserSettingManager.putInt("over_speed", 0);
        overspeed.setEnabled(false);
    }
}
