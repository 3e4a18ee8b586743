/*
 * One page of a photo pager that shows a small preview until the full image arrives. The
 * constructor inflates the layout, builds a gesture detector and attaches long-click, click and
 * touch listeners, each given this item. A big bitmap passed to the constructor is shown at once.
 * A small bitmap shows a loading animation and is applied only while no big image has been shown.
 * Once setBigImageViewBitmap has shown the big image, it hides both the preview and the loader.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class AskLifePhotoViewPagerItem extends RelativeLayout {

	Context context;
	GestureDetector gestureDetector;
	public ImageView bigImageView;
	public ImageView smallImageView;
	private ImageView loadingView;
	/**
	 * Kept so the listener classes can reach these values through the item.
	 */
	String bigUrl;
	String smallUrl;
	String localUrl;

	public boolean zoomEnabled = true;
	public boolean smallImageLoaded = false;

	/**
	 * Set once the big image is shown and never cleared, so later small bitmaps are ignored.
	 */
	private boolean bigImageShown;
	PhotoListener pendingListener;

	private OnLongClickListener longClickListener = new PhotoLongClickListener(this);


	public AskLifePhotoViewPagerItem(Context context, Bitmap bigImageBitmap, String bigUrl,
			String smallUrl, String localUrl) {
		super(context);
		this.context = context;
		this.bigUrl = bigUrl;
		this.smallUrl = smallUrl;
		this.localUrl = localUrl;
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.asklife_photo_viewpager_item, this, true);
		gestureDetector = new GestureDetector(new PhotoGestureListener(this));
		bigImageView = (ImageView) view
				.findViewById(R.id.asklife_photo_viewpager_item_big_imageview);
		smallImageView = (ImageView) view
				.findViewById(R.id.asklife_photo_viewpager_item_small_imageview);
		loadingView = (ImageView) view
				.findViewById(R.id.asklife_photo_viewpager_item_loading);
		// With a null bitmap, both image views stay as the layout defines them and no loader is
		// shown.
		if (null != bigImageBitmap) {
			setBigImageViewBitmap(bigImageBitmap);
		}
		bigImageView.setOnLongClickListener(longClickListener);
		smallImageView.setOnClickListener(new PhotoClickListener(this));
		bigImageView.setOnTouchListener(new PhotoTouchListener(this));
	}


	public void showLoading() {
		// The null check keeps these methods harmless if the layout lacks the loading view.
		if (null != loadingView) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setImageResource(2130837752);
			ChatUtils.startLoadingAnimation(loadingView);
		}
	}

	public void hideLoading() {
		if (null != loadingView) {
			loadingView.setVisibility(View.GONE);
			// Stops the animation started in showLoading as well as hiding the view.
			loadingView.clearAnimation();
		}
	}
	
	public void setBigImageViewBitmap(Bitmap bitmap) {
		// A null bitmap is ignored, and the preview and loader stay as they were.
		if (null != bitmap) {
			hideLoading();
			bigImageShown = true;
			bigImageView.setImageBitmap(bitmap);
			bigImageView.setVisibility(View.VISIBLE);
			smallImageView.setVisibility(View.GONE);
		}
	}

	public void setSmallImageViewBitmap(Bitmap bitmap) {
		// Ignored when the bitmap is null or the big image is already up, so a late preview never
		// covers it.
		if (null != bitmap && !bigImageShown) {
			// the small preview stays up while the big image is still loading
			showLoading();
			smallImageView.setImageBitmap(bitmap);
			bigImageView.setVisibility(View.GONE);
			smallImageView.setVisibility(View.VISIBLE);
		}
	}
}
