/*
 * Uploads a few bytes to the local test server as though another user had recorded them, then has
 * MoodManager download that voice and checks the result in the mood audio cache. The upload goes
 * over plain HttpURLConnection with the logged-in account's access key, so login must come before
 * stored is called. The download reports back through a listener, and a latch bounds the wait to
 * ten seconds.
 */
package com.uu.engine.user.aroundthing.mood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.uunavi.uicell.base.GlobalApplication;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A mood's voice downloaded into the mood file cache before it is played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoodAudioDownloadTest {

    /** A file on the stand-in's storage, as another user's upload would leave it. */
    private static String stored(String base, byte[] bytes) throws Exception {
        // Posts the raw bytes to the storage path and returns the source_url field of the JSON
        // reply, which is the value a mood's audio source holds.
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/storages/track/points").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The token header uses the current access key, so it only works after a successful login.
        conn.setRequestProperty("Authorization", "token " + AccountManager.getInstance().getAccessKey());
        try (OutputStream out = conn.getOutputStream()) {
            out.write(bytes);
        }
        // The whole reply body is read as UTF-8 before being parsed, so a non-JSON body fails here
        // with an exception.
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getString("source_url");
    }

    @Test
    public void aMoodsVoiceIsDownloadedOnceIntoTheCache() throws Exception {
        String base = TestServer.baseUrl();
        // The global application is set up before the download, which writes into the engine's
        // cache.
        GlobalApplication.init(RuntimeEnvironment.getApplication());
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        // The content is arbitrary; it only needs to match byte for byte when the cached file is
        // read back.
        byte[] voice = "#!AMR\n0123456789".getBytes("UTF-8");
        MoodAudioContextEntity audio = new MoodAudioContextEntity();
        audio.setSource(stored(base, voice));

        final boolean[] ok = new boolean[1];
        // The callback may arrive after downloadAudio returns, so the test waits on a latch rather
        // than reading ok right away.
        final CountDownLatch done = new CountDownLatch(1);
        MoodManager.getInstance().downloadAudio(new MoodAudioListener() {
            @Override
            public void onAudioDownloaded(MoodAudioContextEntity a, boolean success) {
                ok[0] = success;
                done.countDown();
            }
        }, audio, null, null);
        // await returns false after ten seconds without a callback, which fails the test.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertTrue(ok[0]);
        assertTrue(IMManager.getInstance().getMoodAudioCache().isCached(audio.getSource()));
        // The entity's local source is set to the cache's own path for the same remote source.
        assertEquals(IMManager.getInstance().getMoodAudioCache().getCachedPath(audio.getSource()), audio.getLocalSource());
        // Reading the cached file back proves that the stored bytes were the ones downloaded.
        assertArrayEquals(voice, Files.readAllBytes(Paths.get(audio.getLocalSource())));
    }
}
