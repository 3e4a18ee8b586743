/*
 * Checks that DownloadManager fetches queued tasks from a local HTTP server in the order set by
 * the listener's priority, and skips tasks rated -1. The server echoes each request path back as
 * the body. The listener records key=body and counts down a latch. The test waits for two results,
 * checks their order, then checks that no third result arrives.
 */
package com.solvevel.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.config.Configure;
import com.solvevel.android.util.GeoRect;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/** 任务按监听者给的优先级先小后大下载，-1 的丢弃；取回的内容连同 url 交给监听者 */
	@Test
	public void downloadsByPriorityAndDropsUnneededTasks() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress to build the
		// base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Echoing the path lets each listener call prove which URL it was given; for example,
			// the near task's body is /10010001.near.
			byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		Configure.getConfigure().setMapBusinessUrl("http://127.0.0.1:" + server.getAddress().getPort());
		try {
			// The listener is called from the thread that startThread runs, so the list is
			// synchronized.
			final List got = Collections.synchronizedList(new ArrayList());
			final CountDownLatch done = new CountDownLatch(2);
			DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
				public Object download(InputStream input, Object key, String url) {
					try {
						byte[] b = new byte[64];
						// One read of up to 64 bytes is enough because each body is a short path.
						// On an empty body n is -1 and new String throws, which lands in the error
						// branch.
						int n = input.read(b);
						got.add(key + "=" + new String(b, 0, n, "UTF-8"));
					} catch (Exception e) {
						got.add(key + "=error");
					}
					done.countDown();
					return null;
				}

				public int calcPriority(GeoRect rect, byte level, byte type) {
					// The type byte serves as the priority, so a smaller type is fetched first and
					// -1 drops the task.
					return type;
				}

				public void downLoadSourceInfo(String url, byte type, boolean fromServer) {
				}
			};
			DownloadManager manager = new DownloadManager();
			// Only the last byte differs between tasks (5, 1, -1). The expected order near then
			// far shows it reaches calcPriority, where 1 comes before 5.
			manager.addTask("/10010001.far", (byte) 2, "far", new GeoRect(), (byte) 0, (byte) 5, listener);
			manager.addTask("/10010001.near", (byte) 2, "near", new GeoRect(), (byte) 0, (byte) 1, listener);
			manager.addTask("/10010001.gone", (byte) 2, "gone", new GeoRect(), (byte) 0, (byte) -1, listener);
			// All three tasks are queued before the worker starts, so near is expected first even
			// though far was added first.
			manager.startThread();

			assertTrue(done.await(10, TimeUnit.SECONDS));
			assertEquals("near=/10010001.near", got.get(0));
			assertEquals("far=/10010001.far", got.get(1));
			// The pause gives the gone task time to show up if it were still fetched, so a size of
			// 2 proves it was dropped.
			Thread.sleep(200);
			assertEquals(2, got.size());
		} finally {
			// Delay 0 stops the server at once, even after a failed assertion.
			server.stop(0);
		}
	}
}
