/*
 * Turns feedback image bytes into either single-line Base64 text or a file with a random name in
 * the ugc/photos folder under the storage root. The save methods differ only in the file-name
 * suffix and return the absolute path, which deleteImages can later take to remove the files.
 */
package com.uu.engine.core.ugc.data;

import android.util.Base64;

import com.uu.engine.util.file.PathConfig;
import com.uu.engine.util.file.StorageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 反馈里的图片：写成文本（Base64）随请求提交，或先存成 ugc/photos 下的文件，上传时再读出
 */
public class ImageEncoder {

	/** 照片的字节写成 Base64 文本 */
	public static String encodeToString(byte[] bytes) {
		// NO_WRAP leaves out line breaks, so the text stays one unbroken line inside a request
		// field.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/** 缩略图的字节写成 Base64 文本 */
	public static String encodeThumbnail(byte[] bytes) {
		return encodeToString(bytes);
	}

	/** 照片存成文件，返回它的路径 */
	public static String savePhoto(byte[] bytes) throws IOException {
		return write(bytes, ".jpg");
	}

	/** 缩略图存成文件，返回它的路径 */
	public static String saveThumbnail(byte[] bytes) throws IOException {
		return write(bytes, "_thumb.jpg");
	}

	/** 图标存成文件，返回它的路径 */
	public static String saveIcon(byte[] bytes) throws IOException {
		return write(bytes, "_icon.jpg");
	}

	/** 删掉这些图片文件（空的跳过） */
	public static void deleteImages(String... paths) {
		for (String path : paths) {
			// Null and empty entries are skipped, and the result of delete is not checked, so a
			// file that is already gone is passed over silently.
			if (path != null && !path.equals("")) {
				new File(path).delete();
			}
		}
	}

	private static String write(byte[] bytes, String suffix) throws IOException {
		File dir = new File(PathConfig.rootPath + StorageConfig.separator + "ugc" + StorageConfig.separator + "photos");
		// mkdirs runs on every write; if the folder already exists it does nothing.
		dir.mkdirs();
		// A random UUID with its dashes removed plus the suffix gives a 32-character name, so
		// repeated saves do not overwrite each other.
		File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + suffix);
		// try-with-resources closes the stream even when the write throws; the IOException still
		// goes to the caller.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file.getAbsolutePath();
	}
}
