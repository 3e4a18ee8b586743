package com.uu.common.util;

import java.io.File;

/**
 * Rebuilds stored file paths under the directory where the files now live.
 */
public class FilePathUtil {

	/**
	 * The file name of the path, placed under dir: ("/old/dir/a.jpg", "/new") gives "/new/a.jpg".
	 * A path that already lies under dir comes back unchanged.
	 */
	public static String buildSubPath(String path, String dir) {
		if (path == null || dir == null || path.startsWith(dir + File.separator)) {
			return path;
		}
		return dir + File.separator + new File(path).getName();
	}
}
