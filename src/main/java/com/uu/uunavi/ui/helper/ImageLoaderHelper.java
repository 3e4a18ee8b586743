/*
 * Wraps an ImageLoader with one DisplayImageOptions fixed at construction, so callers show an
 * image by URL in an ImageView without passing options each time. The listener variant also
 * forwards an ImageLoadingListener for load events.
 */
package com.uu.uunavi.ui.helper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ImageLoaderHelper(ImageLoader imageLoader,
			DisplayImageOptions options) {

		this.imageLoader = imageLoader;

		this.displayOptions = options;

	}

	/**
	 * 用指定的imageview显示图像
	 * 
	 * @param clickImg
	 * @param url
	 */
	public final void showImage(ImageView clickImg, String url) {
		// Both display methods only delegate to displayImage with the stored options.
		imageLoader.displayImage(url, clickImg, displayOptions);

	}

	/**
	 * 用指定的imageview显示图像,并设置相应的监听
	 * 
	 * @param clickImg
	 * @param url
	 * @param listener
	 */
	public final void showImageWithListener(ImageView clickImg, String url,
			ImageLoadingListener listener) {
		imageLoader.displayImage(url, clickImg, displayOptions, listener);

	}

}
