package com.uu.uunavi.uicell.sns.actor;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;

import java.io.File;

/**
 * Moment picture viewer pages: each page shows the picture's thumbnail until its large picture
 * is on this device (downloaded into the SNS picture cache when missing), then the large picture. A
 * page whose large picture is shown is marked in the viewer's pageLoaded, so it can be zoomed; a tap
 * on a page goes to the viewer (its PhotoPagerListener).
 */
class PhotoPagerAdapter extends PagerAdapter {

	private final SnsSourcePictureLook activity;

	private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	private boolean released;

	PhotoPagerAdapter(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pictures == null ? 0 : activity.pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final SNSPictureContextEntity picture = (SNSPictureContextEntity) activity.pictures.get(position);
		final SnsPhotoViewPagerItem item = new SnsPhotoViewPagerItem(activity, null, picture.getThumb(),
				picture.getPicture(), picture.getSource());
		item.setTag(position + "");
		item.pagerListener = activity;
		container.addView(item);
		Bitmap big = getBitmap(position + "", picture);
		if (big != null) {
			item.setBigImageViewBitmap(big);
			return item;
		}
		if (picture.getLocalThumb() != null) {
			item.setSmallImageViewBitmap(BitmapUtil.decodeFile(picture.getLocalThumb(),
					activity.screenWidth, activity.screenHeight));
		}
		final String url = picture.getPicture();
		if (url != null && url.length() > 0) {
			item.showLoading();
			new Thread("sns-picture") {
				@Override
				public void run() {
					// in the SNS picture cache, where the picture's setLocalPicture keeps its files
					final File file = new File(SnsManager.getInstance().getPictureCachePath(), ImageLoader.fileOf(url).getName());
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						if (!HttpExecutor.download(url, file)) {
							return;
						}
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (released) {
								return;
							}
							picture.setLocalPicture(file.getAbsolutePath());
							Bitmap bitmap = getBitmap(position + "", picture);
							if (bitmap != null) {
								item.setBigImageViewBitmap(bitmap);
								if (position == activity.currentIndex) {
									activity.showPage(position);
								}
							}
						}
					});
				}
			}.start();
		}
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The large picture of the page whose tag is given: read once from the picture's local file,
	 * sized to the screen; null while it is not on this device.
	 */
	Bitmap getBitmap(String tag, SNSPictureContextEntity picture) {
		int index = Integer.parseInt(tag);
		Bitmap bitmap = bitmaps.get(index);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		if (picture == null || picture.getLocalPicture() == null || !new File(picture.getLocalPicture()).isFile()) {
			return null;
		}
		bitmap = BitmapUtil.decodeFile(picture.getLocalPicture(), activity.screenWidth, activity.screenHeight);
		if (bitmap != null) {
			bitmaps.put(index, bitmap);
			activity.pageLoaded.put(index, Boolean.TRUE);
		}
		return bitmap;
	}

	/** Recycles the pictures read so far. */
	void release() {
		released = true;
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.valueAt(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
