/*
 * Supplies one pager page per chat message, caching bitmaps by position string. instantiateItem
 * asks getBigBitmap for a picture, which tries the cache, then a local file, then loader. When
 * loader finishes later, onImageLoaded fills the cache and updates the page whose tag matches.
 * loadedFlags on the activity records, per position, whether a picture is available. release
 * recycles the cached bitmaps and releases the loader.
 */
package com.uu.uunavi.uicell.im;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.actor.IMMainPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天看大图的翻页：每页一张图片消息的大图（没有大图时用小图，本机都没有时按大图的地址下载），按页码存着读出的图；
 * 每页以页码为 tag，点图关掉看图（长按不关）
 */
class PhotoPagerAdapter extends PagerAdapter implements ImageLoadCallback {

	private final CellIMChatPhotoLook activity;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private final ImageLoader loader = new ImageLoader();

	PhotoPagerAdapter(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null message list yields zero pages.
		return activity.messages == null ? 0 : activity.messages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is returned as its own key object, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IMMainPhotoViewPagerItem item = new IMMainPhotoViewPagerItem(activity);
		// The tag is the position as a string. onImageLoaded uses it with findViewWithTag to find
		// this page again.
		item.setTag("" + position);
		ChatMessage msg = (ChatMessage) activity.messages.get(position);
		Bitmap bitmap = getBigBitmap("" + position, msg);
		// False means the picture is missing or still downloading. onImageLoaded sets it to true
		// when the download arrives.
		activity.loadedFlags.put(position, Boolean.valueOf(bitmap != null));
		item.setBigImageViewBitmap(bitmap);
		item.setOnClickListener(new FinishActivityClickListener(activity));
		item.setOnLongClickListener(v -> true); // 长按时看图页的手势存图，抬手不算点图，看图不关
		// Passes a new event from MotionEvent.obtain to the activity, and returns the activity's
		// result as this page's consume decision.
		item.setOnTouchListener((v, event) -> activity.onTouchEvent(MotionEvent.obtain(event))); // 拖动、缩放、长按交给看图页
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
		// A recycled bitmap cannot be drawn, so it is treated as absent and the picture is loaded
		// again.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		if (msg == null || !(msg.getContent() instanceof Picture)) {
			return null;
		}
		Picture picture = (Picture) msg.getContent();
		String path = picture.getLocalBigPicturePath();
		// An empty big path counts as missing, the same as null, and the small picture is tried
		// instead.
		if (path == null || path.length() == 0) {
			path = picture.getLocalSmallPicturePath();
		}
		bitmap = path == null || path.length() == 0 ? null : BitmapUtil.decodeSampled(path, ChatUtils.MAX_IMAGE_SIZE);
		// The key must be a decimal position, because the loader call parses it back to an int to
		// report which page finished.
		if (bitmap == null) {
			// 本机没有这张图（收到的；发出的只传了原图）：按大图的地址读，在后台下载的下好后放进这一页
			bitmap = loader.loadImage(picture.getServerBigPictureUrl(), null, Integer.parseInt(key), 0, null, this, true, null);
		}
		// Only non-null results are cached, so a picture that is still missing is looked up again
		// on the next call.
		if (bitmap != null) {
			bitmaps.put(key, bitmap);
		}
		return bitmap;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView view, int position) {
		if (activity.pagerAdapter != this) {
			return; // 看图页已关掉或换了翻页
		}
		// Locks the adapter, as getBigBitmap and release do, so the map is not changed while they
		// work on it.
		synchronized (this) {
			bitmaps.put("" + position, bitmap);
		}
		activity.loadedFlags.put(position, Boolean.TRUE);
		// The pager may have destroyed this page already. In that case only the cache is updated,
		// and instantiateItem picks the bitmap up when the page is rebuilt.
		IMMainPhotoViewPagerItem item = (IMMainPhotoViewPagerItem) activity.viewPager.findViewWithTag("" + position);
		if (item != null) {
			item.setBigImageViewBitmap(bitmap);
		}
		if (position == activity.currentIndex) {
			activity.showPage(position); // 当前页的图的大小（缩放用）
		}
	}

	/** 放掉读出的图 */
	synchronized void release() {
		// Recycles each live bitmap, then empties the map and releases the loader.
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
		loader.release();
	}
}
