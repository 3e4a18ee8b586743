package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.aroundthing.mood.MoodFileListener;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodPhotoViewPagerItem;

import java.io.File;

/**
 * The pages of the mood picture viewer, one MoodPhotoViewPagerItem a picture, tagged with its
 * position ("3"). A page shows the picture from the phone (the sender's own copy, or the
 * downloaded one); until the big picture is downloaded it shows the thumbnail with a spinner. The
 * big picture is downloaded into the cache even when the sender's copy shows (the page saves it from there).
 */
final class MoodPicturePagerAdapter extends PagerAdapter {

	private final CellMoodSourcePictureLook page;
	private final MoodAudioCache files = IMManager.getInstance().getMoodFileCache();

	MoodPicturePagerAdapter(CellMoodSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.pictureList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		MoodPictureContextEntity picture = (MoodPictureContextEntity) page.pictureList.get(position);
		Bitmap bitmap = getPageBitmap("" + position, picture);
		final MoodPhotoViewPagerItem item = new MoodPhotoViewPagerItem(page, bitmap, picture.getPicture(),
				picture.getThumb(), picture.getThumb());
		item.setTag("" + position);
		if (bitmap == null) {
			if (files.isFileCached(picture.getThumb())) {
				item.setSmallImageViewBitmap(BitmapUtil.decodeFile(files.getCachedFilePath(picture.getThumb())));
			} else {
				item.showLoading();
			}
		}
		if (!files.isFileCached(picture.getPicture())) {
			MoodManager.getInstance().downloadFile(new MoodFileListener() {
				@Override
				public void onFileDownloaded(String url, final String path, boolean success) {
					if (!success) {
						return;
					}
					page.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (page.isFinishing() || page.pagerAdapter != MoodPicturePagerAdapter.this) {
								return;
							}
							item.setBigImageViewBitmap(read("" + position, path));
							if (position == page.currentIndex) {
								page.loadPage(position);
							}
						}
					});
				}
			}, picture.getPicture());
		}
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * A page's big picture (key is its position): read once from the sender's own copy or the
	 * downloaded file and marked loaded; null while there is neither.
	 */
	Bitmap getPageBitmap(String key, MoodPictureContextEntity picture) {
		if (picture == null) {
			return null;
		}
		String path = picture.getLocalPicture();
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			path = picture.getLocalSource();
		}
		if ((TextUtils.isEmpty(path) || !new File(path).exists()) && files.isFileCached(picture.getPicture())) {
			path = files.getCachedFilePath(picture.getPicture());
		}
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		return read(key, path);
	}

	private Bitmap read(String key, String path) {
		int index = Integer.parseInt(key);
		Bitmap bitmap = (Bitmap) bitmaps.get(index);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		bitmap = BitmapUtil.decodeFile(path);
		if (bitmap != null) {
			bitmaps.put(index, bitmap);
			page.pageLoaded.put(index, Boolean.TRUE);
		}
		return bitmap;
	}

	private final android.util.SparseArray bitmaps = new android.util.SparseArray();

	/** 放掉读过的图片 */
	void release() {
		bitmaps.clear();
		page.pageLoaded.clear();
	}
}
