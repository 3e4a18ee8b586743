/*
 * Shows a full-screen, swipeable preview of the photo paths held in PhotoSelectionStore, lets the
 * user tick photos and shows a selected/total label on the confirm button. onCreate reads the
 * paths, chosen indexes and per-photo check flags from the store, and fills selectedList according
 * to the store's mode. It shows the title and bottom bars and starts a 3-second timer that hides
 * them, then binds the pager adapter and loads the starting page. renderPhoto draws the current
 * bitmap from srcRect into dstRect on a reused screen-sized bitmap and hands it to the pager item
 * tagged with the current index. Gesture, page and click listeners are separate classes built with
 * this activity and work through its package-private fields; on back the path and selected lists
 * are written back to the store.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CellAskLifePreviewPhoto extends CellIMBase {
    private final int modeSelect = 1;
    private final int modeEdit = 2;
    private String mode;
    private List pendingPhotos;
    TextView confirmButton;
    RelativeLayout titleBar;
    int currentIndex;
    CheckBox selectCheckBox;
    private TextView counterText;
    ViewPager photoPager;
    PreviewPhotoPagerAdapter pagerAdapter;
    RelativeLayout bottomBar;
    /**
     * Bar visibility: 2 while the title and bottom bars are shown, set to 1 by hideChrome.
     */
    int viewMode = 2;
    GestureController gestureController;
    /**
     * Upper bound shown on the confirm button; the "totalCnt" extra replaces this default of 9
     * only when it is present.
     */
    int totalCount = 9;
    int selectedCount;
    List photoPaths;
    public SparseArray bitmapCache = new SparseArray();
    List selectedList = new ArrayList();
    /**
     * Indexed by pager position; onCreate unboxes the entry at currentIndex, so the list needs a
     * non-null Boolean at that position.
     */
    List checkedStates;
    Bitmap currentBitmap;
    Rect srcRect;
    RectF dstRect;
    int imageWidth, imageHeight;
    float pivotX;
    int scaledWidth, scaledHeight;
    private Paint paint = new Paint();
    int fitWidth, fitHeight;
    int screenWidth;
    int contentHeight;
    int minScale;
    int maxScale;
    /**
     * Offscreen target for renderPhoto, created on first use at screenWidth x contentHeight,
     * reused for every later frame and recycled in onDestroy.
     */
    private Bitmap canvasBitmap;
    boolean zoomed = false;
    float scale = 1f;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * At most one pending hide is kept: restartHideTimer cancels this timer and its task before
     * scheduling new ones.
     */
    private Timer hideTimer = null;
    private TimerTask hideTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_photo);

        titleBar = (RelativeLayout) findViewById(R.id.transparent_titlebar);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_selection);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        // The drawing area excludes the status bar so the canvas matches the visible content: a
        // 1920 px display with a 75 px status bar gives 1845.
        contentHeight = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this);

        photoPaths = PhotoSelectionStore.getPhotoPaths();
        pendingPhotos = PhotoSelectionStore.getChosenIndexes();
        checkedStates = PhotoSelectionStore.getSelectionFlags();
        loadSelectedPhotos();
        // Intent extras are read only when the store holds a path list; otherwise currentIndex and
        // selectedCount keep their default of 0.
        if (photoPaths != null) {
            currentIndex = getIntent().getIntExtra("position", 0);
            selectedCount = getIntent().getIntExtra("selectCnt", 0);
            viewMode = 2;
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            this.restartHideTimer();
            // -1 marks an absent extra, in which case the default total of 9 stays.
            int tCnt = getIntent().getIntExtra("totalCnt", -1);
            if (tCnt != -1) {
                totalCount = tCnt;
            }
        }

        counterText = (TextView) titleBar.findViewById(R.id.top_name);
        counterText
                .setMaxWidth(DensityUtil.dipToPx(CellAskLifePreviewPhoto.this, 180));

        // 返回
        ImageButton backButton = (ImageButton) findViewById(R.id.top_left_image_button);
        backButton.setOnClickListener(new PreviewPhotoBackClickListener(this));

        confirmButton = (TextView) titleBar
                .findViewById(R.id.top_right_text_button);
        int buttonHeight = DensityUtil.dipToPx(CellAskLifePreviewPhoto.this, 36);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = DensityUtil.dipToPx(CellAskLifePreviewPhoto.this, 10);
        confirmButton.setLayoutParams(params);
        confirmButton.setTextSize(17);
        confirmButton.setTextColor(getResources().getColor(
                R.color.color_transparent_btn_txt));
        // With nothing selected the button is disabled and shows only the total; otherwise it
        // shows both counts, e.g. 3 of 9 gives "3/9)".
        if (selectedCount == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(totalCount + ")");
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText(selectedCount + "/" + totalCount + ")");
        }
        confirmButton
                .setBackgroundResource(R.drawable.actor_photo_add_bk);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new PreviewPhotoConfirmClickListener(this));

        selectCheckBox = (CheckBox) findViewById(R.id.select_b);
        // Unboxing a null entry here would throw, so the store's flag list must cover
        // currentIndex.
        Boolean isChecked = (Boolean) checkedStates.get(currentIndex);
        if (isChecked) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }

        selectCheckBox
                .setOnCheckedChangeListener(new PreviewPhotoCheckedChangeListener(this));
        photoPager = (ViewPager) findViewById(R.id.photo_pager);
        // The adapter has to exist before loadPage, which asks it for the bitmap.
        bindPagerAdapter();
        photoPager.setOnTouchListener(new PreviewPhotoTouchListener(this));
        photoPager.setOnPageChangeListener(pageListener);
        // Loads the bitmap and moves the pager first, then sets the counter label for the same
        // index.
        loadPage(currentIndex);
        updateCounter(currentIndex);

        paint.setFilterBitmap(true);

        gestureController = new GestureController();
        gestureController.registerSingleTouchGesture(singleTouchListener);
        gestureController.registerMutliTouchGesture(multiTouchListener, 1);
    }

    /**
     * Fills the selected list according to the current selection mode.
     */
    private void loadSelectedPhotos() {
        // "priview" copies every path into selectedList, "select" copies the store's selected
        // paths, and a null or other mode leaves the list empty; it relies on photoPaths already
        // being read from the store.
        mode = PhotoSelectionStore.getMode();
        if (mode != null) {
            if ("priview".equals(mode)) {
                selectedList.addAll(photoPaths);

            }
            else if ("select".equals(mode)) {
                List localPaths = PhotoSelectionStore.getSelectedPaths();
                selectedList.addAll(localPaths);
            }
        }
    }

    /**
     * Update photo index counter text.
     *
     * @param position current index
     */
    final void updateCounter(int position) {
        // Position is zero-based, so page 2 of 5 photos shows "3-5)".
        String name = (position + 1) + "-" + photoPaths.size() + ")";
        counterText.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released before the reference is dropped; the canvas bitmap is recycled
        // to free its pixels, and nulling it makes renderPhoto allocate a new one if called again.
        pagerAdapter.release();
        pagerAdapter = null;
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//后退键
            //存储照片列表
            PhotoSelectionStore.setPhotoPaths(photoPaths);
            PhotoSelectionStore.setChosenIndexes(null);
            PhotoSelectionStore.setSelectedPaths(selectedList);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart the timer to auto-hide the top and bottom bar.
     */
    final void restartHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }

        // A daemon timer thread, so a pending hide does not keep the process alive; the task fires
        // once after 3000 ms.
        hideTimer = new Timer(true);
        hideTask = new PreviewPhotoHideBarsTask(this);

        hideTimer.schedule(hideTask, 3000);
    }

    final void hideChrome() {
        // Mode 1 marks the bars as hidden for the other handlers.
        viewMode = 1;
        titleBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    private GestureDetector.OnGestureListener singleTouchListener = new PreviewPhotoSingleTouchListener(this);

    private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new PreviewPhotoMultiTouchListener(this);

    /**
     * Synchronized on the activity so two callers never draw into the shared canvas bitmap at the
     * same time.
     */
    final synchronized void renderPhoto() {
        try {
            if (canvasBitmap == null || canvasBitmap.isRecycled()) {
                canvasBitmap = Bitmap.createBitmap(screenWidth, contentHeight,
                        Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(canvasBitmap);
            // Clears to fully transparent first so pixels from the previous frame outside dstRect
            // do not remain.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint);
                // Finds the page by its tag, the index as a string, so pager items must be tagged
                // that way.
                IMPhotoViewPagerItem viewItem = (IMPhotoViewPagerItem) photoPager
                        .findViewWithTag(currentIndex + "");
                viewItem.setImageViewBitmap(canvasBitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showToast("系统内存不足");
            finish();
        }
    }

    public void bindPagerAdapter() {
        // A new adapter is created when there is none or it is empty; otherwise the existing one
        // is only told its data changed.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            pagerAdapter = new PreviewPhotoPagerAdapter(this);
            photoPager.setAdapter(pagerAdapter);
        } else {
            notifyPagerChanged();
        }
    }

    public void loadPage(int index) {
        String request = null;
        // The cache key and path come from currentIndex, not from the argument, which only selects
        // the pager item, so callers set currentIndex first; an out-of-range index passes a null
        // path.
        String key = currentIndex + "";
        if (currentIndex >= 0 && currentIndex < photoPaths.size()) {
            request = (String) photoPaths.get(currentIndex);
        }
        currentBitmap = pagerAdapter.loadBitmap(key, request);
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            imageWidth = currentBitmap.getWidth();
            // A newly loaded page starts unzoomed: the scaled and fit widths and the scaled height
            // are reset to the bitmap's own size.
            scaledWidth = imageWidth;
            fitWidth = imageWidth;
            scaledHeight = imageHeight = currentBitmap.getHeight();
        }
        photoPager.setCurrentItem(index);
    }

    public void notifyPagerChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    private ViewPager.OnPageChangeListener pageListener = new PreviewPhotoPageChangeListener(this);

}
