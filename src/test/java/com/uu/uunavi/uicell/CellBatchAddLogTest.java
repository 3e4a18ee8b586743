/*
 * Tests that the batch log page's camera button uploads saved electronic eyes. It saves one
 * PointInfo of type 4 with a unique id and reads the server's log count. After the button is
 * clicked it polls the local server, fetching each new log by index and parsing it as an
 * EeyeLogList. It then looks for the id and checks the found log's speed and converted latitude.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertTrue;

import com.solvevel.android.log.sdk.models.EeyeLogBuilder$EeyeLog;
import com.solvevel.android.log.sdk.models.EeyeLogBuilder$EeyeLogList;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.model.PointInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import localserver.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 批量日志页：点电子眼按钮，收藏的电子眼编成电子眼日志送到日志服务 */
@RunWith(RobolectricTestRunner.class)
public class CellBatchAddLogTest {

	/**
	 * Reads the whole response body into a byte array; the loop ends when read returns a value of
	 * 0 or below, which includes -1 at end of stream.
	 */
	private static byte[] get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static int count(String base) throws Exception {
		// The server's /log answer is a JSON object whose count field is the number of logs held
		// so far.
		return new JSONObject(new String(get(base + "/log"), "UTF-8")).getInt("count");
	}

	@Test
	public void cameraButtonSendsTheCollectedEEyes() throws Exception {
		String base = TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// nanoTime gives an id no other saved eye shares, so a match on it can only be this one.
		String id = "cam" + System.nanoTime();
		PointInfo eeye = new PointInfo();
		eeye.setInfoId(id);
		eeye.setName(id);
		eeye.setType(4);
		eeye.setSpeed(60);
		eeye.location = new GeoPoint(39910000, 116390000);
		eeye.time = System.currentTimeMillis();
		EEyeManager.save(eeye);
		// Logs that existed before the click are skipped by starting the scan at this count.
		int before = count(base);

		CellBatchAddLog screen = Robolectric.buildActivity(CellBatchAddLog.class).setup().get();
		screen.findViewById(R.id.cam_button).performClick();

		EeyeLogBuilder$EeyeLog sent = null;
		// seen keeps its value between rounds, so each log index is fetched once. There are up to
		// 200 rounds with a 50 ms sleep each, about 10 s in all.
		for (int i = 0, seen = before; i < 200 && sent == null; i++) {
			Thread.sleep(50);
			for (int n = count(base); seen < n; seen++) {
				try {
					for (EeyeLogBuilder$EeyeLog log : EeyeLogBuilder$EeyeLogList.parseFrom(get(base + "/log/" + seen)).getEeyeLogList()) {
						if (id.equals(log.getId())) {
							sent = log;
						}
					}
				} catch (com.google.protobuf.InvalidProtocolBufferException e) {
					// another kind of log (e.g. the start-up record)
				}
			}
		}
		// The expected latitude is the stored integer divided by 2560 × 3600 = 9,216,000, so
		// 39910000 gives about 4.3305, with a tolerance of 1e-9.
		assertTrue(sent != null && sent.getSpeed() == 60 && Math.abs(sent.getLat() - 39910000 / (2560.0 * 3600)) < 1e-9);
	}
}
