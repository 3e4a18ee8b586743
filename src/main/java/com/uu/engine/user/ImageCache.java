package com.uu.engine.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 列表页的网络图片缓存（团购、酒店列表用的名字）：就是 {@link ImageLoader}，图片由各引擎下载到
 * ImageLoader 的缓存目录，这里读出；release 放掉读出的图片
 */
public class ImageCache extends ImageLoader {

	/** 读法：列表的缩略图（下载时已缩好，按原样读出） */
	public static final int THUMBNAIL_SIZE = DEFAULT_CACHE;

	public static final int THUMBNAIL = THUMBNAIL_SIZE;

	public void release() {
		clear();
	}

	/** 下载一张图片，缩到不大于 width×height，存进 ImageLoader 的缓存目录；成功时为true */
	public static boolean download(String url, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				return false;
			}
			float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
			if (scale < 1f) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			File file = fileOf(url);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
