/*
 * Checks that OfflineDataManager downloads an offline area file over HTTP and serves its blocks.
 * block() writes one block record in a layout the test builds by hand. download() starts a local
 * server that returns those bytes, and registers a listener that turns each callback into a word
 * on a queue. It then requests the area with a declared total size. One test expects a completed
 * area whose 70000-byte block comes back unchanged; the other expects a data error when the file
 * is shorter than declared.
 */
package com.solvevel.android.maps.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvevel.android.maps.datamanage.BlockId;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@After
	public void tearDown() {
		// server is only set once download() has run, hence the null check.
		if (server != null)
			server.stop(0);
	}

	/**
	 * Writes a leading byte 1, the level byte, the column and row as big-endian ints, half the
	 * data length as a short, a 0 byte and then the data; 300 bytes go in as 150.
	 */
	private static void block(DataOutputStream out, int level, int column, int row, byte[] data) throws Exception {
		out.writeByte(1);
		out.writeByte(level);
		out.writeInt(column);
		out.writeInt(row);
		out.writeShort(data.length / 2);
		out.writeByte(0);
		out.write(data);
	}

	@Test
	public void aDownloadedAreaServesItsBlocks() throws Exception {
		byte[] first = new byte[300];
		byte[] second = new byte[70000]; // 超过 64 KB：长度字段为 35000（无符号）
		Arrays.fill(first, (byte) 1);
		Arrays.fill(second, (byte) 2);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		block(out, 3, 100, 200, first);
		block(out, 3, 101, 200, second);
		byte[] area = file.toByteArray();
		// Receives completed, error, interrupted or net from the listener; poll waits for the
		// first of these.
		LinkedBlockingQueue events = new LinkedBlockingQueue();
		OfflineDataManager manager = new OfflineDataManager(folder.getRoot().getPath());
		// The declared size equals the file's length, so the download should finish as completed.
		OfflineAreaInfo info = download(manager, area, area.length, events);

		assertEquals("completed", events.poll(10, TimeUnit.SECONDS));
		assertEquals(OfflineAreaInfo.AREA_STATUS_COMPLETED, info.getStatus());
		assertEquals(1, manager.getCompletedOfflineManageInfo().getAreaInfos().size());

		BlockId id = new BlockId();
		id.level = 3;
		id.column = 101;
		id.row = 200;
		// Level 3, column 101, row 200 must return the second block in full.
		assertArrayEquals(second, manager.getDataProvider().getData(id));
		id.column = 102;
		// A column with no record in the file gives null.
		assertNull(manager.getDataProvider().getData(id));
	}

	@Test
	public void anAreaShorterThanItsSizeIsADataError() throws Exception {
		LinkedBlockingQueue events = new LinkedBlockingQueue();
		OfflineDataManager manager = new OfflineDataManager(folder.getRoot().getPath());
		// 500 bytes are served but 600 are declared, so the file ends early.
		OfflineAreaInfo info = download(manager, new byte[500], 600, events);

		assertEquals("error", events.poll(10, TimeUnit.SECONDS));
		// A failed area keeps no local size and is not listed as completed.
		assertEquals(0, info.getAreaLocalSize());
		assertEquals(0, manager.getCompletedOfflineManageInfo().getAreaInfos().size());
	}

	private OfflineAreaInfo download(OfflineDataManager manager, final byte[] area, int totalSize,
			final LinkedBlockingQueue events) throws Exception {
		// Stored in the field so tearDown can stop it after either test.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/area.dat", exchange -> {
			exchange.sendResponseHeaders(200, area.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(area);
			}
		});
		server.start();

		// started and update are ignored because only the outcome is checked.
		manager.initManageInfo(1, new IOfflineListener() {
			public void onOfflineCompleted(OfflineAreaInfo info) {
				events.add("completed");
			}

			public void onOfflineDataError(OfflineAreaInfo info) {
				events.add("error");
			}

			public void onOfflineInterrupted(OfflineAreaInfo info) {
				events.add("interrupted");
			}

			public void onOfflineNetError(OfflineAreaInfo info) {
				events.add("net");
			}

			public void onOfflineStarted(OfflineAreaInfo info) {
			}

			public void onOfflineUpdate(OfflineAreaInfo info) {
			}
		});
		OfflineAreaInfo info = new OfflineAreaInfo();
		info.setAreaName("beijing");
		info.setAreaTotalSize(totalSize);
		// The file path holds the download URL.
		info.setFilePath("http://127.0.0.1:" + server.getAddress().getPort() + "/area.dat");
		manager.downloadOfflineData(info);
		return info;
	}
}
