/*
 * Row image loader that gates ImageLoader: requests are dropped while paused or when the row lies
 * outside the range from setLoadRange. A load that passes tags the view with its row position, and
 * the background callback fills the view only if the tag still matches, so a recycled row does not
 * show another row's picture. recycleBitmaps and clearCache both only call release.
 */
package com.uu.uunavi.uicell.im.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.uunavi.uicell.im.util.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ImageLoader;

/**
 * 名片行用的图片读取：同 ImageLoader（取不到时在后台下载，取到后回调）。
 * 附近的人的列表另用它的读取范围：滑动时停下，停下后只读可见的几行（setLoadRange）
 */
public class AsyncImageLoader extends ImageLoader {

	private int firstPosition = 0;

	/**
	 * With the default range of 0 to Integer.MAX_VALUE and no setLoadRange call, every
	 * non-negative position loads.
	 */
	private int lastPosition = Integer.MAX_VALUE;

	private volatile boolean paused;

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(Context context) {
		super(context);
	}

	/** 只读第 first 至 last 行（含）的图 */
	public synchronized void setLoadRange(int first, int last) {
		firstPosition = first;
		lastPosition = last;
	}

	/** 列表在滑动：先不读 */
	public void pauseLoading() {
		paused = true;
	}

	/** 列表停下：再读（行重画时再来要） */
	public void resumeLoading() {
		paused = false;
	}

	/** 放掉读出的图 */
	public void recycleBitmaps() {
		release();
	}

	/** 清掉缓存的图 */
	public void clearCache() {
		release();
	}

	/**
	 * 列表行的图：在读取范围内且没有停下时读出（不在本地的在后台下载），放进 view；
	 * 后台取到的图在 view 还是这一行时放进去
	 * @param url   本地文件或网址
	 * @param name  图的名字（不用）
	 * @param owner 图的主人（UU号），用来起缓存文件名
	 */
	public Bitmap loadImage(Context context, String url, String name, int type, ImageView view, String owner,
			int position) {
		synchronized (this) {
			if (paused || position < firstPosition || position > lastPosition) {
				return null;
			}
		}
		// e.g. a view reused from row 3 for row 12 is tagged 12, so a late result for row 3 fails
		// the tag check and is dropped.
		view.setTag(Integer.valueOf(position));
		Bitmap bitmap = loadImage(url, view, position, type, null, new ImageLoadCallback() {
			@Override
			public void onImageLoaded(Bitmap loaded, ImageView target, int at) {
				if (Integer.valueOf(at).equals(target.getTag())) {
					target.setImageBitmap(loaded);
				}
			}
		}, true, owner);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
		return bitmap;
	}
}
