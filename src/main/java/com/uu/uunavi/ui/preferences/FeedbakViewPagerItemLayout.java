/*
 * Builds one page of an image pager, made of a PhotoView with a caption. The constructor inflates
 * the page layout into this view and wraps the PhotoView in a PhotoViewAttacher. loadImage hands a
 * local file path to the image loader and options passed in by the caller, and setCaption sets the
 * caption text.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.photoview.PhotoView;
import com.uu.uunavi.photoview.PhotoViewAttacher;

public class FeedbakViewPagerItemLayout extends RelativeLayout {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public PhotoView photoView;
	private PhotoViewAttacher photoAttacher;
	private TextView captionView;
	
	public FeedbakViewPagerItemLayout(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader; 
		this.displayOptions = displayOptions;
		// attachToRoot is true, so the returned view is this layout, and the child lookups below
		// search inside it.
		View view = inflater.inflate(R.layout.feedback_viewpager_actor_item, this, true);
		
		this.photoView = (PhotoView)view.findViewById(R.id.feedback_viewpager_imageView);
		// One attacher is made per page and reused for every loadImage call.
		this.photoAttacher = new PhotoViewAttacher(this.photoView);
		this.captionView = (TextView)view.findViewById(R.id.feedback_viewpager_textView);
	}
	
	/**
	 * 设置图片标题显示
	 * 
	 * @param caption
	 */
	public final void setCaption(String caption) {
		captionView.setText(caption);
	}
	
	/**
	 * 加载本地图片
	 * 
	 * @param imageUrl
	 */
	public final void loadImage(String imageUrl) {
		if(ValueUtil.isNotBlank(imageUrl)) {
			imageLoader.displayImage("file://" + imageUrl, photoView, displayOptions);
			// The attacher is refreshed after the display request so that it works from the view's
			// current drawable.
			this.photoAttacher.update();
		}
	}
}
