package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.offline.OfflineMapHelper;

import localserver.TestServer;

import java.time.Duration;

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

/** From the hub's tool box: the offline map page lists the server's cities and downloads one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffLineMapActivityTest {

    private static View cityRow(ExpandableListView list, String name) {
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; groups != null && g < groups.getGroupCount(); g++) {
            View row = groups.getGroupView(g, false, null, list);
            TextView city = row.findViewById(R.id.map_offline_directly_city_name_text);
            if (city != null && name.equals(city.getText().toString())) {
                return row;
            }
        }
        return null;
    }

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
        DesignatedDriverDetialActivityTest.idleUntil(() -> cityRow(cities, "北京市") != null);
        cityRow(cities, "北京市").findViewById(R.id.map_offline_directly_city_download_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.sureBtn) != null) {
            dialog.findViewById(R.id.sureBtn).performClick(); // not Wi-Fi to the app: go on
        }

        OfflineMapHelper maps = OfflineMapHelper.getInstance(page, null);
        for (int i = 0; i < 600 && maps.getDownloadedCities().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(String.valueOf(maps.getDownloadingCities()), 1, maps.getDownloadedCities().size());
        page.findViewById(R.id.down_load_manager_tab_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView downloaded = page.findViewById(R.id.map_offline_dwonload_end_list);
        assertEquals("北京市", ((TextView) downloaded.getAdapter().getView(0, null, downloaded)
                .findViewById(R.id.map_offline_download_finish_city_name_text)).getText().toString());
    }
}
