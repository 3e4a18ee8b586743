/*
 * Rebases a stored file path onto the current directory by keeping only its last name segment.
 * Every public method delegates to toLocalPath, and none of them reads depth.
 */
package com.uu.engine.util;

import java.io.File;

/**
 * 本地文件路径的换算。记录里保存的本地路径可能来自别的存放位置（如换过存储卡或重装），
 * 读出时把文件放回当前的目录：保留文件名，换成当前目录
 */
public class FilePathUtil {

	/**
	 * 只留文件名部分（路径最后一段），放到当前目录下（同 toLocalPath：读的人按这个路径打开文件）
	 *
	 * @param path 保存的路径
	 * @param dir 文件所在的当前目录
	 * @param depth 保存时目录的层数，只用于说明调用处的格式
	 */
	public static String extractFileName(String path, String dir, int depth) {
		return toLocalPath(path, dir, depth);
	}

	/**
	 * 把保存的路径放到当前目录下
	 */
	public static String toLocalPath(String path, String dir, int depth) {
		String name = new File(path).getName();
		// With no name segment or a null dir, the stored path comes back unchanged.
		if (name.length() == 0 || dir == null) {
			return path;
		}
		// Example: /old/card/a.jpg with dir /data/x gives /data/x/a.jpg. A relative dir is
		// resolved against the working directory by getAbsolutePath.
		return new File(dir, name).getAbsolutePath();
	}

	public static String resolvePath(String path, String dir, int depth) {
		return toLocalPath(path, dir, depth);
	}

	/** 放到目录下，不论保存时的层数 */
	public static String resolvePath(String path, String dir) {
		return toLocalPath(path, dir, 0);
	}

	public static String convertPath(String path, String dir, int depth) {
		return toLocalPath(path, dir, depth);
	}

	public static String buildPath(String path, String dir, int depth) {
		return toLocalPath(path, dir, depth);
	}
}
