/*
 * Adds downloading to ImageLoader's file cache. download fetches one image over HTTP, shrinks it
 * to fit a box, and writes it as PNG to the path fileOf gives for the URL. Downloads keeps an
 * ordered set of pending URLs that is shared between callers and the worker threads. Each worker
 * removes a URL from the set just before fetching it, so cancel or clear only stops URLs that have
 * not started. Readers then pick the files up through ImageLoader.getBitmap.
 */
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
			// The scale is capped at 1, so images are only shrunk. For example, a 400×300 image in
			// a 200×200 box gives min(0.5, 0.667) = 0.5, which yields 200×150.
			float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
			if (scale < 1f) {
				// Math.max(1, ...) keeps each side at least one pixel when a very thin image would
				// otherwise scale to zero.
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			File file = fileOf(url);
			file.getParentFile().mkdirs();
			// written aside and then renamed, so a reader never finds half a picture
			File part = new File(file.getPath() + ".part" + Thread.currentThread().getId());
			OutputStream out = new FileOutputStream(part);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// The rename's result is the method's result, so a failed rename reports false even
			// though the image was fetched.
			return part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 一个引擎待下载的图片：在自己的线程里逐张下到缓存目录，下好一张交给 loaded；已在缓存里的不下，取消了的不再下 */
	public static class Downloads {

		public interface Loaded {
			void onImageLoaded(String url);
		}

		private final Set<String> pending = new LinkedHashSet<String>();

		public void request(List urls, final int width, final int height, String threadName, final Loaded loaded) {
			final List<String> todo = new ArrayList<String>();
			synchronized (pending) {
				for (Object u : urls) {
					String url = (String) u;
					// A URL is queued only if it is non-empty, not already a cached file, and not
					// already pending. When pending.add returns false the URL is skipped, which
					// drops duplicates both within this list and across earlier calls still
					// waiting.
					if (url != null && url.length() > 0 && !fileOf(url).exists() && pending.add(url)) {
						todo.add(url);
					}
				}
			}
			if (todo.isEmpty()) {
				return;
			}
			// Each call with new work starts its own thread, so separate calls can download at the
			// same time; loaded is called on that thread.
			new Thread(threadName) {
				@Override
				public void run() {
					for (String url : todo) {
						synchronized (pending) {
							if (!pending.remove(url)) {
								continue; // 已取消
							}
						}
						if (download(url, width, height)) {
							loaded.onImageLoaded(url);
						}
					}
				}
			}.start();
		}

		/** 这些图片还没开始下载的不下了 */
		public void cancel(Collection urls) {
			synchronized (pending) {
				pending.removeAll(urls);
			}
		}

		public void clear() {
			synchronized (pending) {
				pending.clear();
			}
		}
	}
}
