/*
 * Adds one user e-eye straight into CloudEeyeService, then edits it through three screens in turn:
 * the collection list, the edit screen and the map-based move screen. Each screen is driven by
 * hand, and its result is passed back to the screen that started it with receiveResult, using the
 * same intent that screen recorded when it started the next one. The list is polled until it holds
 * rows, and the eye's row is found by a name made unique with a random id. After every screen is
 * torn down, the stored eye is found by its uuid and checked for the new limit, name and position.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.view.ViewModule;

import localserver.TestServer;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The user's e-eyes are listed on the collection screen, edited there (kind and limit) and moved on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map view reads its icons' pixels
public class CollectionEeyeActivityTest {

    @Test
    public void aListedEyeIsEditedAndMovedFromTheScreens() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // The map module is a singleton, so it is set up only once per process; a later test finds
        // the manager present and skips this block.
        if (ViewModule.getInstance().getMapManager() == null) { // the map module, as the start-up sets it up
            ViewModule.getInstance().setMapReady();
            ViewModule.getInstance().setDataReady();
            ViewModule.getInstance().init(true);
        }
        if (GuideManager.getInstance().getEEyeGuideBusiness() == null) {
            GuideManager.getInstance().startGuide(); // as the start-up (StartupHelper) does
        }
        UserEEyeInfoBo eye = new UserEEyeInfoBo();
        eye.location = new GeoPoint(367784179, 1073262720);
        eye.setCategory(2);
        eye.setKind(4);
        eye.setSequence(60);
        eye.setDirection(90);
        eye.setStatus(2);
        // The random UUID without its dashes is 32 hex characters, used both as the eye's key and
        // in its name.
        eye.setEeyeUuid(UUID.randomUUID().toString().replace("-", ""));
        eye.setName("Camera " + eye.getEeyeUuid()); // other tests may leave eyes of their own
        eye.uuid = UserUUIDFileService.getInstance().getUuid();
        // The eye must be stored before the list screen opens, because the list loads the eyes
        // when it starts.
        assertTrue(CloudEeyeService.getInstance().addEeye(eye));

        // Listed on the first tab.
        ActivityController<CollectionEeyeActivity> listScreen = Robolectric.buildActivity(CollectionEeyeActivity.class).setup();
        CollectionEeyeActivity list = listScreen.get();
        // viewPager is a static field of the activity; its child 0 is the first tab's page, which
        // holds the list.
        ListView rows = (ListView) CollectionEeyeActivity.viewPager.getChildAt(0).findViewById(R.id.my_add_eeye_list_view);
        // Polls at most 100 times, 20 ms apart (about 2 s), idling the main looper each time so
        // loaded rows reach the adapter; it stops as soon as the adapter has any row.
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int index = -1;
        View row = null;
        // Stops at the first row whose name matches; row keeps that view for the long press below.
        for (int i = 0; i < rows.getAdapter().getCount() && index < 0; i++) {
            row = rows.getAdapter().getView(i, null, rows);
            if (eye.getName().equals(((TextView) row.findViewById(R.id.mark_point_child_name)).getText().toString())) {
                index = i;
            }
        }
        assertTrue(index >= 0);

        // Long press, "edit": the edit screen opens with the eye.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, index, index);
        Dialog options = ShadowDialog.getLatestDialog();
        ListView optionList = (ListView) options.findViewById(R.id.listView);
        // The first entry in the options dialog opens the edit screen, as the next assertion
        // checks.
        optionList.performItemClick(optionList.getAdapter().getView(0, null, optionList), 0, 0);
        // This pops the recorded start, and the same intent is passed back in receiveResult below
        // so the edit result matches its request.
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MyUueeyeContentActivity.class.getName(), editIntent.getComponent().getClassName());
        ActivityController<MyUueeyeContentActivity> editScreen = Robolectric.buildActivity(MyUueeyeContentActivity.class, editIntent).setup();
        MyUueeyeContentActivity edit = editScreen.get();

        // A new limit from the limit list.
        edit.findViewById(R.id.type_layout).performClick();
        Intent limitIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Returns type 4 and speed 80 as the limit picker would; the stored eye later reads 80 and
        // "限速80公里".
        shadowOf(edit).receiveResult(limitIntent, Activity.RESULT_OK, new Intent().putExtra("type", 4).putExtra("speed", 80));

        // A new place from the map: the map opens on the eye and returns its centre.
        edit.findViewById(R.id.location_layout).performClick();
        Intent moveIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(EeyeChangeLocationActivity.class.getName(), moveIntent.getComponent().getClassName());
        ActivityController<EeyeChangeLocationActivity> moving = Robolectric.buildActivity(EeyeChangeLocationActivity.class, moveIntent).setup();
        EeyeChangeLocationActivity move = moving.get();
        // The zoom is set before centring, and confirm returns the map centre, which becomes the
        // eye's new latitude and longitude.
        move.getMapView().getController().setZoom(50);
        move.getMapView().getController().centerOn(new GeoPoint(367790000, 1073270000), true);
        move.findViewById(R.id.confirm).performClick();
        assertTrue(move.isFinishing());
        moving.pause().stop().destroy(); // as a finished screen is: its map stops drawing and leaves the tile cache to others
        // The move screen's own result code and intent are forwarded unchanged to the edit screen.
        shadowOf(edit).receiveResult(moveIntent, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());

        edit.findViewById(R.id.eeye_submit_btn).performClick();
        assertTrue(edit.isFinishing());
        // Idling afterwards lets the list screen finish handling the edit result before the
        // screens are destroyed.
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        editScreen.pause().stop().destroy();
        listScreen.pause().stop().destroy();

        UserEEyeInfoBo stored = null;
        // The eye is matched by uuid, not by name, because the edit replaced its name.
        for (UserEEyeInfoBo e : CloudEeyeService.getInstance().queryEeyes(2, 55)) {
            if (eye.getEeyeUuid().equals(e.getEeyeUuid())) {
                stored = e;
            }
        }
        assertNotNull(stored);
        assertEquals("限速80公里", stored.getName());
        assertEquals(80, stored.getSequence());
        assertEquals(367790000, stored.location.latitude);
        assertEquals(1073270000, stored.location.longitude);
    }
}
