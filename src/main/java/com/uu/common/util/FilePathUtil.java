package com.uu.common.util;

import java.io.File;

/**
 * Rebuilds stored file paths under the directory where the files now live (the storage root or
 * the user may have changed since the path was stored).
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

	/**
	 * The last depth segments of the path (its file name and depth - 1 directories) put in place
	 * of the last depth - 1 segments of dir: ("/old/u1/pic/a.jpg", "/new/u2/pic", 3) gives
	 * "/new/u1/pic/a.jpg". A path with fewer segments comes back unchanged.
	 */
	public static String toLocalPath(String path, String dir, int depth) {
		if (path == null || dir == null || depth < 1) {
			return path;
		}
		String[] parts = path.split(File.separator);
		if (parts.length < depth) {
			return path;
		}
		File base = new File(dir);
		for (int i = 1; i < depth && base.getParentFile() != null; i++) {
			base = base.getParentFile();
		}
		StringBuilder result = new StringBuilder(base.getPath());
		for (int i = parts.length - depth; i < parts.length; i++) {
			result.append(File.separator).append(parts[i]);
		}
		return result.toString();
	}

	public static String convertPath(String path, String dir, int depth) {
		return toLocalPath(path, dir, depth);
	}

	public static String buildPath(String path, String dir, int depth) {
		return toLocalPath(path, dir, depth);
	}

	/**
	 * The path's file name under dir.
	 */
	public static String resolvePath(String path, String dir) {
		return toLocalPath(path, dir, 1);
	}

	/**
	 * Only the file name of the path; the directory is found again when the file is used.
	 */
	public static String extractFileName(String path, String dir, int depth) {
		return path == null ? null : new File(path).getName();
	}
}
