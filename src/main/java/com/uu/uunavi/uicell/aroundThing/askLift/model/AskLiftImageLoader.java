package com.uu.uunavi.uicell.aroundThing.askLift.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.http.HttpExecutor;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Head photos and pictures of the ask-life lists and detail: a local file is read at once; a
 * server picture is downloaded once into the app's cache folder on a worker thread, and its
 * listener is told on the main thread when it is there. While paused (the list is flinging) no
 * download starts; the rows bound after resume() ask again.
 */
public class AskLiftImageLoader {

	/**
	 * Told on the main thread when the picture of url has been fetched (obj is its Bitmap), or
	 * could not be; reloadImage is for a caller that asks again for a row.
	 */
	public interface ILoadImageListener {
		void loadSuccess(String url, Object obj);

		default void loadFail(String path) {
		}

		default void reloadImage(String url, int position) {
		}
	}

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);

	private final Map cache = new HashMap();
	private final Set loading = new HashSet();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean paused;

	/**
	 * A local picture (a path, or a taken photo before its upload): read at once, null when it
	 * can't be read. The style is the caller's kind of view, the key its cell in a picture grid.
	 */
	public synchronized Bitmap loadBitmap(Context context, String path, int style, ImageView view) {
		return readFile(style, path);
	}

	public synchronized Bitmap loadBitmap(Context context, String path, int style, int key, ImageView view,
			String localPath) {
		Bitmap bitmap = readFile(style, localPath);
		return bitmap != null ? bitmap : readFile(style, path);
	}

	/** The picture of a local path (a question that is not sent yet). */
	public Bitmap loadPicture(Context context, String path, int style, String key) {
		return loadBitmap(context, path, style, null);
	}

	/**
	 * A server picture: the local copy (localPath, else the one downloaded before) at once;
	 * otherwise null, and the download starts unless paused, telling the listener when done.
	 */
	public synchronized Bitmap loadBitmap(final ILoadImageListener listener, Context context, final String url,
			final int style, int key, ImageView view, int position, String localPath, String uucode,
			boolean single) {
		Bitmap bitmap = readFile(style, localPath);
		if (bitmap != null || TextUtils.isEmpty(url)) {
			return bitmap;
		}
		final File file = cacheFile(context, url);
		if (file.isFile()) {
			return readFile(style, file.getPath());
		}
		if (paused || !url.startsWith("http") || !loading.add(url)) {
			return null;
		}
		WORKERS.execute(new Runnable() {
			public void run() {
				final Bitmap fetched = HttpExecutor.download(url, file) ? readFile(style, file.getPath()) : null;
				synchronized (AskLiftImageLoader.this) {
					loading.remove(url);
				}
				if (listener != null) {
					handler.post(new Runnable() {
						public void run() {
							if (fetched != null) {
								listener.loadSuccess(url, fetched);
							} else {
								listener.loadFail(url);
							}
						}
					});
				}
			}
		});
		return null;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** Forgets every picture read so far; the views drop theirs with their screen. */
	public synchronized void clear() {
		cache.clear();
	}

	private static File cacheFile(Context context, String url) {
		return new File(new File(context.getCacheDir(), "asklife"), Integer.toHexString(url.hashCode()) + "_"
				+ url.length());
	}

	private synchronized Bitmap readFile(int style, String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		String cacheKey = style + ":" + path;
		SoftReference ref = (SoftReference) cache.get(cacheKey);
		Bitmap bitmap = ref != null ? (Bitmap) ref.get() : null;
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapUtil.decodeSampled(path, BitmapUtil.MAX_SIDE);
			if (bitmap != null) {
				cache.put(cacheKey, new SoftReference(bitmap));
			}
		}
		return bitmap;
	}
}
