/*
 * Drives Search's cross-road and bus-line lookups against an in-process HttpServer that records
 * the last request's raw path and query and answers with whatever the test stored in reply. Each
 * test sets reply before calling the search, checks lastQuery to see what was sent, and collects
 * the SearchListener callback's result and status in a two-slot array. The little-endian helpers
 * build the binary bus-line reply byte by byte.
 */
package com.solvevel.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.config.Configure;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private HttpServer server;
	/**
	 * The assertions read these straight after each search call, so the tests rely on the request
	 * and its callback finishing before the call returns.
	 */
	private String lastQuery;
	private byte[] reply;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Raw path and query keep the percent-encoding, so the assertions see the exact bytes
			// the client sent.
			lastQuery = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
			// A fixed-length response; if reply is still null when a request arrives, reply.length
			// throws NullPointerException.
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		// Configure is a singleton, so every Search created in this test goes to the local server.
		Configure.getConfigure().setMapBusinessUrl("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** 路口查询：请求带位置、两条路名和城市，应答的各字段进 SCrossRoadInfo；服务端报错时状态为 2 */
	@Test
	public void crossRoadSearchBuildsTheRequestAndParsesTheReply() throws Exception {
		// Cross-road reply: message 0 means success, and each data entry carries the admin code,
		// coordinates, distance and both road names in three forms.
		reply = ("{\"message\":0,\"data\":[{\"admin_code\":110000,\"lat\":100,\"lon\":200,\"distance\":30,"
				+ "\"fname\":\"A路\",\"sname\":\"B街\",\"fnamef\":\"alu\",\"snamef\":\"bjie\",\"fnamep\":\"al\",\"snamep\":\"bj\"}]}")
				.getBytes("UTF-8");
		CrossRoadReq req = new CrossRoadReq();
		req.setRoadAName("A路");
		req.setRoadBName("B街");
		req.setAdminCode(110000);
		// Slot 0 receives the CrossRoadResult and slot 1 the status int.
		final Object[] got = new Object[2];
		Search search = new Search(new SearchListener() {
			public void onGetCrossRoadResult(CrossRoadReq r, CrossRoadResult result, int i) {
				got[0] = result;
				got[1] = i;
			}
		});
		search.crossRoadSearch(req);

		assertTrue(lastQuery, lastQuery.startsWith("/apollo/cross?"));
		// The two road names are joined by a comma (%2C), each one is UTF-8 percent-encoded, and
		// the admin code is sent as citycode.
		assertTrue(lastQuery, lastQuery.contains("&name=A%E8%B7%AF%2CB%E8%A1%97&citycode=110000"));
		assertEquals(0, got[1]);
		SCrossRoadInfo cross = (SCrossRoadInfo) ((CrossRoadResult) got[0]).getCrossRoadInfos().get(0);
		assertEquals("B街", cross.getSecondRoadName());
		// Coordinates are not rescaled: lat 100 and lon 200 in the JSON come back as 100 and 200.
		assertEquals(100, cross.getGeoPoint().latitude);
		assertEquals(200, cross.getGeoPoint().longitude);

		// A nonzero message is a service error: the callback gets a null result and status 2,
		// overwriting both slots left by the first call.
		reply = "{\"message\":1}".getBytes("UTF-8");
		search.crossRoadSearch(req);
		assertNull(got[0]);
		assertEquals(2, got[1]);
	}

	/**
	 * Writes the low 16 bits, low byte first; for example 12000 = 0x2EE0 is written as E0 2E.
	 */
	private static void littleShort(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	/**
	 * Two little-endian shorts, low half first, so 300 is written as 2C 01 00 00.
	 */
	private static void littleInt(ByteArrayOutputStream out, int v) {
		littleShort(out, v);
		littleShort(out, v >> 16);
	}

	/**
	 * Length-prefixed string: a little-endian short holding the UTF-8 byte count, not the char
	 * count, then the bytes; each Chinese character takes 3 bytes, so the three-character terminal
	 * name gets length 9.
	 */
	private static void string(ByteArrayOutputStream out, String s) throws Exception {
		byte[] b = s.getBytes("UTF-8");
		littleShort(out, b.length);
		out.write(b);
	}

	/** 公交线路查询：二进制应答的线路记录（小端、带长度字符串、补齐块）读进 SBusRouteBaseInfo */
	@Test
	public void busLineSearchReadsTheBinaryLineRecords() throws Exception {
		// The bytes follow the order in which the parser reads the reply; the values tied to
		// assertions below are 300 as the full price, 4711 as the guid, 18 as the station count
		// and the line name and service time strings.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		littleShort(out, 1);
		littleInt(out, 300);
		out.write(2); // 类别
		out.write(1); // 运营状态
		littleInt(out, 4711);
		out.write(1); // 方向
		littleInt(out, 18); // 站数
		littleShort(out, 2);
		// Zero-filled padding inside the record; another 100 zero bytes close the reply.
		out.write(new byte[10]);
		littleShort(out, 12000);
		littleShort(out, 5);
		littleShort(out, 100);
		littleShort(out, 300);
		out.write(1);
		string(out, "终点站");
		string(out, "1路");
		string(out, "5:00-23:00");
		// An empty string is written as a zero length with no bytes after it.
		string(out, "");
		out.write(0);
		littleInt(out, 110000);
		out.write(new byte[100]);
		// reply is set before the search because the handler sends it for the next request it
		// receives.
		reply = out.toByteArray();

		BusLineReqInfo req = new BusLineReqInfo();
		req.setName("1路");
		req.setUriType(BusLineReqInfo.URI_TYPE_VAGUE);
		req.setCityCode(110000);
		req.setPageStart(1);
		req.setPageCnt(10);
		final Object[] got = new Object[2];
		new Search(new SearchListener() {
			public void onGetBusLineResult(BusLineReqInfo r, BusLineResult result, int i) {
				got[0] = result;
				got[1] = i;
			}
		}).busLineSearch(req);

		// A vague name search sends admincode and mode=search ahead of the line name; only this
		// prefix is compared because the encoded name follows it.
		assertTrue(lastQuery, lastQuery.startsWith("/apollo/bus/busline/search?admincode=110000&mode=search&linename="));
		assertEquals(0, got[1]);
		BusLineResult result = (BusLineResult) got[0];
		assertEquals(128, result.getSelectedRouteResult().getTotalCnt());
		SBusRouteBaseInfo line = (SBusRouteBaseInfo) result.getSelectedRouteResult().getBusRouteBaseInfos().get(0);
		assertEquals(4711, line.getGuid());
		assertEquals(18, line.getStationCount());
		assertEquals("1路", line.getLineName());
		// The service time 5:00-23:00 is split at the hyphen into start and end times.
		assertEquals("5:00", line.getStartTime());
		assertEquals("23:00", line.getEndTime());
		assertEquals(300, line.getFullPrice());
	}
}
