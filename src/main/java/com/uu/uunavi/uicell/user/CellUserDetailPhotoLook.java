/*
 * Shows a user's album pictures full screen in a ViewPager, starting at the index passed in the
 * intent, and lets the user pinch-zoom the current picture and copy it to the device album. The
 * picture list is the shared list from AlbumPictureCache, and each page view is found by its
 * position written as a string tag. showPosition loads the current page's decoded bitmap and size
 * into fields. applyZoom turns a zoom ratio into a crop rectangle and a target rectangle, and
 * redrawBitmap paints that crop into a reused screen-sized buffer shown on the page. Touches go to
 * a GestureController whose listener objects receive this activity.
 */
package com.uu.uunavi.uicell.user;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.common.io.IoUtils;
import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.user.actor.CellUserPhotoViewPagerItem;
import com.uu.uunavi.uicell.user.helper.AlbumPictureCache;
import com.uu.uunavi.uicommon.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看用户照片
 *
 */
public class CellUserDetailPhotoLook extends CellIMBase {

    ViewPager viewPager;
    PhotoPagerAdapter adapter;

    /**
     * Same list object as the cache holds, not a copy, so clearing it in onDestroy empties the
     * cache too; elements are cast to PersonAlbumPicture.
     */
    List pictures;
    /**
     * Index of the page being viewed; currentPosition + "" is also the tag used to find that
     * page's view in the pager.
     */
    int currentPosition;

    /**
     * Decoded bitmap of the current page, taken from the adapter in showPosition; every redraw
     * crops and scales from it.
     */
    Bitmap originalBitmap;
    int imageWidth, imageHeight;
    /**
     * Drawn size at the current zoom; onTouchEvent takes scaledWidth / imageWidth as the current
     * scale.
     */
    int scaledWidth, scaledHeight;
    /**
     * screenHeight excludes the status bar, so the drawing buffer matches the visible area.
     */
    int screenWidth, screenHeight;

    /**
     * Keyed by position; applyZoom only acts when the entry for currentPosition is Boolean true.
     */
    public SparseArray loadedFlags = new SparseArray();

    Paint paint = new Paint();
    int srcLeft, srcRight, srcTop, srcBottom;
    /**
     * srcRect is the part of originalBitmap to draw and dstRect where it lands in displayBitmap.
     */
    Rect srcRect;
    RectF dstRect;

    /**
     * Screen-sized buffer reused by every redraw; it is recreated lazily after being recycled.
     */
    private Bitmap displayBitmap;
    boolean isZoomed = false;
    public float zoomRatio = 1.0f;
    float scale;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private TextView pageIndicator;
    private RelativeLayout titleBar;
    private TextView deleteButton;
    private GestureController gestureController;
    boolean isMyself = false;

    boolean isLoading = false;

    /**
     * 把当前查看的那张图片的解码过程，设置为“loading”状态或者“非loading”状态
     *
     * @param isLoading 如果为真，那么设置为“loading”状态；如果为假，那么设置为“非loading”状态
     */
    private void setItemLoading(boolean isLoading) {
        try {
            // A failed cast or lookup is caught and printed, so a missing page only skips the flag
            // update.
            CellUserPhotoViewPagerItem curloadingItem = (CellUserPhotoViewPagerItem) viewPager.findViewWithTag(currentPosition + "");
            if (curloadingItem != null) {
                curloadingItem.isLoading = isLoading;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新页面指示器文本（标题栏）
     *
     * @param position 当前查看的图片是position
     */
    final void updatePageIndicator(int position) {
        // Shown 1-based, for example position 0 of 5 pictures gives "1/5".
        String str = (int) (position + 1) + "/" + pictures.size();
        pageIndicator.setText(str);
    }

    /**
     * 初始化界面
     *
     * @return void
     * @方法名称: initView
     * @返回值: void
     */
    private void initView() {
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this);

        pageIndicator = (TextView) this.findViewById(R.id.pager_indicator);
        ImageButton backButton = (ImageButton) this.findViewById(R.id.common_title_back_button);
        backButton.setOnClickListener(new FinishActivityClickListener(this));

        viewPager = (ViewPager) this.findViewById(R.id.cell_user_detail_photo_look_viewpager);

        // The adapter must exist before showPosition, which asks it for the current bitmap.
        setupAdapter();
        viewPager.setOnPageChangeListener(this.pageChangeListener);
        this.showPosition(currentPosition);
        updatePageIndicator(currentPosition);

        // Bitmap filtering smooths the picture when it is scaled into dstRect.
        paint.setFilterBitmap(true);

        gestureController = new GestureController();
        gestureController.registerSingleTouchGesture(singleTouchListener);
        gestureController.registerMutliTouchGesture(multiTouchListener, 1);
    }

    /**
     * 重置当前页面大图的放大状态
     */
    final void resetCurrentItem() {
        try {
            CellUserPhotoViewPagerItem currentItem = (CellUserPhotoViewPagerItem) viewPager.findViewWithTag(currentPosition + "");
            if (currentItem != null) {
                currentItem.isZoomed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置要缩放的照片
     * <p/>
     * 方法作用：该方法用于设置要缩放到的照片信息（rect，dstrect等）堆当前的照片进行缩放，并把该缩放后的图片作为新的imageView内容
     * 调用位置：applyZoom(), onTouchEvent()
     */
    final synchronized void redrawBitmap() {

        try {
            // Made only when absent or recycled, so a configuration change that recycles it gets a
            // new buffer at the new screen size.
            if (displayBitmap == null || displayBitmap.isRecycled()) {

                displayBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(displayBitmap);
            // Clears the last frame first, because a smaller dstRect would otherwise leave the
            // edges of the larger earlier image around it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                canvas.drawBitmap(originalBitmap, srcRect, dstRect, paint);
                CellUserPhotoViewPagerItem currentItem = (CellUserPhotoViewPagerItem) viewPager.findViewWithTag(currentPosition + "");
                // The same buffer object is handed to the page on every redraw.
                currentItem.setBigImageViewBitmap(displayBitmap);

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showToast("系统内存不足");
            finish();
        }

    }

    /**
     * 保存图片，把图片复制到SD卡中
     * <p/>
     * 方法作用：保存图片，对图片进行保存操作，把图片复制到SD卡中,保存位置为外部存储的"/DCIM/Camera"目录
     */
    public void saveToAlbum() throws IOException {

        PersonAlbumPicture pap = (PersonAlbumPicture) pictures.get(currentPosition);
        // 把要保存的图片路径带上时间戳
        String albumTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String albumFileName = "UU" + albumTimeStamp + ".jpg";

        FileInputStream fis = null;

        FileOutputStream fos = null;

        String narrowPath = null;
        // 本地原图、大图路径,保存到SD卡
        if (pap != null) {
            try {
                // A failing getter counts as no local copy, and the method then returns without
                // saving anything.
                narrowPath = pap.getLocalBig();
            } catch (Exception e) {
                narrowPath = null;
                e.printStackTrace();
            }
        }

        if (narrowPath == null) {
            return;
        }

        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            // runOnUiThread posts the notice to the UI thread, so this method can run on a worker
            // thread.
            runOnUiThread(new SdCardUnmountedNotifier(this));
            return;
        }
        File albumDirectory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!albumDirectory.exists()) {
            albumDirectory.mkdirs();
        }
        File newFile = new File(albumDirectory.getPath() + "/" + albumFileName);
        if (!newFile.exists()) {
            newFile.createNewFile();
        }

        // Both streams are closed even when reading or writing throws; an IOException then reaches
        // the caller and the success notice and media entry are skipped.
        try {
            fis = new FileInputStream(narrowPath);
            fos = new FileOutputStream(newFile);

            // 通过输入输出流读写操作复制文件
            byte[] buffer = new byte[1024 * 50];
            int len = 0;
            while (-1 != (len = fis.read(buffer))) {
                fos.write(buffer, 0, len);
            }
            fos.flush();

        } finally {

            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(fos);
        }

        // 文件保存提示
        runOnUiThread(new SaveSuccessNotifier(this, newFile));

        // 保存到媒体库中
        ContentValues values = new ContentValues();
        // The absolute path serves as both the title and the file location in the media entry.
        String title = newFile.getAbsolutePath();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DATA, title);
        // MediaStore keeps DATE_MODIFIED in seconds, hence the division by 1000.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // 刷新媒体库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getPath())));

    }

    /**
     * 应用缩放操作的结果(要显示的图片)
     * <p/>
     * 方法作用：把要放大或者缩小的照片进行处理后在当前的页面进行显示，包括缩放比例的大小，背景的大小以及在指定网格中的位置和大小，然后重绘该图片
     */
    public void applyZoom(float zoomRatio) {

        try {
            this.zoomRatio = zoomRatio;

            if (loadedFlags.get(currentPosition) != null && (Boolean) loadedFlags.get(currentPosition)) {
                // These are the defaults; for ratios of 1 or more dstRect stays image-sized at the
                // origin and only the crop shrinks.
                srcRect = new Rect(0, 0, imageWidth, imageHeight);
                dstRect = new RectF(0, 0, imageWidth, imageHeight);

                // 缩放后的图片大小
                scaledWidth = (int) (imageWidth * zoomRatio);
                scaledHeight = (int) (imageHeight * zoomRatio);

                if (zoomRatio >= 1.0) {

                    // 获取在原照片裁剪的矩形的左侧边的顶点x坐标
                    srcLeft = (int) ((imageWidth - imageWidth / zoomRatio) / 2);
                    // 定义要裁剪的矩形的右侧边的顶点x坐标
                    srcRight = (int) (imageWidth - (imageWidth - (imageWidth / zoomRatio)) / 2);
                    // 定义要裁剪的矩形的上侧边的顶点y坐标
                    srcTop = (int) ((imageHeight - (imageHeight / zoomRatio)) / 2);
                    // 定义要裁剪的矩形的下侧边的顶点y坐标
                    srcBottom = (int) (imageHeight - (imageHeight - (imageHeight / zoomRatio)) / 2);

                    srcRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
                } else {
                    srcLeft = 0;
                    srcRight = imageWidth;
                    srcTop = 0;
                    srcBottom = imageHeight;

                    // Keeps the whole picture and centres it; width 800 at ratio 0.5 on a 1080
                    // screen gives scaledWidth 400 and left (1080 - 400) / 2 = 340, right 740; the
                    // halving is integer division.
                    float rectLeft = (screenWidth - scaledWidth) / 2;
                    float rectRight = (screenWidth + scaledWidth) / 2;
                    float rectTop = (screenHeight - scaledHeight) / 2;
                    float rectBottom = (screenHeight + scaledHeight) / 2;
                    dstRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
                }

                redrawBitmap();
                // 重置图片放大状态
                resetCurrentItem();
            }

        } catch (Exception e) {
            // Any exception only gets printed, leaving the fields as far as they were set.
            e.printStackTrace();
        }
    }

    /**
     * 显示指定位置上的图片
     * <p/>
     * 切换显示位置
     *
     * @return void
     * @方法名称: showPosition
     * @返回值: void
     */
    public void showPosition(int position) {

        PersonAlbumPicture pap = null;

        // The bitmap and sizes come from currentPosition, not from the position argument, so
        // currentPosition must already hold the target index; out of range it passes a null
        // picture.
        if (currentPosition >= 0 && currentPosition < pictures.size()) {
            pap = (PersonAlbumPicture) pictures.get(currentPosition);
        }
        String key = "" + currentPosition;
        originalBitmap = adapter.getViewPagerItemBitmap(key, pap);
        // When no usable bitmap comes back, the sizes of the previous picture stay in the fields.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            int item_width = originalBitmap.getWidth();
            imageWidth = item_width;
            scaledWidth = item_width;
            srcRight = item_width;
            scaledHeight = originalBitmap.getHeight();
            imageHeight = scaledHeight;

        }

        viewPager.setCurrentItem(position);
    }

    /**
     * 设置adapter
     *
     * @return void
     * @方法名称: setupAdapter
     * @返回值: void
     */
    public void setupAdapter() {
        // 创建适配器
        if (adapter == null || adapter.getCount() == 0) {
            adapter = new PhotoPagerAdapter(this);
            viewPager.setAdapter(adapter);
        } else {
            refreshAdapter();
        }
    }

    /**
     * 刷新adapter
     *
     * @return void
     * @方法名称: refreshAdapter
     * @返回值: void
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientations take the same steps: reload the layout, release the adapter, drop the
        // display buffer and rebuild views and screen size at the current position; any other
        // orientation value changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            this.setContentView(R.layout.cell_user_detail_photo_look);
            if (adapter != null) {
                adapter.release();
                adapter = null;
            }
            if (displayBitmap != null && !displayBitmap.isRecycled()) {
                displayBitmap.recycle();
                displayBitmap = null;
            }
            initView();

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            setContentView(R.layout.cell_user_detail_photo_look);
            if (adapter != null) {
                adapter.release();
                adapter = null;
            }
            if (displayBitmap != null && !displayBitmap.isRecycled()) {
                displayBitmap.recycle();
                displayBitmap = null;
            }

            initView();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_user_detail_photo_look);

        // An intent without "position" opens the first picture.
        isMyself = getIntent().getBooleanExtra("isMyself", false);
        currentPosition = getIntent().getIntExtra("position", 0);

        // 从缓存从读取相册图片对象列表
        pictures = AlbumPictureCache.getPictures();

        if (pictures != null) {
            currentPosition = getIntent().getIntExtra("position", 0);
        } else {
            pictures = new ArrayList();
        }

        titleBar = (RelativeLayout) findViewById(R.id.common_title);
        deleteButton = (TextView) titleBar.findViewById(R.id.common_title_right_textview);
        // The title bar with its delete button shows only for the user's own album; the listener
        // is attached either way, but the bar is hidden otherwise.
        if (this.isMyself) {
            titleBar.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) titleBar.findViewById(R.id.common_title_text);
            titleText.setText("图片预览");
            deleteButton.setText("删除");
            deleteButton.setTextColor(getResources().getColor(R.color.title_text_delete));
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(new PhotoLookDeleteListener(this));
        // Runs last because it needs pictures and currentPosition set.
        initView();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (adapter != null) {
            // The adapter is released before the bitmaps below are recycled.
            adapter.release();

        }

        adapter = null;

        // Clears the list object from the cache, so later readers of the cache see it empty; a page
        // made again after a rotation reads it from the cache, so it is kept then.
        if (!isChangingConfigurations()) {
            pictures.clear();
        }
        pictures = null;

        // Both bitmaps are recycled here and set to null.
        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
            displayBitmap = null;
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            // Every event reaches the gesture controller first; the code below only adds the
            // spring-back on release.
            gestureController.onTouchEvent(event);
            // Springs a shrunk picture back to full size when the finger is lifted; zoom ratios of
            // 1 or more are left as they are.
            if (event.getAction() == MotionEvent.ACTION_UP && this.zoomRatio < 1f) {
                // zoomRatio is the current scale of the drawn image; for example, 400 / 800 gives
                // 0.5, and the steps cover the way from it up to 1.
                float zoomRatio = (float) scaledWidth / imageWidth;
                float step = 0.1f;
                // n counts the whole 0.1 steps that fit below 1, and each step recentres dstRect
                // as applyZoom does when shrinking; all frames are drawn one after another within
                // this call.
                int n = (int) ((1f - zoomRatio) / step);
                for (int i = 1; i <= n; i++) {
                    float ratio = zoomRatio + step * i;
                    srcLeft = 0;
                    srcRight = imageWidth;
                    srcTop = 0;
                    srcBottom = imageHeight;
                    scaledWidth = (int) (imageWidth * ratio);
                    scaledHeight = (int) (imageHeight * ratio);

                    float rectLeft = (screenWidth - scaledWidth) / 2;
                    float rectRight = (screenWidth + scaledWidth) / 2;
                    float rectTop = (screenHeight - scaledHeight) / 2;
                    float rectBottom = (screenHeight + scaledHeight) / 2;
                    dstRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
                    redrawBitmap();
                }
                // After the steps the state is set to exactly full size, whatever fraction of a
                // step was left.
                this.zoomRatio = 1.0f;
                scaledWidth = imageWidth;
                scaledHeight = imageHeight;
                CellUserPhotoViewPagerItem currentItem = (CellUserPhotoViewPagerItem) viewPager.findViewWithTag(currentPosition + "");
                // The final frame shows originalBitmap itself rather than the screen buffer.
                currentItem.setBigImageViewBitmap(originalBitmap);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false leaves the event unconsumed for the rest of the activity's handling.
        return false;
    }

    /*
     * 监听图片的切换，左右切换图片
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

    /**
     * 单一触点监听器
     */
    private GestureDetector.OnGestureListener singleTouchListener = new PhotoSingleTouchListener(this);

    /**
     * 多点触控监听器和多点触控的手势识别
     */
    private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new PhotoMultiTouchListener(this);

}
