/*
 * Accepts only an AccountInfo result and ignores anything else. On the UI thread it copies each
 * text field into both the live value and the Original value on the profile page, so the page
 * starts with no pending edits. Nulls become empty strings, the album goes into a new list, and a
 * local avatar, if there is one, is decoded and rounded. The page then redraws in order: views,
 * list items, adapter.
 */
package com.uu.uunavi.uicell.user;

import android.graphics.Bitmap;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.uunavi.callback.UiCallback;

import java.util.ArrayList;

/**
 * 个人资料页拿到账号资料后（UI线程）：各项与它们的原值都取资料里的，相册与头像换成资料里的，再重画
 */
class DetailInfoCallback implements UiCallback {

	private final CellUserDetailInfo activity;

	DetailInfoCallback(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (!(result instanceof AccountInfo)) {
			return;
		}
		final AccountInfo info = (AccountInfo) result;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A page that is already closing is left alone.
				if (activity.isFinishing()) {
					return;
				}
				activity.cacheInfo = info;
				// Live and Original get the same value, so a later comparison sees only edits made
				// after this load.
				activity.nickname = activity.nickNameOriginal = text(info.getNickname());
				activity.signature = activity.signatureOriginal = text(info.getSignature());
				activity.hometown = activity.hometownOriginal = text(info.getHometown());
				activity.areaCode = activity.areaCodeOriginal = text(info.getAreaCode());
				activity.addressLast = activity.addressLastOriginal = text(info.getAddressLast());
				activity.info = activity.infoOriginal = text(info.getInfo());
				activity.intieres = activity.intieresOriginal = text(info.getInterest());
				activity.company = activity.companyOriginal = text(info.getCompany());
				activity.education = activity.educationOriginal = text(info.getEducation());
				activity.encourage = activity.encourageOriginal = text(info.getEncourage());
				activity.gender = info.getGender();
				// A new ArrayList, so adding or removing pictures on the page does not change the
				// AccountInfo's list; a null album becomes an empty list.
				activity.albumPictures = info.getAlbumPictures() == null ? new ArrayList<PersonAlbumPicture>()
						: new ArrayList<PersonAlbumPicture>(info.getAlbumPictures());
				// If there is no local avatar path, or the file fails to decode, the current image
				// stays.
				String avatar = info.getLocalGravatar();
				if (avatar != null && avatar.length() > 0) {
					Bitmap loaded = BitmapUtil.decodeSampled(avatar, 80);
					if (loaded != null) {
						activity.photoImage = BitmapUtil.makeRounded(loaded, 3);
						activity.avatarImageView.setImageBitmap(activity.photoImage);
					}
				}
				// The list items and adapter are rebuilt after refreshViews, from the values just
				// set.
				activity.refreshViews();
				activity.buildListItems();
				activity.bindAdapter();
			}
		});
	}

	/**
	 * Maps null to "", so none of the fields above holds null.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
