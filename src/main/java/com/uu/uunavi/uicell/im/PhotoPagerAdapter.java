package com.uu.uunavi.uicell.im;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.actor.IMMainPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天看大图的翻页：每页一张图片消息的大图（没有大图时用小图），按页码存着读出的图；
 * 每页以页码为 tag，点图关掉看图
 */
class PhotoPagerAdapter extends PagerAdapter {

	private final CellIMChatPhotoLook activity;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	PhotoPagerAdapter(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages == null ? 0 : activity.messages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IMMainPhotoViewPagerItem item = new IMMainPhotoViewPagerItem(activity);
		item.setTag("" + position);
		ChatMessage msg = (ChatMessage) activity.messages.get(position);
		Bitmap bitmap = getBigBitmap("" + position, msg);
		activity.loadedFlags.put(position, Boolean.valueOf(bitmap != null));
		item.setBigImageViewBitmap(bitmap);
		item.setOnClickListener(new FinishActivityClickListener(activity));
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 这一页的图：先找读过的，再读本地大图，没有大图时读小图；都没有时为null */
	synchronized Bitmap getBigBitmap(String key, ChatMessage msg) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		if (msg == null || !(msg.getContent() instanceof Picture)) {
			return null;
		}
		Picture picture = (Picture) msg.getContent();
		String path = picture.getLocalBigPicturePath();
		if (path == null || path.length() == 0) {
			path = picture.getLocalSmallPicturePath();
		}
		if (path == null || path.length() == 0) {
			return null;
		}
		bitmap = BitmapUtil.decodeSampled(path, ChatUtils.MAX_IMAGE_SIZE);
		if (bitmap != null) {
			bitmaps.put(key, bitmap);
		}
		return bitmap;
	}

	/** 放掉读出的图 */
	synchronized void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
