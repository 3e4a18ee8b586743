/*
 * Checks that LogReportAgent posts protobuf log messages to the configured log URL. A local HTTP
 * server at /log puts each request body on a blocking queue, and the tests poll that queue with
 * timeouts. Setup also initialises AppConfig with the Robolectric application, and teardown stops
 * the server and clears the URL. One test expects a debug text as a CustomInfoList entry keyed by
 * the package name. The other expects locations to be held until twenty have built up and then
 * sent as one LocationList.
 */
package com.solvevel.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.location.Location;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.models.UserLog$CustomInfoList;
import com.solvevel.android.log.sdk.models.UserLog$LocationList;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogReportAgentTest {

    private HttpServer server;
    /**
     * The server thread fills this queue and the test thread drains it. Polling with a timeout
     * turns a missing post into null instead of a hang.
     */
    private final LinkedBlockingQueue<byte[]> posted = new LinkedBlockingQueue<byte[]>();

    @Before
    public void startLogServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads until read returns 0 or -1, so the whole body is buffered before it is queued.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            posted.add(body.toByteArray());
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Configure.getConfigure().setLogURL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        // Initialised with the same application whose package name the first test expects as the
        // log's base key.
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopLogServer() {
        server.stop(0);
        // Resets the URL set in setup so it does not outlive this test's server.
        Configure.getConfigure().setLogURL(null);
    }

    @Test
    public void debugTextIsPostedAsACustomInfo() throws Exception {
        LogReportAgent.onDebug("url config.properties read fail");

        // The wait allows for the post being made on another thread; null here means nothing was
        // sent.
        byte[] body = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        UserLog$CustomInfoList list = UserLog$CustomInfoList.parseFrom(body);
        // The debug text arrives unchanged as the context of the first custom entry.
        assertEquals("url config.properties read fail", list.getCustom(0).getContext());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), list.getCustom(0).getBase().getKey());
    }

    @Test
    public void locationsGoOutInBatchesOfTwenty() throws Exception {
        for (int i = 0; i < 20; i++) {
            Location location = new Location("gps");
            // Longitude grows by 0.01 per fix, so the twentieth fix (i = 19) is at 116 + 19/100.0
            // = 116.19.
            location.setLongitude(116 + i / 100.0);
            location.setLatitude(40);
            LogReportAgent.addLogLocation(location);
            // For the first nineteen fixes, a 50 ms wait must find no post; only the twentieth
            // triggers one.
            if (i < 19) {
                assertEquals(null, posted.poll(50, TimeUnit.MILLISECONDS));
            }
        }

        // The single batch holds all twenty fixes, and its last entry is written as
        // longitude,latitude.
        UserLog$LocationList list = UserLog$LocationList.parseFrom(posted.poll(10, TimeUnit.SECONDS));
        assertEquals(20, list.getLocationCount());
        assertEquals("116.19,40.0", list.getLocation(19).getLoc());
    }
}
