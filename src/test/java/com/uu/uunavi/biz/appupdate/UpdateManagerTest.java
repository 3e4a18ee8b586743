/*
 * Runs UpdateManager, ContactManager and NoticeManager against the local TestServer and spins the
 * main looper until their results arrive. Before each test, setUp points the app at the server,
 * sets the app key and gives FileConfig a writable storage root. The update test lowers
 * BaseApplication.versionCode so the server's release counts as newer and listens for
 * onNewVersion. It then removes the listener, restores the version and checks the stored update
 * info and settings.
 */
package com.uu.uunavi.biz.appupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.notice.NoticeManager;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** The product server's answers through the app's own request code: update check with its settings, contact, notices. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Up to 200 rounds of idling the main looper and sleeping 50 ms. It returns quietly when time
     * runs out and leaves the failure to the assertion that follows.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        BaseApplication.appKey = "uunavi";
        // the storage root the application finds on a device
        com.uu.uunavi.config.FileConfig.appPath = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir().getPath();
    }

    @Test
    public void anOlderVersionHearsOfTheNewReleaseOnceTheSettingsAreIn() throws Exception {
        int installed = BaseApplication.versionCode;
        BaseApplication.versionCode = 33000; // the stand-in's newest release is 33014, served as updater_type 2
        StringBuilder heard = new StringBuilder();
        UpdateManager updates = UpdateManager.getInstance();
        NewsListener screen = new NewsListener() {
            @Override
            public void onNewVersion() {
                heard.append("new");
            }
        };
        updates.addListener(screen);
        updates.checkUpdate("uunavi", "device-1");
        idleUntil(() -> heard.length() > 0);
        // The listener and versionCode are restored before the assertions, so a failing assertion
        // leaves neither behind for other tests.
        updates.removeListener(screen);
        BaseApplication.versionCode = installed;
        assertEquals("new", heard.toString());
        assertEquals(33014, updates.getUpdateInfo().getTarget().getCode());
        assertEquals("com.android.vending", updates.getSettings().getEntries().get(0).getMarketPname());
    }

    @Test
    public void theContactAndTheNoticesArrive() throws Exception {
        // The first call only starts the fetch; the poll calls getContact again until the contact
        // has been stored.
        ContactManager.getInstance().getContact();
        idleUntil(() -> ContactManager.getInstance().getContact() != null);
        assertEquals("400-000-0000", ContactManager.getInstance().getContact().getHotline());

        NoticeManager.getInstance().refresh();
        idleUntil(() -> NoticeManager.getInstance().getUnreadCount() > 0);
        assertEquals(2, NoticeManager.getInstance().getUnreadCount());
    }
}
