/*
 * Fills a photo-picking grid whose first cell is a fixed add-photo icon and whose other cells load
 * images from the path list through Universal Image Loader. The adapter installs its own scroll
 * listener on the grid. Touch scrolling and flinging pause loading, so visible cells show a
 * placeholder. Settling to idle resumes loading and rebinds the grid so those cells fetch their
 * images.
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

/**
 * 图片适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private boolean loadingEnabled = true;
    private GridView gridView;

    public PhotoGridAdapter(Context context, GridView gridView, List<String> pathList, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.paths = pathList;
        this.imageLoader = imageLoader;
        this.displayOptions = options;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        // The scroll listener is a field initializer, which runs before this constructor body, so
        // it is already set here; it replaces any listener set earlier on the grid.
        this.gridView.setOnScrollListener(scrollListener);
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    resumeLoading();
                    // Rebinding is needed because cells drawn while paused still show the
                    // placeholder.
                    notifyDataSetChanged();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    pauseLoading();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    pauseLoading();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };

    public void pauseLoading() {
        loadingEnabled = false;
    }

    public void resumeLoading() {
        loadingEnabled = true;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the path.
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

        imageView.setTag(Integer.valueOf(position));

        // Position 0 always shows the add icon, so paths.get(0) is never displayed, yet it still
        // counts toward the cell total from getCount.
        if (position == 0) {
            imageView.setImageResource(R.drawable.add_camera_icon_bg);
        } else if (!loadingEnabled) {
            imageView.setImageResource(R.drawable.default_dark_picture);
        } else {
            String uri = paths.get(position);
            imageLoader.displayImage(uri, imageView, displayOptions);
        }

        return imageView;
    }
}
