package uu.com.area;

import com.uu.common.util.Closer;
import com.uu.common.util.tuple.TwoTuple;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads a downloaded area update: a gzip file holding {"version": "...", "areas": [...]}.
 */
class AreaDecoder {

	/**
	 * The areas (UTF-8 JSON) and the version of the update at the path; null when there is no
	 * update or it can't be read.
	 */
	static TwoTuple<byte[], String> decode(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			in = new GZIPInputStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			JSONObject update = new JSONObject(new String(out.toByteArray(), "UTF-8"));
			return new TwoTuple<byte[], String>(update.getJSONArray("areas").toString().getBytes("UTF-8"),
					update.getString("version"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			Closer.close(in);
		}
	}
}
