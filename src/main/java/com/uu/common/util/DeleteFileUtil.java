package com.uu.common.util;

import java.io.File;

/**
 * Deletes files and directory trees.
 */
public class DeleteFileUtil {

	/**
	 * Deletes a file, or a directory with everything under it. True when nothing is left.
	 */
	public static boolean deletePath(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return file.delete();
		}
		return deleteDirectory(file);
	}

	/**
	 * Deletes a plain file; a directory or a missing file gives false.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/**
	 * Empties a directory but keeps it. True when every entry was removed.
	 */
	public static boolean clearDirectoryFiles(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return false;
		}
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				ok &= f.isDirectory() ? deleteDirectory(f) : f.delete();
			}
		}
		return ok;
	}

	private static boolean deleteDirectory(File dir) {
		clearDirectoryFiles(dir);
		return dir.delete();
	}
}
