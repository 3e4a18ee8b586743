/*
 * Shows the shared mood pictures from MoodPhotoHolder in a ViewPager, starting at the intent's
 * position, with a title bar that hides itself three seconds after opening. showPhoto gets the
 * current picture's bitmap from PhotoPagerAdapter, keyed by its position string, and records its
 * size. redraw paints the srcRect part of that bitmap into dstRect on a reusable screen-sized
 * bitmap and puts the result into the pager item tagged with the current position. onCreate
 * registers the touch, page-change and gesture listeners built in the constructor, and onDestroy
 * releases the adapter and the drawing bitmap.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一条的相册列表
 *
 */
public class CellMoodEditPhoto extends CellIMBase {

    ViewPager pager;

    PhotoPagerAdapter adapter;

    /**
     * Paths of the shared pictures, or null when none were shared; then the pager starts at 0 and
     * the toolbar is not shown.
     */
    List photoPaths;

    private TextView saveView;

    private TextView indexView;

    RelativeLayout root;

    GestureController gestureController;

    int currentPosition;

    int imageWidth;

    int imageHeight;

    int bitmapWidth;

    int bitmapHeight;

    int fitWidth;

    int fitHeight;

    int cropLeft;

    int cropTop;

    /**
     * Width of the drawing area, the full display width, set in onCreate.
     */
    int screenWidth;

    /**
     * Display height minus the status bar, set in onCreate.
     */
    int screenHeight;

    /**
     * Part of sourceBitmap that redraw copies.
     */
    Rect srcRect;

    /**
     * Area on the screen-sized bitmap that redraw paints into.
     */
    RectF dstRect;

    float scale;

    /**
     * 缩放过后的图片
     */
    private Bitmap canvasBitmap;

    /**
     * 原图
     */
    Bitmap sourceBitmap;

    /**
     * 保存滑动到此的图片
     */
    public SparseArray bitmapCache = new SparseArray();

    private Paint paint = new Paint();

    boolean changed = false;

    float zoom = 1.0f;

    private DisplayMetrics metrics = new DisplayMetrics();

    private final int stateVisible = 1;

    private final int stateHidden = 2;

    int toolbarState = stateHidden;

    /**
     * 定时器时间
     */
    private Timer hideTimer = null;

    /**
     * 定时器任务
     */
    private TimerTask hideTask = null;

    boolean autoHide = true;

    /**
     * The listener fields declared at the bottom of the class are created here, before onCreate
     * registers them.
     */
    public CellMoodEditPhoto() {
        pageListener = new PagePositionListener(this);
        gestureListener = new GestureHandler(this);
        multiTouchListener = new MultiTouchHandler(this);
    }

    /**
     * Shows a 1-based index and the total: position 2 of 5 pictures gives "3-5)", and with no
     * pictures the total is 0.
     */
    final void showIndex(int position) {
        String text = "" + (position + 1) + "-"
                + (photoPaths == null ? 0 : photoPaths.size()) + ")";
        indexView.setText(text);
    }

    /**
     * Cancels any pending timer and task first, so only one hide is scheduled at a time, then runs
     * HideToolbarTask once after 3000 ms on a daemon timer thread.
     */
    final void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTimer = new Timer(true);
        hideTask = new HideToolbarTask(this);
        hideTimer.schedule(hideTask, 1000 * 3);
    }

    /**
     * Hides the title bar by setting the root layout to GONE.
     */
    final void hideToolbar() {
        toolbarState = stateVisible;
        root.setVisibility(View.GONE);
    }

    /**
     * Synchronized so callers never draw into the shared canvasBitmap at the same time. The bitmap
     * is made once at screen size and reused, and it is cleared to transparent each time so no
     * earlier frame remains. When the source is missing or recycled, the method returns after
     * clearing and leaves the view unchanged.
     */
    final synchronized void redraw() {
        try {
            if ((canvasBitmap == null) || canvasBitmap.isRecycled()) {
                canvasBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                        Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(canvasBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if ((sourceBitmap == null) || sourceBitmap.isRecycled()) {
                return;
            }
            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);

            IMPhotoViewPagerItem imageView = (IMPhotoViewPagerItem) pager
                    .findViewWithTag("" + currentPosition);
            imageView.setImageViewBitmap(canvasBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showToast("系统内存不足");
            CellMoodEditPhoto.this.finish();
        }
    }

    /**
     * A new adapter is made only when there is none or it is empty; otherwise the existing one is
     * told its data changed.
     */
    public void initAdapter() {
        if ((adapter == null) || (adapter.getCount() == 0)) {
            adapter = new PhotoPagerAdapter(this);
            pager.setAdapter(adapter);
        } else {
            notifyAdapter();
        }
    }

    /**
     * The path and bitmap come from currentPosition, while position only moves the pager; onCreate
     * passes currentPosition itself, so both agree. A position outside the list passes a null
     * path, and sizes are updated only for a live bitmap.
     */
    public void showPhoto(int position) {
        String currentFilePath = null;
        if ((photoPaths != null) && (currentPosition >= 0) && (currentPosition < photoPaths.size())) {
            currentFilePath = (String) photoPaths.get(currentPosition);
        }
        String uuPath = "" + currentPosition;
        sourceBitmap = adapter.getBitmap(uuPath, currentFilePath);
        if ((sourceBitmap != null) && !sourceBitmap.isRecycled()) {
            imageWidth = sourceBitmap.getWidth();
            bitmapWidth = imageWidth;
            fitWidth = imageWidth;
            imageHeight = sourceBitmap.getHeight();
            bitmapHeight = imageHeight;
        }
        pager.setCurrentItem(position);
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager_layout);
        root = (RelativeLayout) findViewById(R.id.show_but);

        View tempView = findViewById(R.id.poi_coordinate_title_dailog);
        tempView.setVisibility(View.GONE);

        // The status bar height is subtracted so drawing fits the visible area.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels - DensityUtil.getStatusBarHeight(this);
        photoPaths = MoodPhotoHolder.getSharedPictures();
        if (photoPaths != null) {
            currentPosition = getIntent().getIntExtra("position", 0);
            toolbarState = stateHidden;
            root.setVisibility(View.VISIBLE);
            startHideTimer();
        }
        indexView = (TextView) root.findViewById(R.id.tv_title);
        indexView.setMaxWidth(DensityUtil.dipToPx(this, 180.0F));

        ImageButton buttonBack = (ImageButton) findViewById(R.id.Button_recentManagement);
        buttonBack.setOnClickListener(new FinishActivityClickListener(this));
        pager = (ViewPager) findViewById(R.id.pager);
        // The pager must be found before initAdapter sets its adapter, and the adapter must exist
        // before showPhoto asks it for a bitmap.
        initAdapter();
        saveView = (TextView) root.findViewById(R.id.complete);
        saveView.setText("");
        saveView.setTextColor(getResources().getColor(R.color.white));
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(new EditorDoneClickListener(this));
        View.OnTouchListener touchListener = new PhotoTouchListener(this);
        pager.setOnTouchListener(touchListener);
        pager.setOnPageChangeListener(pageListener);
        showPhoto(currentPosition);
        showIndex(currentPosition);
        paint.setFilterBitmap(true);

        gestureController = new GestureController();
        gestureController.registerSingleTouchGesture(gestureListener);
        gestureController.registerMutliTouchGesture(multiTouchListener, 1);
    }

    /**
     * Releases the adapter and sets it to null, then recycles the drawing bitmap if it is still
     * live.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
        adapter = null;
        if ((canvasBitmap != null) && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
    }

    private ViewPager.OnPageChangeListener pageListener;

    private GestureDetector.OnGestureListener gestureListener;

    private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener;

}
