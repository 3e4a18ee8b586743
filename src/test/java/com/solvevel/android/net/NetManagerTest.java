/*
 * Checks that NetManager.downloadEncoded fetches a URL with non-ASCII query text from the local
 * TestServer, and that the reply contains an "id" key.
 */
package com.solvevel.android.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

	/** A download whose address holds Chinese text reaches the service once NetManager has its request. */
	@Test
	public void encodedDownloadReachesTheService() throws Exception {
		NetManager.init(RuntimeEnvironment.getApplication());
		String url = TestServer.baseUrl() + "/restriction/client?city=北京市";
		byte[] data = null;
		// Retries up to 50 times, 100 ms apart, so for about five seconds, treating a null result
		// as not ready yet.
		for (int i = 0; i < 50 && data == null; i++) {
			data = NetManager.downloadEncoded(url);
			Thread.sleep(data == null ? 100 : 0);
		}
		assertNotNull(data);
		String reply = new String(data, "UTF-8");
		// The reply is passed as the failure message, so a mismatch shows what came back.
		assertTrue(reply, reply.contains("\"id\""));
	}
}
