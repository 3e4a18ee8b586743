/*
 * Finds an image for a chat row in this order: the in-memory map keyed by path, a local file at
 * the path, an earlier downloaded cache file, and then a background download. The first three
 * return the bitmap at once. A download returns null now and later passes the decoded bitmap to
 * the callback through the main-thread handler. Each decoded bitmap is stored under the original
 * path, not the file it came from, and release() recycles every stored bitmap and empties the map.
 */
package com.uu.uunavi.uicell.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.im.ImChatManager;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天列表的图（头像、图片）：先找内存里的，再读本地文件；是网址且允许下载时在后台下到缓存目录，
 * 取到后在界面线程交给 callback，这次返回null
 */
public class ImageLoader {

	/**
	 * Download threads write to this map while the UI thread reads it, so every access
	 * synchronizes on it.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader() {
	}

	public ImageLoader(Context context) {
	}

	/**
	 * @param path     本地文件或网址
	 * @param type     图的种类（1 头像），大图限在 ChatUtils.MAX_IMAGE_SIZE 内
	 * @param tag      留给调用的，不用
	 * @param download 不是本地文件时是否去下载
	 * @param owner    图的主人（UU号或本地路径），只用来起缓存文件名
	 */
	public Bitmap loadImage(final String path, final ImageView view, final int position, int type, Object tag,
			final ImageLoadCallback callback, boolean download, String owner) {
		if (path == null || path.length() == 0) {
			return null;
		}
		synchronized (cache) {
			Bitmap bitmap = cache.get(path);
			// A bitmap that has been recycled counts as missing, so it is decoded again instead of
			// being returned.
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		if (new File(path).exists()) {
			return decode(path, path);
		}
		if (!download || !path.startsWith("http")) {
			return null;
		}
		// The cache file name is the hex form of the URL's hashCode, so two URLs with the same
		// hash share one file.
		final File file = new File(ImChatManager.getInstance().getCacheDirectory(GlobalApplication.localUserId),
				Integer.toHexString(path.hashCode()) + ".img");
		if (file.exists()) {
			return decode(path, file.getPath());
		}
		new Thread("im-image") {
			@Override
			public void run() {
				// If the download fails the thread just ends, and the callback is not called for
				// this request.
				if (!HttpExecutor.download(path, file)) {
					return;
				}
				final Bitmap bitmap = decode(path, file.getPath());
				if (bitmap != null && callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(bitmap, view, position);
						}
					});
				}
			}
		}.start();
		return null;
	}

	/** 同 loadImage */
	public Bitmap load(String path, ImageView view, int position, int type, Object tag, ImageLoadCallback callback,
			boolean download, String owner) {
		return loadImage(path, view, position, type, tag, callback, download, owner);
	}

	private Bitmap decode(String key, String file) {
		Bitmap bitmap = BitmapUtil.decodeSampled(file, ChatUtils.MAX_IMAGE_SIZE);
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/** 放掉内存里的图 */
	public void release() {
		synchronized (cache) {
			for (Bitmap bitmap : cache.values()) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			cache.clear();
		}
	}
}
