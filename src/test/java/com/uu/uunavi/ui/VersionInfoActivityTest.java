/*
 * Drives the version page's hidden log entry. Its helper taps Log1 and Log2 in turn, types a
 * password into the dialog that appears and waits for either a toast or a started activity. Each
 * test first runs the launcher's StartupActivity and moves on to the next screen, then builds the
 * version page by itself. One test checks that a wrong password gets a refusal and the right one
 * starts DoLogActivity. The other opens that log page, makes a map tile get stored, and checks
 * that clearing map data deletes it, both from the layout's click and from DologHelper directly.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.helper.DologHelper;
import com.uu.view.MapDownload;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.TeleMapLayer;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The version page (which nothing starts, opened by name after the launcher): Log1/Log2 tapped 121212 ask for the log password the server holds. */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {

    /**
     * Each pass clicks Log1 and then Log2, so three passes make six alternating clicks.
     */
    private static void enter(VersionInfoActivity page, String password) throws Exception {
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.Log1).performClick();
            page.findViewById(R.id.Log2).performClick();
        }
        // The password dialog is taken as the most recent dialog Robolectric has recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.log_password_edit)).setText(password);
        // The toast record is reset before the confirm click, so an earlier toast cannot satisfy
        // the wait or the assertion that follows.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Uses peekNextStartedActivity rather than getNextStartedActivity, so the started intent
        // stays queued and the caller can still take it.
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(page).peekNextStartedActivity() != null);
    }

    @Test
    public void aWrongLogPasswordIsRefusedAndTheRightOneOpensTheLogPage() throws Exception {
        // TestServer.baseUrl() runs before any activity is built.
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // The startup page is built from the package's launch intent, as if the app were opened
        // from the launcher.
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        StartupActivityTest.nextScreen(start);
        VersionInfoActivity page = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();

        // This password differs from the accepted one only by its last character, so the refusal
        // toast is expected.
        enter(page, "uulog12");
        assertTrue(ShadowToast.showedToast("密码错误"));
        enter(page, "uulog123");
        assertEquals(DoLogActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The map shows a tile (its data downloaded and stored), as the map view asks for it. */
    private static DataItem showTile() throws Exception {
        // The tile is identified by a byte level and a GeoPoint whose coordinates are degrees
        // scaled by 9216000 and cast to int.
        DataItem tile = DataItem.of((byte) 10, new GeoPoint((int) (39.9078 * 9216000), (int) (116.4000 * 9216000)));
        new TeleMapLayer(tile).load();
        // Loading the layer stores the tile asynchronously, so the test polls the cache until the
        // tile shows up before asserting.
        DesignatedDriverDetialActivityTest.idleUntil(() -> MapDownload.cacheStore.exists(tile));
        assertTrue(MapDownload.cacheStore.exists(tile));
        return tile;
    }

    @Test
    public void clearingMapDataOnTheLogPageDeletesTheStoredMapTiles() throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        StartupActivityTest.nextScreen(start);
        VersionInfoActivity version = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        enter(version, "uulog123");
        // The started intent is consumed here and used to build the log page, so the page gets
        // what the version page passed it.
        Intent next = shadowOf(version).getNextStartedActivity();
        DoLogActivity page = Robolectric.buildActivity(DoLogActivity.class, next).setup().get();

        DataItem tile = showTile();
        ShadowToast.reset();
        // Clearing through the layout's click should show the success toast and remove the tile.
        page.findViewById(R.id.clear_map_data_layout).performClick();
        assertTrue(ShadowToast.showedToast("删除地图数据成功!"));
        assertFalse(MapDownload.cacheStore.exists(tile));

        // A fresh tile is stored again, so that the direct DologHelper call is checked on its own.
        tile = showTile();
        new DologHelper(page).clearMapData();
        assertFalse(MapDownload.cacheStore.exists(tile));
    }
}
