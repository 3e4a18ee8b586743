/*
 * Runs the weather, violation, feedback, EEye and traffic-control searches against the local
 * TestServer and checks their return codes and JSON bodies. The @Before step points the Configure
 * singleton's business URL at that server before each test, and the network-error test overwrites
 * it with a port nothing listens on. The json helper fails unless the ReturnResult code is
 * success, then decodes the data bytes as UTF-8 JSON.
 */
package com.solvevel.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvevel.android.config.Configure;
import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;
import com.solvevel.android.util.UrlUtil;

import localserver.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The old SDK's information searches (weather, violation, feedback) against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoSearchTest {

	@Before
	public void pointAtStandIn() throws Exception {
		Configure.getConfigure().setMapBusinessUrl(TestServer.baseUrl());
	}

	/**
	 * Checking the code first makes a failed search show up as a code mismatch rather than as a
	 * JSON error on the reply data.
	 */
	private static JSONObject json(ReturnResult result) throws Exception {
		assertEquals(ReturnCode.RET_SUCCESS, result.code);
		return new JSONObject(new String(result.data, "UTF-8"));
	}

	@Test
	public void weatherForecastIsAskedForTheCityCode() throws Exception {
		JSONObject forecast = json(WeatherSearch.retrieveWeatherForecast("110000", "110100", "北京市"));
		assertEquals(0, forecast.getInt("code"));
		assertEquals(3, forecast.getJSONArray("data").length());
		// with no city list the province code is asked for
		assertEquals(0, json(WeatherSearch.retrieveWeatherForecast("110000", "", null)).getInt("code"));
	}

	@Test
	public void violationQuerySendsThePlateAndEngineNumber() throws Exception {
		ViolationRetrieveReqInfo req = new ViolationRetrieveReqInfo();
		req.setCarorg("110100");
		req.setLsPrefix("京");
		req.setLsNum("A12345");
		req.setEngineNo("W08888");
		JSONObject reply = json(ViolationSearch.retrieveViolation("北京", req));
		assertEquals(0, reply.getInt("error"));
		assertEquals(2, reply.getJSONArray("data").length());

		// Changing only the engine number turns error 0 into error 1, so the engine number is part
		// of what is sent.
		req.setEngineNo("W01111");
		assertEquals(1, json(ViolationSearch.retrieveViolation("北京", req)).getInt("error"));
	}

	@Test
	public void submittedFeedbackComesBackInTheUpdate() throws Exception {
		// A nanoTime-based client id keeps feedback left on the shared server by other runs out of
		// this update, so exactly one message is expected.
		String client = "solvevel-" + System.nanoTime();
		assertEquals(ReturnCode.RET_SUCCESS,
				MiscSearch.submitFeedBackMessage("1.0", client, "010-1234", "地图上的路名不对", "img1").code);
		JSONArray messages = new JSONArray(new String(MiscSearch.updateFeedBackMessage("1.0", client, 0).data, "UTF-8"));
		assertEquals(1, messages.length());
		assertEquals("地图上的路名不对", messages.getJSONObject(0).getString("context"));
	}

	@Test
	public void reportedEEyeCanBeUpdatedAndDeletedOnce() {
		// A fresh id each run, so entries left on the same server by earlier runs cannot collide
		// with this one.
		String id = "e" + System.nanoTime();
		assertEquals(ReturnCode.RET_SUCCESS, EEyeSearch.addEEyeToServer(id, (byte) 1, 1000, 2000, 60));
		assertEquals(ReturnCode.RET_SUCCESS, EEyeSearch.updateEEyeToServer(id, (byte) 2, 1000, 2000, 40));
		assertEquals(ReturnCode.RET_SUCCESS, EEyeSearch.deleteEEyeToServer(id));
		// the stand-in refuses what it no longer holds
		assertEquals(ReturnCode.RET_SERVICE_ERR, EEyeSearch.deleteEEyeToServer(id));
		// Updating after the delete fails the same way as the second delete does.
		assertEquals(ReturnCode.RET_SERVICE_ERR, EEyeSearch.updateEEyeToServer(id, (byte) 2, 1000, 2000, 40));
	}

	@Test
	public void unreachableServiceGivesTheNetworkError() throws Exception {
		int port;
		// Binding port 0 and closing the socket at once gives a free port with no listener, so the
		// connection is refused and the search reports RET_NET_ERR.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Configure.getConfigure().setMapBusinessUrl("http://127.0.0.1:" + port);
		assertEquals(ReturnCode.RET_NET_ERR, TrafficControlsSearch.retrieveTrafficControls("北京", "北京市", "京A1").code);
		// getProductSetting gives null, not a ReturnResult, when the request cannot be made.
		assertNull(MiscSearch.getProductSetting("k"));
	}

	@Test
	public void urlEncodingKeepsTheSeparatorsAndEncodesTheRest() {
		// Expected result: Chinese text becomes UTF-8 percent escapes and the space %20, while
		// '/', '?', '&' and '=' stay as they are and the already encoded %2C is not encoded a
		// second time into %252C.
		assertEquals("http://h/a?q=%E5%8C%97%E4%BA%AC%20x&r=1%2C2",
				UrlUtil.encode("http://h/a?q=北京 x&r=1%2C2"));
	}
}
