/*
 * Shows one photo page with two image layers, a full image view and a thumbnail view, plus a
 * spinning loading indicator. Whichever bitmap arrives decides which layer is visible. Once a full
 * image has been shown, the bigImageShown latch makes any later thumbnail be ignored, so a slow
 * thumbnail cannot cover the full image. The constructor wires long-click, touch and gesture
 * handling to the full image and click handling to the thumbnail, each through a listener holding
 * this item.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class SnsPhotoViewPagerItem extends RelativeLayout
{

	Context context;
	private boolean bigImageShown;
	public ImageView bigImageView;
	public ImageView smallImageView;
	private ImageView loadingView;
	public boolean bigImageEnabled = true;
	public boolean smallImageEnabled = false;
	String originUrl;
	String bigUrl;
	String thumbUrl;
	PhotoPagerListener pagerListener;
	GestureDetector gestureDetector;
	private OnLongClickListener longClickListener = new PagerPhotoLongClickListener(this);

	public SnsPhotoViewPagerItem(Context context, Bitmap initBitmap, String thumbUrl, String bigUrl, String originUrl)
	{
		super(context);
		this.context = context;
		this.thumbUrl = thumbUrl;
		this.bigUrl = bigUrl;
		this.originUrl = originUrl;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sns_photopagers_item, this, true);
		// The gesture detector wraps a PagerPhotoGestureListener that holds this item.
		gestureDetector = new GestureDetector(new PagerPhotoGestureListener(this));
		bigImageView = (ImageView) view.findViewById(R.id.si_detail_imgdisplay);
		smallImageView = (ImageView) view.findViewById(R.id.si_detail_imgdisplay2);
		loadingView = (ImageView) view.findViewById(R.id.sns_photopager_item_loadingimg);
		// A non-null initial bitmap goes straight to the full image layer and sets the latch, so
		// thumbnails passed in later are ignored.
		if(initBitmap != null)
		{
			setBigImageViewBitmap(initBitmap);
		}
		bigImageView.setOnLongClickListener(longClickListener);
		smallImageView.setOnClickListener(new PagerPhotoClickListener(this));
		bigImageView.setOnTouchListener(new PagerPhotoTouchListener(this));
	}


	public void showLoading()
	{
		if(loadingView != null)
		{
			loadingView.setVisibility(VISIBLE);
			loadingView.setImageResource(R.drawable.uu_refresh);
			ChatUtils.startLoadingAnimation(loadingView);
		}
	}

	public void hideLoading()
	{
		if(loadingView != null)
		{
			loadingView.setVisibility(GONE);
			loadingView.clearAnimation();
		}
	}

	public void setBigImageViewBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			hideLoading();
			// The latch is never cleared, so after one full image this page ignores every
			// thumbnail.
			bigImageShown = true;
			bigImageView.setImageBitmap(bitmap);
			bigImageView.setVisibility(VISIBLE);
			smallImageView.setVisibility(GONE);
		}
	}

	public void setSmallImageViewBitmap(Bitmap bitmap)
	{
		// A thumbnail is shown only while no full image has appeared. The spinner starts alongside
		// it because the full image is still pending.
		if(!bigImageShown)
		{
			if(bitmap != null)
			{
				showLoading();
				smallImageView.setImageBitmap(bitmap);
				bigImageView.setVisibility(GONE);
				smallImageView.setVisibility(VISIBLE);
			}
		}
	}
	
}
