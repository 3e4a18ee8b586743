package com.uu.uunavi.uicell.user.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * One page of the user's album viewer: the picture, with a spinner while it is being read. The
 * page keeps whether its picture is loading and whether it is zoomed.
 */
public class CellUserPhotoViewPagerItem extends RelativeLayout {

	public boolean isLoading;
	public boolean isZoomed;

	private final ImageView bigImageView;
	private final ImageView loadingView;

	public CellUserPhotoViewPagerItem(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.mood_photo_view_pager_item, this, true);
		bigImageView = (ImageView) view.findViewById(R.id.bigImageView);
		view.findViewById(R.id.smallImageView).setVisibility(GONE);
		loadingView = (ImageView) view.findViewById(R.id.polling);
	}

	/** 读图时转圈 */
	public void showLoading() {
		isLoading = true;
		loadingView.setVisibility(VISIBLE);
		loadingView.setImageResource(R.drawable.common_refreshing_icon);
		ChatUtils.startLoadingAnimation(loadingView);
	}

	/** 显示图片（为null时不变），不再转圈 */
	public void setBigImageViewBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		isLoading = false;
		loadingView.clearAnimation();
		loadingView.setVisibility(GONE);
		bigImageView.setImageBitmap(bitmap);
	}
}
