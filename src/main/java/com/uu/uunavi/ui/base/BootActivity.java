/*
 * Acts as the startup screen. It either closes at once when IntentUtil.shouldFinish accepts the
 * launch intent, or starts a ThemeLoader with itself as the listener. The loader callbacks post
 * their view work to the UI thread: single bitmaps become the startup background, and the bitmap
 * list is stored for later. When loading finishes, a pager of those images is built, or
 * MainActivity opens straight away if the list is empty. The close button on the last page also
 * opens MainActivity, and onDestroy recycles the stored bitmaps.
 */
package com.uu.uunavi.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.startup.ThemeLoadListener;
import com.uu.uunavi.biz.startup.ThemeLoader;
import com.uu.uunavi.ui.MainActivity;
import com.uu.uunavi.util.IntentUtil;

import java.util.List;

public class BootActivity extends Activity implements ThemeLoadListener {

    private List<Bitmap> subjectBitmaps;
    private ViewPager subjectPager;

    /**
     * Shared by the close button of every inflated page, and the button row that holds it is only
     * shown on the last page; a click leaves the boot screen for the main screen.
     */
    View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);

        // An early finish skips the pager lookup and the theme loading; onDestroy tests the same
        // condition, so it skips cleanup of views that were never set up.
        if(IntentUtil.shouldFinish(getIntent())) {
            finish();
        } else {
            subjectPager = (ViewPager) findViewById(R.id.subject_pager);
            // This activity is passed as both the context and the listener, so every result comes
            // back through the ThemeLoadListener callbacks below.
            new ThemeLoader().load(this, this);
        }
    }

    @Override
    public void onLoadFinished() {
        // Runs after load finishes; relies on onBitmapsReady having set subjectBitmaps first, or
        // isEmpty() below throws on null. A screen the user has left opens nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // initSubjectPager returns false only for an empty image list, and in that case
                // the user goes straight to the main screen.
                if(!initSubjectPager()) {
                    startMainActivity();
                }
            }
        });
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {
        // runOnUiThread makes sure the view is changed only on the UI thread, whichever thread
        // delivers the bitmap.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.start_up_layout).setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
    }

    @Override
    public void onCachedBitmap(final Bitmap bitmap) {
        // Handled the same way as onBitmapReady; whichever callback runs last sets the background
        // that stays on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.start_up_layout).setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        });
    }

    @Override
    public void onBitmapsReady(List<Bitmap> subjectBitmaps) {
        // Only stores the list; the pager is built from it later, in onLoadFinished.
        this.subjectBitmaps = subjectBitmaps;
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the boot screen from the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    /**
     * 初始化广告页
     *
     * @return 有广告显示返回true, 否则返回false
     */
    private boolean initSubjectPager() {
        boolean hasAdvertisement = true;
        if (subjectBitmaps.isEmpty()) {
            subjectPager.setVisibility(ViewPager.GONE);
            hasAdvertisement = false;
        } else {
            subjectPager.setAdapter(new PagerAdapter() {

                // These are set from the most recently inflated page and are used right after for
                // its image and its button row.
                LinearLayout buttonLayout;
                ImageView pageImage;
                Button closeButton;

                @Override
                public int getCount() {
                    return subjectBitmaps.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself as the key, so a page matches
                    // only its own view.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {

                    // Pages are tagged with their position, so a page already in the container is
                    // found and not inflated a second time.
                    View pageView = container.findViewWithTag(position);

                    if(pageView == null) {
                        pageView = LayoutInflater.from(BootActivity.this).inflate(R.layout.layout_subject_item ,null, false);
                        buttonLayout = (LinearLayout) pageView.findViewById(R.id.theme_show_btn_layout);
                        pageImage = (ImageView) pageView.findViewById(R.id.theme_show_item_image);
                        closeButton = (Button) pageView.findViewById(R.id.theme_show_close_btn);
                        closeButton.setOnClickListener(mainClickListener);

                        container.addView(pageView);
                        // The tag is what the lookup above matches on later calls for this
                        // position.
                        pageView.setTag(position);
                    }

                    // For three images, positions 0 to 2 get their bitmaps, and only position 2
                    // shows the button row.
                    pageImage.setImageBitmap(subjectBitmaps.get(position));

                    // 此图片是最后一张图
                    if (position == subjectBitmaps.size() - 1) {
                        buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                    }
                    return pageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Once removed, the tag lookup no longer finds the page, so a later call for
                    // this position inflates it again.
                    container.removeView((View) object);
                }
            });
            subjectPager.setVisibility(ViewPager.VISIBLE);
        }

        return hasAdvertisement;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the check in onCreate: after an early finish, subjectPager was never assigned
        // and no bitmaps were stored.
        if (!IntentUtil.shouldFinish(getIntent())) {
            findViewById(R.id.start_up_layout).setBackgroundDrawable(null);

            // The pages are removed before their bitmaps are recycled, so no ImageView is left
            // holding a recycled bitmap.
            subjectPager.removeAllViews();
            if (subjectBitmaps != null) {
                for (Bitmap bitmap : subjectBitmaps) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                subjectBitmaps = null;
            }
        }

    }
}
