/*
 * Shows a grid of image paths in which the cell at position 0 is always the fixed add-camera tile.
 * Other cells load their path through Universal Image Loader while loading is on, or show a dark
 * placeholder while it is off. The constructor installs the adapter's own scroll listener on the
 * grid. Dragging or flinging turns loading off, and going idle turns it back on and redraws the
 * grid.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.uunavi.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> imagePaths;
	private LayoutInflater inflater;
	private GridView gridView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Read by getView on every bind; only the scroll listener and the two public methods change
	 * it.
	 */
	private boolean imageLoadingEnabled = true;

	public GridViewAdapter(Context context,GridView gridView,List<String> bitmaps,ImageLoader imageLoader,DisplayImageOptions displayOptions) {
		this.context = context;
		this.imagePaths = bitmaps;
		this.inflater = LayoutInflater.from(this.context);
		this.gridView = gridView;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		// scrollListener is a field initializer, so it is already assigned when the constructor
		// body runs and is non-null here.
		this.gridView.setOnScrollListener(scrollListener);
	}

	/**
	 * 暂停加载图片
	 */
	public final void pauseImageLoading() {
		imageLoadingEnabled = false;
	}

	/**
	 * 恢复加载图片
	 */
	public final void resumeImageLoading() {
		imageLoadingEnabled = true;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = (ImageView) inflater.inflate(R.layout.add_photo_item, parent, false);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setTag(position);
		// The path at index 0 is never shown, since that slot always holds the add-camera tile.
		if(position == 0){
			imageView.setImageResource(R.drawable.add_camera_icon_bg);
		}else{
			if (!imageLoadingEnabled) {
				imageView.setImageResource(R.drawable.default_dark_picture);
			} else {
				imageLoader.displayImage(imagePaths.get(position), imageView,displayOptions);
			}
		}
		return imageView;
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				resumeImageLoading();
				// Rebinding the visible cells swaps the scroll-time placeholders for real images.
				notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				pauseImageLoading();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				pauseImageLoading();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
}
