package com.uu.engine.common.image;

import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;

/**
 * Pictures the program writes for its own use (a clipped head photo before its upload): release
 * removes one once it has been used. Only files in the program's cache directories are removed.
 */
public class ImageFileUtil {

	/** 删掉程序缓存目录里用过的一张图片；别处的文件不动 */
	public static void release(String path) {
		if (path == null || GlobalApplication.appContext == null) {
			return;
		}
		File file = new File(path);
		if (inside(file, GlobalApplication.appContext.getCacheDir())
				|| inside(file, GlobalApplication.appContext.getExternalCacheDir())) {
			file.delete();
		}
	}

	private static boolean inside(File file, File dir) {
		return dir != null && file.getAbsolutePath().startsWith(dir.getAbsolutePath() + File.separator);
	}
}
