/*
 * Builds one road-block reply by hand, feeds it through RMDataManage.download, and checks that
 * only the bytes after the 11-byte header reach the static pool, filed under the tile named by the
 * header's two ints.
 */
package com.solvevel.android.rm.datamanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RMDataManageTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aDownloadedRoadBlockGoesIntoThePoolWithoutItsHeader() throws Exception {
		// The data path is static and is set before the manager is built, so files go into this
		// test's temporary folder.
		RMDataManage.setDataPath(folder.getRoot().getPath());
		RMDataManage manage = new RMDataManage(RuntimeEnvironment.getApplication());
		byte[] contents = { 1, 2, 3, 4, 5 };
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		// Header layout: one byte, two ints (12000 and 830, the tile looked up below) and a short,
		// so 1 + 4 + 4 + 2 = 11 bytes.
		out.writeByte(1);
		out.writeInt(12000);
		out.writeInt(830);
		out.writeShort(11 + contents.length); // the length counts the 11-byte header
		out.write(contents);

		manage.download(new ByteArrayInputStream(reply.toByteArray()), null, "10010001/12000/830");

		assertArrayEquals(contents, RMDataManage.pool.get(new Tile(12000, 830)).data);
		// The neighbouring tile stays absent, so only the addressed tile was filled.
		assertNull(RMDataManage.pool.get(new Tile(12000, 831)));
	}
}
