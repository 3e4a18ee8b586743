package com.uu.uunavi.uicell.sns.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.uu.engine.common.util.BitmapUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the small pictures of a picture grid from their files, off the UI thread. A row asks for
 * its picture with its position as tag: a picture already read is returned at once, otherwise the
 * request waits in the queue. startLoad reads the queued pictures whose tag lies in the load range
 * and puts each into the grid's image view that carries the same tag; a file that can't be read
 * is handed to the request's callback with that view.
 */
public class ImageLoader {

	/** Told about a view whose picture could not be read. */
	public interface ImageCallback {
		void onImageLoaded(View view);
	}

	private static final int SIDE = 160;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** Waiting requests by tag (position), the newest request for a tag wins. */
	private final Map<Integer, Request> queue = new LinkedHashMap<Integer, Request>();

	private int rangeStart;

	private int rangeEnd = -1;

	private boolean paused;

	private Thread worker;

	private static class Request {
		final Integer tag;
		final String path;
		final ImageCallback callback;

		Request(Integer tag, String path, ImageCallback callback) {
			this.tag = tag;
			this.path = path;
			this.callback = callback;
		}
	}

	public ImageLoader(Context context) {
		this.context = context;
	}

	/** The picture of path if already read, else null (it is queued under tag). */
	public synchronized Bitmap loadImage(Integer tag, String path, ImageCallback callback) {
		Bitmap bitmap = cache.get(path);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		queue.put(tag, new Request(tag, path, callback));
		return null;
	}

	/** Only queued requests with a tag from start to end (inclusive) are read. */
	public synchronized void setLoadRange(int start, int end) {
		rangeStart = start;
		rangeEnd = end;
	}

	/** Stops reading until the next startLoad (the grid is moving). */
	public synchronized void pause() {
		paused = true;
	}

	/** Reads the queued pictures in the load range on a worker thread. */
	public synchronized void startLoad() {
		paused = false;
		if (worker != null && worker.isAlive()) {
			return;
		}
		worker = new Thread("sns-grid-images") {
			@Override
			public void run() {
				Request request;
				while ((request = next()) != null) {
					final Request r = request;
					final Bitmap bitmap = BitmapUtil.decodeFile(r.path, SIDE, SIDE);
					synchronized (ImageLoader.this) {
						if (bitmap != null) {
							cache.put(r.path, bitmap);
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							deliver(r, bitmap);
						}
					});
				}
			}
		};
		worker.start();
	}

	private synchronized Request next() {
		if (paused) {
			worker = null;
			return null;
		}
		for (Iterator<Request> it = queue.values().iterator(); it.hasNext();) {
			Request r = it.next();
			if (r.tag.intValue() >= rangeStart && r.tag.intValue() <= rangeEnd) {
				it.remove();
				return r;
			}
		}
		worker = null;
		return null;
	}

	private void deliver(Request r, Bitmap bitmap) {
		if (!(context instanceof Activity)) {
			return;
		}
		View view = ((Activity) context).getWindow().getDecorView().findViewWithTag(r.tag);
		if (!(view instanceof ImageView)) {
			return;
		}
		if (bitmap != null) {
			((ImageView) view).setImageBitmap(bitmap);
		} else if (r.callback != null) {
			r.callback.onImageLoaded(view);
		}
	}

	/** Drops the waiting requests (the screen stops or closes). */
	public synchronized void clearQueue() {
		queue.clear();
	}

	/** Drops the waiting requests and frees the pictures read. */
	public synchronized void release() {
		queue.clear();
		paused = true;
		for (Bitmap b : cache.values()) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		cache.clear();
	}
}
