package com.uu.uunavi.uicell.aroundThing.mood.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.aroundthing.mood.MoodFileListener;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.im.manager.IMManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Head photos and pictures of the mood screens: read from a local file (the user's own small copy
 * or the mood file cache), kept per file so that one shown again is not decoded twice; one not yet
 * cached is downloaded (once, and not while paused) and handed to the caller's callback.
 */
public class MoodImageLoader {

	/** 下载好并读出的图片交给调用方（在下载的线程里调用）；path 为图片的地址 */
	public interface ImageCallback {
		void onImageLoaded(String path, Bitmap bitmap);
	}

	private final Map cache = new HashMap();
	private final Set downloading = new HashSet();
	private boolean paused;

	/** 滚动时暂停下载（只读已有的文件） */
	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * A head photo: the local small copy when there is one, else the cached download of url; when
	 * neither is there, null now and the callback once the download has been read.
	 */
	public Bitmap loadAvatar(final ImageCallback callback, Context context, final String url, int style,
			int width, ImageView view, int position, String localPath, String uucode, boolean flag) {
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			return read(localPath);
		}
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		MoodAudioCache files = IMManager.getInstance().getMoodFileCache();
		if (files.isFileCached(url)) {
			return read(files.getCachedFilePath(url));
		}
		synchronized (this) {
			if (paused || !downloading.add(url)) {
				return null;
			}
		}
		MoodManager.getInstance().downloadFile(new MoodFileListener() {
			@Override
			public void onFileDownloaded(String fileUrl, String path, boolean success) {
				synchronized (MoodImageLoader.this) {
					downloading.remove(url);
				}
				Bitmap bitmap = success ? read(path) : null;
				if (bitmap != null && callback != null) {
					callback.onImageLoaded(url, bitmap);
				}
			}
		}, url);
		return null;
	}

	/** 一张本地图片（整张，最长边不超过 BitmapUtil.MAX_SIDE）；key 为缓存它用的名字 */
	public Bitmap loadPicture(Context context, String path, int style, String key) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		return read(path);
	}

	private synchronized Bitmap read(String path) {
		Bitmap bitmap = (Bitmap) cache.get(path);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		bitmap = BitmapUtil.decodeFile(path);
		if (bitmap != null) {
			cache.put(path, bitmap);
		}
		return bitmap;
	}

	/** 放掉读过的图片 */
	public synchronized void clear() {
		cache.clear();
	}
}
