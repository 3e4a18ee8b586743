/*
 * Builds what the location-share view shows for a uucode from the contact manager's user record.
 * It falls back to a default name or the default small avatar when there is no record or no image.
 * Avatar markers are scaled to one of two sizes and kept in ShareMarkerCache.
 */
package com.uu.uunavi.uicell.im;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.share.ShareMarkerCache;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 位置共享里的人：名字、头像、地图上的头像标注、定位精度的说法、是否不能共享（在黑名单里）
 */
class AvatarProvider {

	private final CellIMConversation activity;

	AvatarProvider(CellIMConversation activity) {
		this.activity = activity;
	}

	/**
	 * An unknown uucode gets the default show name built from the code itself.
	 */
	String getName(long uucode) {
		User user = ImContactManager.getInstance().getUser(String.valueOf(uucode));
		return user != null ? user.getShowName() : ObjectUtils.getDefaultShowName(String.valueOf(uucode));
	}

	/** 本地的小头像，没有时为默认头像 */
	Bitmap getAvatar(long uucode) {
		User user = ImContactManager.getInstance().getUser(String.valueOf(uucode));
		Bitmap bitmap = null;
		// A null or empty local path is skipped. If decoding fails, the default resource is used
		// instead.
		if (user != null && user.getLocalSmallGravatar() != null && user.getLocalSmallGravatar().length() > 0) {
			bitmap = BitmapFactory.decodeFile(user.getLocalSmallGravatar());
		}
		return bitmap != null ? bitmap : BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar_small);
	}

	/** 头像做成的地图标注：跟随中的人的大一些 */
	BitmapDrawable createMarker(Bitmap icon, boolean highlighted) {
		// Highlighted markers are 48 dp and others 36 dp, converted to pixels for this screen. The
		// bitmap is square.
		int size = DensityUtil.dip2px(activity, highlighted ? 48.0f : 36.0f);
		// A null or recycled icon is replaced by the default avatar, so createScaledBitmap never
		// gets a recycled bitmap.
		Bitmap source = icon != null && !icon.isRecycled() ? icon
				: BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar_small);
		return new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(source, size, size, true));
	}

	/** 一个人的头像标注，做过的记在 ShareMarkerCache 里 */
	BitmapDrawable createUserMarker(Long uucode, boolean highlighted) {
		// The key combines uucode and size, for example 12345:1 for a highlighted marker. A stored
		// entry is reused, and this class never removes one.
		String key = uucode + (highlighted ? ":1" : ":0");
		BitmapDrawable marker = (BitmapDrawable) ShareMarkerCache.entries.get(key);
		if (marker == null) {
			marker = createMarker(getAvatar(uucode), highlighted);
			ShareMarkerCache.entries.put(key, marker);
		}
		return marker;
	}

	/** 定位精度（米）的说法 */
	String describeAccuracy(int meters) {
		// Only 1 to 100 metres counts as precise. For example, 100 is precise, while 101, 0 or a
		// negative value is coarse.
		if (meters > 0 && meters <= 100) {
			return "精确定位";
		}
		return "粗略定位";
	}

	/** 对方在黑名单里时不能共享位置 */
	boolean isShareBlocked(String uucode) {
		// A user who is not in the contact manager is not treated as blocked.
		User user = ImContactManager.getInstance().getUser(uucode);
		return user != null && user.getBlacklistRole() != null;
	}
}
