/*
 * Full-screen previewer for mood photos: a ViewPager pages through paths taken from
 * MoodPhotoHolder, with a checkbox for the current photo, a confirm button showing the selection
 * count against maxCount, and top and bottom bars that a timer hides three seconds after each
 * scheduleHide call. The listener classes built with this activity (page change, touch, tap,
 * pinch, checkbox, confirm, back and hide task) can reach its package-private fields, and
 * redrawCurrent draws the srcRect part of currentBitmap into dstRect on a screen-sized bitmap
 * placed in the current page's view. onCreate reads MoodPhotoHolder and the intent before building
 * the views and adapter, and a back key press writes photoUrls and selectedPaths back to
 * MoodPhotoHolder.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector.IMultiGestureListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * class offers the photo preview function for mood module
 */
public class CellMoodPreviewPhoto extends CellIMBase {


    RelativeLayout topBar;
    RelativeLayout bottomBar;
    /**
     * Photo paths from MoodPhotoHolder; the pager, the counter and loadSelection read it, and a
     * back press hands it back to the holder.
     */
    List photoUrls;
    private List selectedItems;
    /**
     * Per-photo Boolean flags; the entry at currentPosition sets the checkbox in onCreate.
     */
    List checkedStates;
    TextView confirmButton;
    CheckBox selectCheckBox;
    /**
     * From the selectCnt extra, 0 when absent; 0 disables the confirm button.
     */
    int selectedCount;
    /**
     * Mode string read from MoodPhotoHolder; loadSelection compares it with two literals.
     */
    private String mode;
    private TextView titleText;
    ViewPager viewPager;
    PreviewPagerAdapter adapter;
    GestureController gestureController;
    /**
     * Index of the shown photo; showPage, updateCounter, redrawCurrent and the starting checkbox
     * state all use it.
     */
    int currentPosition;

    /**
     * Pixel size of currentBitmap, set by showPage.
     */
    int bitmapWidth, bitmapHeight;

    /**
     * Set equal to the bitmap size in showPage, so a photo starts unscaled.
     */
    int scaledWidth, scaledHeight;
    int displayWidth;
    int offsetX, offsetY;
    int pendingIndex;

    /**
     * Display size in pixels; the height leaves out the status bar.
     */
    int screenWidth, screenHeight;

    /**
     * Source and destination rectangles read by redrawCurrent when it draws currentBitmap.
     */
    Rect srcRect;
    RectF dstRect;
    float pinchScale;

    /**
     * Screen-sized drawing surface reused across redraws and recycled in onDestroy.
     */
    private Bitmap cachedBitmap;
    Bitmap currentBitmap;

    public SparseArray photoCache = new SparseArray();
    /**
     * Bitmap filtering is turned on in onCreate, smoothing scaled draws.
     */
    private Paint paint = new Paint();

    boolean touchActive = false;
    float zoomFactor = 1.0f;

    private DisplayMetrics metrics = new DisplayMetrics();

    /**
     * viewMode holds modeSelect while the bars are shown and modePreview once hideControls hides
     * them.
     */
    private final int modePreview = 1;
    private final int modeSelect = 2;
    // 1-预览 2-多选
    int viewMode = modeSelect;
    /**
     * Default limit of 9, replaced by the totalCnt extra unless that is absent (-1).
     */
    int maxCount = 9;
    /**
     * Paths kept as selected; filled by loadSelection and written back to MoodPhotoHolder on a
     * back press.
     */
    List selectedPaths = new ArrayList();

    // the timer for auto hide functions
    private Timer hideTimer = null;
    /**
     * Timer and task are both kept so scheduleHide can cancel the previous pair.
     */
    private TimerTask hideTask = null;

    /**
     *
     * redraw photo with current pinch size and offset
     */
    final synchronized void redrawCurrent() {
        // The method is synchronized on the activity, so redraws from different callers do not
        // overlap on cachedBitmap.
        try {
            // Allocated once at screen size and reused; a recycled one is allocated again.
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                cachedBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                        Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(cachedBitmap);
            // Cleared to transparent every time so pixels from the last frame do not show around a
            // smaller draw.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // A null or recycled bitmap leaves the page view untouched.
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint);
                // Pages are found by a tag equal to the position as a string, for example tag "2"
                // for position 2, and the found view is given cachedBitmap.
                IMPhotoViewPagerItem item = ((IMPhotoViewPagerItem) viewPager
                        .findViewWithTag(currentPosition + ""));
                item.setImageViewBitmap(cachedBitmap);
            }
        } catch (OutOfMemoryError e) {
            // Allocation failure shows a toast and closes the screen instead of crashing.
            e.printStackTrace();
            showToast("系统内存不足");
            this.finish();
        }
    }

    /**
     *
     * part of multiple gesture detector
     */
    private IMultiGestureListener multiTouchListener = new PreviewPinchListener(this);

    /**
     *
     * part of single gesture detector
     */
    private GestureDetector.OnGestureListener singleTouchListener = new PreviewTapGestureListener(this);

    // update the current and total photo counter
    final void updateCounter(int position) {
        // Position is zero-based, so 1 is added: position 2 of 5 photos shows 3 and then 5.
        String title = "" + (position + 1) + "-" + photoUrls.size() + ")";

        // setup the title now
        titleText.setText(title);
    }

    /**
     * load select photo file indicated by intent
     */
    private void loadSelection() {

        // 取出是哪個界面
        mode = MoodPhotoHolder.getMode();

        // A null mode adds nothing; only the two literals below add paths.
        if (mode != null) {
            if ("priview".equals(mode)) {
                // In this mode every photo starts selected: all of photoUrls is copied in.
                selectedPaths.addAll(photoUrls);
            } else if ("select".equals(mode)) {
                // In this mode the holder's selected path list is copied in.
                List indices = MoodPhotoHolder.getSelectedPaths();
                selectedPaths.addAll(indices);
            }
        }
    }

    private OnPageChangeListener pageChangeListener = new PreviewPageChangeListener(this);

    /**
     * set current view mode and start an auto-hide time again
     */
    final void scheduleHide() {
        // Cancels the pending hide before starting a new one, so each call restarts the 3 s count
        // rather than stacking timers.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }

        // set the handler
        hideTimer = new Timer(true);
        hideTask = new PreviewHideBarsTask(this);
        // start the task
        hideTimer.schedule(hideTask, 3000);
    }

    /**
     * hide the title bar and bottom bar
     */
    final void hideControls() {
        // Switches to preview mode together with hiding both bars.
        viewMode = modePreview;
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * create the view pager adapter, or refresh it if it already has pages
     */
    public void setupAdapter() {
        // An adapter that has pages is only refreshed; a null or empty one is replaced and
        // attached to viewPager, so viewPager must already be found.
        if (adapter != null && adapter.getCount() != 0) {
            refreshPages();
        } else {
            adapter = new PreviewPagerAdapter(this);
            // the feeding will be done by the adapter
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * display the page
     * @param i
     *            the index of selected page
     */
    public void showPage(int i) {
        // The bitmap is chosen by currentPosition, not by i, while i picks the pager item;
        // onCreate passes currentPosition itself.
        String imageUrl = null;
        // An out-of-range position passes a null url to getBitmap.
        if (currentPosition >= 0 && currentPosition < photoUrls.size()) {
            imageUrl = (String) photoUrls.get(currentPosition);
        }

        // get the bitmap data ahead of time
        String position = currentPosition + "";
        // Fetched before setCurrentItem so the sizes below are ready when the page shows.
        currentBitmap = adapter.getBitmap(position, imageUrl);

        // adjust the initial size of the bitmap
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            bitmapWidth = currentBitmap.getWidth();
            scaledWidth = bitmapWidth;
            displayWidth = bitmapWidth;

            bitmapHeight = currentBitmap.getHeight();
            scaledHeight = bitmapHeight;
        }

        // display picture
        viewPager.setCurrentItem(i);
    }

    /**
     * refresh all pages
     */
    public void refreshPages() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.around_cell_mood_previewphoto_layout);

        topBar = (RelativeLayout) this.findViewById(R.id.mood_preview_photo_titlebar);
        bottomBar = (RelativeLayout) this.findViewById(R.id.mood_preview_photo_bottombar);

        // Metrics are read first because screenWidth and screenHeight size cachedBitmap.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Example: a 1920 px display with a 75 px status bar gives 1845.
        screenHeight = metrics.heightPixels - DensityUtil.getStatusBarHeight(CellMoodPreviewPhoto.this);

        // fetch photos from MoodPhotoHolder
        photoUrls = MoodPhotoHolder.getPhotoPaths();
        selectedItems = MoodPhotoHolder.getSelectedIndexes();
        checkedStates = MoodPhotoHolder.getSelectedFlags();
        // Runs after photoUrls is read, since one mode copies photoUrls.
        loadSelection();

        // Intent extras are read only when there are photos; otherwise currentPosition and
        // selectedCount stay 0.
        if (photoUrls != null) {
            currentPosition = this.getIntent().getIntExtra("position", 0);
            selectedCount = this.getIntent().getIntExtra("selectCnt", 0);

            viewMode = modeSelect;

            // show the two bar at the very beginning
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            // for later hidden
            scheduleHide();

            // -1 means no totalCnt extra, so maxCount stays 9.
            int cnt = this.getIntent().getIntExtra("totalCnt", -1);
            if (cnt != -1) {
                maxCount = cnt;
            }
        }

        titleText = (TextView) topBar.findViewById(R.id.titlebar_label);
        // 控制标题宽度
        titleText.setMaxWidth(DensityUtil.dip2px(this, 180));

        ImageButton edit = (ImageButton) this.findViewById(R.id.title_back_btn);
        // back key callback
        edit.setOnClickListener(new PreviewBackClickListener(this));

        // add the OK button proportional to the DPI
        confirmButton = (TextView) topBar.findViewById(R.id.btn_left);
        // 36 dp tall and 10 dp from the right edge, converted to pixels for the device density.
        int height = DensityUtil.dip2px(this, 36);
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, height);
        tParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        tParams.rightMargin = DensityUtil.dip2px(this, 10);
        confirmButton.setLayoutParams(tParams);

        confirmButton.setTextSize(17);
        confirmButton.setTextColor(this.getResources().getColor(R.color.mood_preview_confirm_font_color));

        // With nothing selected the button is disabled and shows only the limit; otherwise it
        // shows count and limit, for example 3 and 9.
        if (selectedCount == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText("" + maxCount + ")");
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText("" + selectedCount + "/" + maxCount + ")");
        }

        confirmButton.setBackgroundResource(R.drawable.mood_btn_send);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new PreviewConfirmClickListener(this));

        // 多选图标
        selectCheckBox = (CheckBox) findViewById(R.id.mood_preview_photo_checkbox);

        // 多选框选中状态由checkedStates决定
        if ((Boolean) checkedStates.get(currentPosition)) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }
        // The listener is attached after the starting setChecked call, so setting the initial
        // state does not fire it.
        selectCheckBox.setOnCheckedChangeListener(new PreviewCheckedChangeListener(this));

        // Found before setupAdapter, which attaches the adapter to it.
        viewPager = (ViewPager) findViewById(R.id.mood_preview_photo_viewpager);

        setupAdapter();
        viewPager.setOnTouchListener(new PreviewTouchListener(
                CellMoodPreviewPhoto.this));
        viewPager.setOnPageChangeListener(pageChangeListener);

        // showPage needs the adapter from setupAdapter to fetch the bitmap.
        showPage(currentPosition);

        updateCounter(currentPosition);

        // Smooths bitmap scaling in redrawCurrent.
        paint.setFilterBitmap(true);

        // setup the gesture detectors
        gestureController = new GestureController();
        gestureController.registerSingleTouchGesture(singleTouchListener);
        // The controller holds both the tap and the pinch listener; PreviewTouchListener is built
        // with this activity and can reach gestureController.
        gestureController.registerMutliTouchGesture(multiTouchListener, 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the adapter's resources and recycles the shared drawing bitmap.
        adapter.release();
        adapter = null;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, photo paths and selected paths go back to MoodPhotoHolder and the selected
        // indexes are cleared, then super handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MoodPhotoHolder.setPhotoPaths(photoUrls);
            MoodPhotoHolder.setSelectedIndexes((List) null);
            MoodPhotoHolder.setSelectedPaths(selectedPaths);
        }
        return super.onKeyDown(keyCode, event);
    }

}
