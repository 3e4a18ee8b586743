/*
 * Checks that a path names an existing, non-empty regular file.
 */
package com.uu.engine.common.util;

import java.io.File;

/**
 * 本地文件的检查
 */
public class FileUtil {

	/** path 是一个有内容的文件 */
	public static boolean isValid(String path) {
		// A null or empty path is rejected before the file system is touched.
		if (path == null || path.length() == 0) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}
}
