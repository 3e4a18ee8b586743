/*
 * A single test uploads a cover picture for 80000002 through SnsSettingManager and reads the SNS
 * setting back. Both calls report only through listeners. Each callback puts its result on a
 * shared blocking queue, and the test polls that queue with a ten-second limit. This lets it wait
 * whether the callback runs on this thread or another. The picture is a five-byte temp file, and
 * the last check expects the local cover file to have exactly that length.
 */
package com.uu.engine.user.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.sns.bean.setting.SnsSetting;
import com.uu.engine.user.sns.data.listener.SnsCoverListener;
import com.uu.engine.user.sns.data.listener.SnsSettingListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the SNS cover picture through SnsSettingManager against the local stand-in, then reading the setting back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsSettingManagerCoverTest {

    @Test
    public void aNewCoverIsUploadedAndTheSettingHasItsLocalCopy() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        File picture = File.createTempFile("cover", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] { 1, 2, 3, 4, 5 });
        out.close();

        // The capacity of 2 matches the two callbacks. ArrayBlockingQueue.add throws
        // IllegalStateException if a third result arrives while both are still queued.
        final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(2);
        SnsSettingManager.getInstance().updateBackground("80000002", picture.getPath(), new SnsCoverListener() {
            public void onCoverUpdated(boolean success) {
                results.add(success);
            }
        });
        // poll returns null after ten seconds with no callback, so a missing or failed upload both
        // fail this equals with TRUE.
        assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));

        SnsSettingManager.getInstance().loadSetting("80000002", new SnsSettingListener() {
            public void onSettingLoaded(SnsSetting setting) {
                results.add(setting);
            }
        });
        // The same queue now carries the setting object, so the value is cast. A null from a
        // timeout would fail at getCover below.
        SnsSetting setting = (SnsSetting) results.poll(10, TimeUnit.SECONDS);
        assertNotNull(setting.getCover());
        // The local cover is expected to hold the five bytes written above, one to five.
        assertEquals(5, new File(setting.getLocalCover()).length());
    }
}
