/*
 * Drives OfflineDataManager against a folder reached by a file: URL. Downloads run on another
 * thread and report through the listener, whose latches the tests wait on: done falls at the first
 * error or completion, and completed only at a completion. The last test writes tile records by
 * hand and reads one back through OfflineStore and OfflineTaskManager.
 */
package com.uu.view.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Offline packets: download of an area from the server, its size check, and the kept index. */
public class OfflineDataManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Set on the download thread and read by the test.
     */
    private volatile String outcome;
    private volatile int errors;
    private final CountDownLatch completed = new CountDownLatch(1);

    private final IOfflineListener listener = new IOfflineListener() {
        public void onStart(OfflineAreaInfo aInfo) {
        }

        public void onResume(OfflineAreaInfo aInfo) {
        }

        public void onProgress() {
        }

        public void onPause(OfflineAreaInfo aInfo) {
        }

        public void onError(OfflineAreaInfo aInfo) {
            outcome = "error";
            errors++;
            done.countDown();
        }

        public void onComplete(OfflineAreaInfo aInfo) {
            outcome = "complete";
            completed.countDown();
            done.countDown();
        }
    };

    private byte[] packet;
    private String server;

    /**
     * Writes a 1000-byte packet, byte i holding i truncated to a byte. It returns an area for that
     * packet that expects totalSize bytes, so a test can make the sizes disagree.
     */
    private OfflineAreaInfo area(int totalSize) throws Exception {
        File serverDir = tmp.newFolder("server");
        packet = new byte[1000];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = (byte) i;
        }
        Files.write(new File(serverDir, "beijing.dat").toPath(), packet);
        // A file: URI, so the packet is read from disk.
        server = serverDir.toURI().toString();
        OfflineAreaInfo area = new OfflineAreaInfo();
        area.setUrl("beijing.dat");
        area.setTotalSize(totalSize);
        return area;
    }

    @Test
    public void downloadedAreaIsStoredCompleteAndKeptAcrossRestart() throws Exception {
        OfflineAreaInfo area = area(1000);
        String root = tmp.newFolder("sdk").getPath();
        OfflineDataManager manager = new OfflineDataManager(root);
        manager.startDownload(server, listener);
        manager.downloadArea(area);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("complete", outcome);
        assertEquals(OfflineAreaInfo.STATUS_DOWNLOADED, area.getStatus());
        assertEquals(1000, area.getDownloadedSize());

        // A second manager on the same root, as after a restart, must list the area from its kept
        // index, with the packet stored as viewpacket/beijing.dat.dat.
        List<OfflineAreaInfo> completed = new OfflineDataManager(root).getWaitingInfo().getAreas();
        assertEquals(1, completed.size());
        assertEquals("beijing.dat", completed.get(0).getUrl());
        File stored = new File(root + "/viewpacket/beijing.dat.dat");
        assertArrayEquals(packet, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void packetOfTheWrongSizeIsDiscarded() throws Exception {
        // 2000 bytes are expected against 1000 served, so the result is an error, with nothing
        // counted and nothing kept.
        OfflineAreaInfo area = area(2000);
        String root = tmp.newFolder("sdk").getPath();
        OfflineDataManager manager = new OfflineDataManager(root);
        manager.startDownload(server, listener);
        manager.downloadArea(area);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("error", outcome);
        assertEquals(0, area.getDownloadedSize());
        assertTrue(manager.getWaitingInfo().getAreas().isEmpty());
    }

    @Test
    public void aPacketMissingOnTheServerFailsOnceAndIsNotQueuedAgain() throws Exception {
        OfflineAreaInfo beijing = area(1000);
        OfflineAreaInfo missing = new OfflineAreaInfo();
        missing.setUrl("shanghai.dat");
        missing.setTotalSize(1000);
        OfflineDataManager manager = new OfflineDataManager(tmp.newFolder("sdk").getPath());
        manager.startDownload(server, listener);
        manager.downloadArea(missing);
        manager.downloadArea(beijing);
        // Waiting on completed lets the first error pass; by the time beijing completes only one
        // error has come, so shanghai was not queued again.
        assertTrue(completed.await(10, TimeUnit.SECONDS));
        assertEquals(1, errors);
        assertEquals(OfflineAreaInfo.STATUS_NORMAL, missing.getStatus());
    }

    /**
     * One record: a byte 0, the level, column and row as ints, a short 2, a byte 0, then four
     * bytes of fill.
     */
    private static void tile(java.io.DataOutputStream out, int level, int col, int row, int fill) throws Exception {
        out.writeByte(0);
        out.writeByte(level);
        out.writeInt(col);
        out.writeInt(row);
        out.writeShort(2);
        out.writeByte(0);
        out.write(new byte[] { (byte) fill, (byte) fill, (byte) fill, (byte) fill });
    }

    @Test
    public void aTileIsReadFromTheDownloadedPacketThatHoldsIt() throws Exception {
        File extend = tmp.newFolder("extend");
        java.io.DataOutputStream out = new java.io.DataOutputStream(
                new java.io.FileOutputStream(new File(extend, "beijing.dat")));
        // Two neighbouring tiles, told apart by column and by fill.
        tile(out, 3, 100, 200, 7);
        tile(out, 3, 101, 200, 9);
        out.close();
        OfflineStore store = new OfflineStore(tmp.newFolder("root").getPath());
        store.loadExtendDir(extend.getPath());
        OfflineTaskManager manager = new OfflineTaskManager(store);

        com.uu.view.datamanage.DataItem item = new com.uu.view.datamanage.DataItem();
        item.level = 3;
        item.col = 101;
        item.row = 200;
        // Column 101 gives the second tile's bytes; row 201 is in no packet, so readTile returns
        // null.
        assertArrayEquals(new byte[] { 9, 9, 9, 9 }, manager.readTile(item));
        item.row = 201;
        assertEquals(null, manager.readTile(item));
    }
}
