package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.view.ViewModule;

import localserver.TestServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Adding an e-eye on the map: the spot under the map's centre, facing the chosen way, goes to the kind chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map view reads its icons' pixels
public class MyUUEeyeMapActivityTest {

    @Test
    public void theMapCentreIsPassedOnAsTheNewEyesPlace() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        if (ViewModule.getInstance().getMapManager() == null) { // the map module, as the start-up sets it up
            ViewModule.getInstance().setMapReady();
            ViewModule.getInstance().setDataReady();
            ViewModule.getInstance().init(true);
        }
        if (GuideManager.getInstance().getEEyeGuideBusiness() == null) {
            GuideManager.getInstance().startGuide();
        }
        MarkDataVo.SaveCollectionData.setEeyeInfos(new ArrayList<UserEEyeInfoBo>()); // the list screen hands its eyes over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUUEeyeMapActivity.class).putExtra("eeyeType", 2);
        ActivityController<MyUUEeyeMapActivity> controller = Robolectric.buildActivity(MyUUEeyeMapActivity.class, intent).setup();
        MyUUEeyeMapActivity screen = controller.get();

        screen.findViewById(R.id.common_title_right_btn).performClick(); // add
        // 31.0 N, 121.0 E, where no other test stores an eye
        screen.getMapView().getController().centerOn(new GeoPoint(285696000, 1115136000), true);
        screen.findViewById(R.id.addeeye_next_btn).performClick();
        ViewGroup direction = (ViewGroup) screen.findViewById(R.id.myuu_eeye_center);
        direction.getChildAt(0).findViewById(R.id.nextButton).performClick(); // confirm the direction

        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseEeyeStyleActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(285696000, chooser.getIntExtra("lat", 0));
        assertEquals(1115136000, chooser.getIntExtra("lon", 0));
        controller.pause().stop().destroy(); // its map stops drawing and leaves the tile cache to others
    }
}
