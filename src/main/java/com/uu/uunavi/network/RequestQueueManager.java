/*
 * Lazily creates one process-wide manager that owns a started Volley RequestQueue and an
 * ImageLoader on top of it. The queue uses a disk cache in the app cache directory and a HurlStack
 * network; the image loader adds an in-memory bitmap cache sized by BitmapLruCache.calcCacheSize.
 * Callers add or cancel requests through the manager, which prints and swallows any exception.
 */
package com.uu.uunavi.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.uu.uunavi.app.BitmapLruCache;
import com.uu.uunavi.base.BaseApplication;

import java.io.File;

public class RequestQueueManager {
	private static RequestQueueManager instance = null;
	private RequestQueue requestQueue = null;
	private ImageLoader imageLoader = null;
	private RequestQueueManager() {
		File cacheDir = BaseApplication.appContext.getCacheDir();
		// 5*1024*1024 is 5,242,880 bytes.
		DiskBasedCache cache = new DiskBasedCache(cacheDir, 5*1024*1024);
		HurlStack stack = new HurlStack();

		BasicNetwork network = new BasicNetwork(stack);
		requestQueue = new RequestQueue(cache, network);
		requestQueue = getRequestQueue();
		requestQueue.start();
		imageLoader = new ImageLoader(requestQueue,
				new BitmapLruCache(BitmapLruCache.calcCacheSize(BaseApplication.appContext)));
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the constructor needs
	 * BaseApplication.appContext set beforehand.
	 */
	public static synchronized RequestQueueManager getInstance() {
		if (instance == null) {
			instance = new RequestQueueManager();
		}
		
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(BaseApplication.appContext);
		}

		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
        try {
            getRequestQueue().add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every queued or running request whose tag matches.
     */
    public void cancelAll(Object tag) {
        try {
            getRequestQueue().cancelAll(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
}
