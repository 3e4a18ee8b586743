package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.media.picture.PictureSize;
import com.uu.engine.user.sns.service.SnsDownloadManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Avatars and moment pictures of the SNS lists. A picture whose file is on this device is read at
 * once (sampled to the size asked for) and kept for the next row; one that is only on the server
 * is downloaded into the SNS cache folders, then handed to the caller's ImageLoadCallback with
 * the tag its view carries (position + path).
 */
public class PictureLoader {

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public PictureLoader(Context context) {
		this.context = context;
	}

	/**
	 * An avatar from its local file; when the file is missing and the user has one on the server
	 * (serverGravatar), it is downloaded to that file and handed to callback. type is the kind of
	 * view (1 a moment's owner, 4 a commenter, 5 others).
	 */
	public Bitmap loadAvatar(String path, ImageView view, int position, int type, int size,
			ImageLoadCallback callback, String uucode, String serverGravatar) {
		Bitmap bitmap = read(path, size);
		if (bitmap == null && path != null && serverGravatar != null && serverGravatar.length() > 0) {
			fetch(serverGravatar, new File(path), view, String.valueOf(position) + path, size, callback, null, null);
		}
		return bitmap;
	}

	/**
	 * A moment's picture from its local small file (localPath), put into the view; when that is
	 * missing it is downloaded as downloadPicture does. single is true for a moment's only picture.
	 */
	public Bitmap loadPicture(SNSMoment moment, SNSPictureContextEntity entity, String localPath, ImageView view,
			int position, int type, int size, ImageLoadCallback callback, PictureSize pictureSize, boolean single) {
		Bitmap bitmap = read(localPath, size);
		if (bitmap == null) {
			downloadPicture(moment, entity, view, position, type, size, pictureSize, callback, single);
		} else {
			view.setImageBitmap(bitmap);
		}
		return bitmap;
	}

	/**
	 * Downloads the picture's copy of that size (the small one, or the large one for NORMAL) into
	 * the SNS cache, records it on the picture, then hands it to callback; the view is tagged with
	 * position + the file.
	 */
	public void downloadPicture(SNSMoment moment, SNSPictureContextEntity entity, ImageView view, int position,
			int type, int size, PictureSize pictureSize, ImageLoadCallback callback, boolean single) {
		boolean large = pictureSize == PictureSize.NORMAL;
		String url = large ? entity.getPicture() : entity.getThumb();
		if (url == null || url.length() == 0) {
			return;
		}
		File file = new File(large ? SnsManager.getInstance().getPictureCachePath()
				: SnsManager.getInstance().getThumbCachePath(), md5(url));
		String tag = String.valueOf(position) + file.getAbsolutePath();
		view.setTag(tag);
		fetch(url, file, view, tag, size, callback, entity, large ? Boolean.TRUE : Boolean.FALSE);
	}

	private void fetch(String url, final File file, final ImageView view, final String tag, final int size,
			final ImageLoadCallback callback, final SNSPictureContextEntity entity, final Boolean large) {
		SnsDownloadManager.getInstance().download(url, file, new Runnable() {
			@Override
			public void run() {
				if (entity != null) {
					if (large.booleanValue()) {
						entity.setLocalPicture(file.getAbsolutePath());
					} else {
						entity.setLocalThumb(file.getAbsolutePath());
					}
				}
				final Bitmap bitmap = read(file.getAbsolutePath(), size);
				if (bitmap != null && callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(view, tag, bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap read(String path, int size) {
		if (path == null || path.length() == 0) {
			return null;
		}
		String key = path + "@" + size;
		synchronized (cache) {
			Bitmap bitmap = cache.get(key);
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		if (!new File(path).isFile()) {
			return null;
		}
		int side = size > 0 ? size : context.getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = BitmapUtil.decodeFile(path, side, side);
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Frees the pictures read so far. */
	public void release() {
		synchronized (cache) {
			for (Bitmap b : cache.values()) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			cache.clear();
		}
	}
}
