package uu.com.area;

import android.content.Context;

import com.uu.common.util.Closer;
import com.uu.common.util.CopyFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Where the area data lives: the resource directory's "area" folder holds the downloaded update
 * ("area_update"), the data in use ("area_data") and its version; without stored data the bundled
 * asset "area/area_data" is read.
 */
class AreaStorage {
	private static final String ASSET = "area/area_data";

	private final File dir;

	AreaStorage(String resourcePath) {
		dir = new File(resourcePath, "area");
	}

	final String getDataPath() {
		return new File(dir, "area_update").getPath();
	}

	/**
	 * Keeps the decoded data and its version; the update it came from is removed.
	 */
	final synchronized void save(byte[] data, String version) {
		try {
			if (CopyFile.writeFileText(new File(dir, "area_data"), new String(data, "UTF-8"))
					&& CopyFile.writeFileText(new File(dir, "area_version"), version)) {
				new File(getDataPath()).delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored data, or the bundled one; null when neither can be read.
	 */
	final synchronized String read(Context context) {
		String data = CopyFile.readDecodedFileText(new File(dir, "area_data"));
		if (data != null) {
			return data;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			Closer.close(in);
		}
	}
}
