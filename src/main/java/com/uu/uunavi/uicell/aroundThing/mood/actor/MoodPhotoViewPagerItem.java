/*
 * One page of a mood photo pager. It shows a small preview image until the big bitmap arrives,
 * then swaps the preview for the big one. The constructor stores the three URLs and inflates the
 * layout. It then hands this item to helper listeners: long-click and touch handlers on the big
 * image, and a click handler on the small image. It also keeps a GestureDetector built on a
 * PhotoGestureListener. Once a big bitmap is set, bigImageLoaded blocks any later small bitmap, so
 * a late preview never covers the full image.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class MoodPhotoViewPagerItem extends RelativeLayout {
    Context context;
    PhotoItemCallback photoListener;
    GestureDetector gestureDetector;

    String bigPhotoUrl;
    String smallPhotoUrl;
    String thumbnailUrl;

    public ImageView bigImageView;
    public ImageView smallImageView;
    private ImageView loadingView;
    public boolean clickable = true;
    public boolean selected = false;

    /**
     * Set when a big bitmap is first shown and never cleared, so every later
     * setSmallImageViewBitmap call is ignored.
     */
    private boolean bigImageLoaded;

    public MoodPhotoViewPagerItem(Context c, Bitmap bitmap, String big, String small, String tn) {
        super(c);

        context = c;

        bigPhotoUrl = big;
        smallPhotoUrl = small;
        thumbnailUrl = tn;

        gestureDetector = new GestureDetector(new PhotoGestureListener(this));

        // With attachToRoot true, inflate returns this item itself, so the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.mood_photo_view_pager_item, this, true);
        bigImageView = (ImageView) view.findViewById(R.id.bigImageView);

        smallImageView = (ImageView) view.findViewById(R.id.smallImageView);
        loadingView = (ImageView) view.findViewById(R.id.polling);

        // A bitmap passed in goes straight to the big image and marks it loaded; with null, both
        // images keep their layout defaults until a setter runs.
        if(bitmap != null) {
            setBigImageViewBitmap(bitmap);
        }

        bigImageView.setOnLongClickListener(longClickListener);
        smallImageView.setOnClickListener(new PhotoClickListener(this));
        bigImageView.setOnTouchListener(new PhotoTouchListener(this));
    }

    public void showLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            loadingView.setImageResource(R.drawable.common_refreshing_icon);
            ChatUtils.startLoadingAnimation(loadingView);
        }
    }

    public void hideLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(GONE);
            loadingView.clearAnimation();
        }
    }

    /**
     * Null bitmaps are ignored, leaving the current images and spinner as they were.
     */
    public void setBigImageViewBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            hideLoading();
            bigImageLoaded = true;
            bigImageView.setImageBitmap(bitmap);
            bigImageView.setVisibility(VISIBLE);
            smallImageView.setVisibility(GONE);
        }
    }

    public void setSmallImageViewBitmap(Bitmap bitmap) {
        // The spinner is shown because the small image stands in only until the big one arrives.
        if(bitmap != null && !bigImageLoaded) {
            showLoading();
            smallImageView.setImageBitmap(bitmap);
            bigImageView.setVisibility(GONE);
            smallImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * listener already exists when the constructor attaches it to the big image.
     */
    private View.OnLongClickListener longClickListener = new PhotoLongClickListener(this);
}
