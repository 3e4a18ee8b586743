package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.aroundthing.asklife.AskLifeImageListener;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifePhotoViewPagerItem;

/**
 * Pages of the ask-life picture viewer, one picture a page (tagged with its index): the full
 * picture when it is here (the sender's own file, or downloaded before); otherwise the thumbnail
 * while the full picture downloads, which then takes its place and can be zoomed. The full picture
 * is downloaded even when the sender's file shows (the page saves it from the download).
 */
final class PictureAdapter extends PagerAdapter {

	private final CellAskLifeSourcePictureLook page;
	private final SparseArray bitmaps = new SparseArray();

	PictureAdapter(CellAskLifeSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.pictures == null ? 0 : page.pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		AskLifePictureContextEntity entity = (AskLifePictureContextEntity) page.pictures.get(position);
		Bitmap big = getPictureForPosition("" + position, entity);
		final AskLifePhotoViewPagerItem item = new AskLifePhotoViewPagerItem(page, big, entity.getSource(),
				entity.getThumb(), entity.getLocalThumb());
		item.setTag("" + position);
		item.setOnClickListener(page.clickListener);
		if (big == null) {
			item.setSmallImageViewBitmap(BitmapUtil.decodeSampled(entity.getLocalThumb(), page.screenWidth));
		}
		if (entity.getSource() != null && !page.pictureService.hasLocalImage(entity.getSource())) {
			AskLifeManager.getInstance().downloadImage(new AskLifeImageListener() {
				public void onImageDownloaded(String url, final String localPath) {
					if (localPath == null) {
						return;
					}
					page.runOnUiThread(new Runnable() {
						public void run() {
							Bitmap bitmap = read(position, localPath);
							if (bitmap == null) {
								return;
							}
							item.setBigImageViewBitmap(bitmap);
							if (position == page.currentIndex) {
								page.setCurrentPage(position);
							}
						}
					});
				}
			}, entity.getSource());
		}
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** The full picture of the page at key, when it is on the phone; null otherwise. */
	Bitmap getPictureForPosition(String key, AskLifePictureContextEntity entity) {
		if (entity == null) {
			return null;
		}
		int position = Integer.parseInt(key);
		String path = entity.getLocalPicture();
		if (path == null || !new java.io.File(path).isFile()) {
			path = page.pictureService.getLocalImagePath(entity.getSource());
		}
		return path == null ? null : read(position, path);
	}

	private Bitmap read(int position, String path) {
		Bitmap bitmap = (Bitmap) bitmaps.get(position);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapUtil.decodeSampled(path, Math.max(page.screenWidth, page.screenHeight));
			if (bitmap != null) {
				bitmaps.put(position, bitmap);
			}
		}
		page.loadedFlags.put(position, Boolean.valueOf(bitmap != null));
		return bitmap;
	}

	/** The viewer closes or turns: the pictures read are let go. */
	void release() {
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = (Bitmap) bitmaps.valueAt(i);
			if (bitmap != null && !bitmap.isRecycled() && bitmap != page.bigImageBitmap) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
