package com.uu.uunavi.uicell.user;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.uunavi.uicell.user.actor.CellUserPhotoViewPagerItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The pages of the user's album viewer, one CellUserPhotoViewPagerItem a picture, tagged with its
 * position ("3"); each picture is read from its local big copy (or the original) once and kept
 * until release.
 */
class PhotoPagerAdapter extends PagerAdapter {

	private final CellUserDetailPhotoLook page;
	private final Map bitmaps = new HashMap();

	PhotoPagerAdapter(CellUserDetailPhotoLook page) {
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
	public Object instantiateItem(ViewGroup container, int position) {
		CellUserPhotoViewPagerItem item = new CellUserPhotoViewPagerItem(page);
		item.setTag("" + position);
		item.showLoading();
		Bitmap bitmap = getViewPagerItemBitmap("" + position, (PersonAlbumPicture) page.pictures.get(position));
		item.setBigImageViewBitmap(bitmap);
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * The picture of one page (key is its position), read once from the local big copy or the
	 * original file; null when it has neither. A picture that could be read is marked loaded for
	 * zooming.
	 */
	Bitmap getViewPagerItemBitmap(String key, PersonAlbumPicture picture) {
		Bitmap bitmap = (Bitmap) bitmaps.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		if (picture == null) {
			return null;
		}
		String path = picture.getLocalBig();
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			path = picture.getLocalSource();
		}
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		bitmap = BitmapUtil.decodeFile(path);
		if (bitmap != null) {
			bitmaps.put(key, bitmap);
			page.loadedFlags.put(Integer.parseInt(key), Boolean.TRUE);
		}
		return bitmap;
	}

	/** 放掉读过的图片 */
	void release() {
		bitmaps.clear();
		page.loadedFlags.clear();
	}
}
