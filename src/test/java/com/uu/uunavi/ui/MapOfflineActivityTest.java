/*
 * Walks the offline map page from the city list to a finished download. It first sets up the map
 * module and offline manager as start-up would, then polls the UI and the manager with a shared
 * idle step until the server's areas, the downloading entry and the finished node appear. The last
 * check reads a tile through the view module's offline manager, which proves the downloaded packet
 * is in use.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.map.offline.OfflineAreaNode;
import com.uu.uunavi.biz.map.offline.OfflineManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.view.ViewModule;
import com.uu.view.datamanage.DataItem;

import localserver.TestServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The offline map page lists the areas the server offers; a city's packet is downloaded and its tiles read from it. */
@RunWith(RobolectricTestRunner.class)
public class MapOfflineActivityTest {

    /**
     * Runs 100 ms of main-looper time, then sleeps 50 ms of real time so that download and network
     * threads can make progress between checks.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    @Test
    public void aCityIsListedAndItsPacketDownloaded() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // Offline files go under the test app's files directory.
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // the host's disk has room
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // as the start-up does: the map module and its offline packets
        ViewModule.getInstance().init(true);
        // The data manager is set up before the packet list is loaded; the page reads both once it
        // opens.
        OfflineManager.getInstance().initDataManager();
        OfflineManager.getInstance().ensureLoaded();
        GuideManager.getInstance().startGuide();

        // The page is built only after the setup above, so its list can fill from the loaded
        // offline data.
        MapOfflineActivity page = Robolectric.buildActivity(MapOfflineActivity.class).setup().get();
        ExpandableListView cities = page.findViewById(R.id.map_offline_city_all_List);
        int beijing = -1;
        // The test polls up to 100 times until one group row shows the visible direct-city name
        // 北京市; beijing keeps that row's group index, or stays -1 if no row matches.
        for (int i = 0; i < 100 && beijing < 0; i++) {
            idle();
            ExpandableListAdapter groups = cities.getExpandableListAdapter();
            // The adapter can still be null on early rounds; the null check then skips the scan
            // for that round.
            for (int g = 0; groups != null && g < groups.getGroupCount(); g++) {
                View row = groups.getGroupView(g, false, null, cities);
                TextView city = row.findViewById(R.id.map_offline_directly_city_name_text);
                if (city != null && city.getVisibility() == View.VISIBLE && "北京市".equals(city.getText().toString())) {
                    beijing = g;
                }
            }
        }
        assertTrue(beijing >= 0);
        // a province with two cities: 广东省 holds 广州市 and 深圳市 (and the row for all of them)
        boolean guangdong = false;
        // Any group with exactly three children passes. The comment above counts those three as
        // two cities plus the row for all of them.
        for (int g = 0; g < cities.getExpandableListAdapter().getGroupCount(); g++) {
            guangdong |= cities.getExpandableListAdapter().getChildrenCount(g) == 3;
        }
        assertTrue(guangdong);

        // a city the server doesn't offer is not found
        ((EditText) page.findViewById(R.id.search_bar_content_et)).setText("拉萨");
        // The search runs after one idle step; because 拉萨 is not offered, the result list stays
        // hidden.
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.map_offline_city_search_list).getVisibility());
        ((EditText) page.findViewById(R.id.search_bar_content_et)).setText("");

        // A fresh group view is requested for the found index, and its download button is tapped
        // directly.
        View row = cities.getExpandableListAdapter().getGroupView(beijing, false, null, cities);
        row.findViewById(R.id.map_offline_directly_city_download_btn).performClick();
        Dialog mobileData = ShadowDialog.getLatestDialog();
        // The mobile-data prompt appears only when no Wi-Fi network is active; if it shows, its
        // confirm button lets the download go ahead.
        if (mobileData != null && mobileData.isShowing()) { // not on Wi-Fi: go on with mobile data
            mobileData.findViewById(R.id.sureBtn).performClick();
        }
        // the download manager's tab lists the city while its packet comes
        page.selectTab(0);
        // While the packet is still coming, its entry is the first row of the in-progress list.
        ListView downloading = page.findViewById(R.id.map_offline_dwonload_now_list);
        assertEquals("北京市", ((TextView) downloading.getAdapter().getView(0, null, downloading)
                .findViewById(R.id.map_offline_download_execute_city_name_text)).getText().toString());
        OfflineAreaNode done = null;
        // The test polls up to 200 times, about 30 s of real time at most, until the manager's
        // finished nodes include 北京市; null entries are skipped.
        for (int i = 0; i < 200 && done == null; i++) {
            idle();
            for (OfflineAreaNode node : OfflineManager.getInstance().getFinishedNodes()) {
                if (node != null && "北京市".equals(node.info.getTitle())) {
                    done = node;
                }
            }
        }
        assertNotNull(done);
        // A finished node must have downloaded exactly its total size.
        assertEquals(done.info.getTotalSize(), done.info.getDownloadedSize());

        // Selecting the tab again after an idle step lets the finished list rebuild with the
        // completed entry.
        page.selectTab(0);
        idle();
        ListView finished = page.findViewById(R.id.map_offline_dwonload_end_list);
        assertEquals("北京市", ((TextView) finished.getAdapter().getView(0, null, finished)
                .findViewById(R.id.map_offline_download_finish_city_name_text)).getText().toString());
        // the tile of 天安门 at the finest data level comes out of the packet
        DataItem tile = new DataItem();
        tile.level = 0;
        // The tile's column and row are derived from the point's longitude and latitude and then
        // truncated by the int cast. For longitude 116.3975 the product is 1,072,719,360, minus
        // 184,320,000 gives 888,399,360, and divided by 36000 that is 24677. For latitude 39.9087
        // the product is 367,798,579.2, which divided by 24000 gives row 15324.
        tile.col = (int) ((116.3975 * 2560 * 3600 - 180L * 1024000) / 36000);
        tile.row = (int) (39.9087 * 2560 * 3600 / 24000);
        // A non-null result means the tile was read from the downloaded packet.
        assertNotNull(ViewModule.getInstance().getOfflineManager().getTaskManager().readTile(tile));
    }
}
