package com.uu.uunavi.ui;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** From the hub's tool box: the offline map page lists the server's cities, every one within reach; a city downloaded and
 * deleted shows so in both its lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffLineMapActivityTest {

    @Test
    public void theToolBoxOpensTheCityListAndACityDownloads() throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // the host's disk has room
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, StartupActivityTest.nextScreen(start)).setup().get();
        hub.findViewById(R.id.main_tool_btn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> hub.findViewById(R.id.main_tool_offline_map_image) != null);

        // without a network the page is not opened
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        hub.findViewById(R.id.main_tool_offline_map_image).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals(app.getString(R.string.net_not_connect), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        hub.findViewById(R.id.main_tool_btn).performClick();
        hub.findViewById(R.id.main_tool_btn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> hub.findViewById(R.id.main_tool_offline_map_image) != null);
        hub.findViewById(R.id.main_tool_offline_map_image).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(OffLineMapActivity.class.getName(), next.getComponent().getClassName());
        OffLineMapActivity page = Robolectric.buildActivity(OffLineMapActivity.class, next).setup().get();

        ExpandableListView cities = page.findViewById(R.id.map_offline_city_all_List);
        DesignatedDriverDetialActivityTest.idleUntil(() -> shownRow(cities, "北京市") != null);
        tapShown(shownRow(cities, "北京市").findViewById(R.id.map_offline_directly_city_download_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.sureBtn) != null) {
            tapShown(dialog.findViewById(R.id.sureBtn)); // not Wi-Fi to the app: go on
        }
        // the row shown says it is downloaded, and offers no download
        DesignatedDriverDetialActivityTest.idleUntil(() -> texts(shownRow(cities, "北京市")).contains("已下载"));
        assertEquals("北京市|0.2M|已下载|下载|", texts(shownRow(cities, "北京市")));
        assertFalse(shownRow(cities, "北京市").findViewById(R.id.map_offline_directly_city_download_btn).isEnabled());

        // 下载管理 lists it; deleted there, it is gone from that list and can be downloaded again
        tapShown(page.findViewById(R.id.down_load_manager_tab_text));
        // the pager slides to the page as frames are drawn, which Robolectric does not do
        page.findViewById(R.id.viewPager).computeScroll();
        ListView downloaded = page.findViewById(R.id.map_offline_dwonload_end_list);
        DesignatedDriverDetialActivityTest.idleUntil(() -> shownRow(downloaded, "北京市") != null);
        tapShown(shownRow(downloaded, "北京市"));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        assertFalse(downloaded.isShown());
        tapShown(page.findViewById(R.id.city_list_tab_text));
        page.findViewById(R.id.viewPager).computeScroll();
        assertTrue(shownRow(cities, "北京市").findViewById(R.id.map_offline_directly_city_download_btn).isEnabled());

        // every entry of the list can be reached: dragged up, the list shows 广东省, whose cities open under it
        View scroll = page.findViewById(R.id.map_offline_city_scroll);
        Runnable dragUp = () -> {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 300, 0));
            for (int y = 250; y >= 0; y -= 50) {
                scroll.dispatchTouchEvent(MotionEvent.obtain(0, 300 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            // held still before it is let go, so that the list stands where it was dragged, with no fling
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 160, 0, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 160, 0, 0));
        };
        dragUp.run();
        tapShown(shownRow(cities, "广东省"));
        dragUp.run();
        View shenzhen = shownRow(cities, "深圳市");
        int[] at = new int[2];
        shenzhen.getLocationInWindow(at);
        assertTrue(at[1] + shenzhen.getHeight() <= scroll.getRootView().getHeight());
    }
}
