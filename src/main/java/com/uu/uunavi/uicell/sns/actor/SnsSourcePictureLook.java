/*
 * Shows a moment's pictures full screen in a ViewPager, lets the user pinch-zoom the current
 * picture, and copies its local file into the camera folder. onCreate loads the picture list and
 * the moment from SnsManager based on the intent's moment id, action and isMyself flag. It picks
 * the starting index by matching thumbnail paths, then initViews wires up the pager, the page
 * counter and the gesture controller. Zooming goes through applyZoom, which derives srcRect and
 * dstRect from the scale and the picture size. drawScreenBitmap then paints one screen-sized
 * bitmap and hands it to the pager item tagged with currentIndex as a string. A configuration
 * change releases the adapter and the screen bitmap, then rebuilds the views.
 */
package com.uu.uunavi.uicell.sns.actor;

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
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SnsSourcePictureLook extends CellIMBase implements PhotoPagerListener {
	SnsMomentBundle momentInfo;
	// 自己的还是他人的
	boolean isMyself;
	/**
	 * Filled by initViews from the default display; screenWidth and screenHeight are taken from
	 * it.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	Bitmap pictureBitmap;
	// 两个句柄：当前位置，长度
	int currentIndex, pictureCount;
	// 原图尺寸
	int pictureWidth, pictureHeight;
	// 缩放后尺寸
	int scaledWidth, scaledHeight;
	// 四个句柄：裁切尺寸
	int cropLeft, cropRight, cropTop, cropBottom;
	// 目标尺寸
	int screenWidth, screenHeight;
	/**
	 * Region of pictureBitmap that drawScreenBitmap copies; applyZoom shrinks it to the centre of
	 * the picture when zooming in.
	 */
	Rect srcRect;
	/**
	 * Target area inside screenBitmap; when zoomed out it is a rectangle centred on the screen and
	 * smaller than the picture.
	 */
	RectF dstRect;

	float scale;
	// 画笔
	Paint paint = new Paint();
	boolean dirty = false;
	// 缩放画布
	private Bitmap screenBitmap;
	// 缩放比例
	public float zoomScale = 1.0f;

	PhotoPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private RelativeLayout bottomBar;
	// 页码
	private TextView indexText;
	// 图片列表
	List pictures;
	private String momentId;
	private String uuCode;
	private GestureController gestureController;
	private int initialIndex = -1;
	boolean loading = false;
	private boolean firstLoad = true;
	/**
	 * Keyed by page index; applyZoom redraws only when the entry for currentIndex is Boolean true,
	 * so a page with no entry or with false ignores zoom.
	 */
	public SparseArray pageLoaded = new SparseArray();
	/**
	 * 按钮监听
	 */
	private View.OnClickListener clickListener = new SavePictureClickListener(this);

	/**
	 * 翻页监听
	 */
	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
	/**
	 * 手势监听
	 * 
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

	/**
	 * 多点触控缩放监听
	 */
	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new MultiTouchListener(this);

	/**
	 * 更新页面编号信息
	 */
	final void updatePageIndicator(int newPos, int photoCount) {
		// Integer addition runs first, left to right, so zero-based position 0 of 5 pictures shows
		// as "1/5", not "01/5".
		String p = newPos + 1 + "/" + photoCount;
		indexText.setText(p);
	}

	/**
	 * 设置大图是否正在加载中
	 * 
	 * @param isLoading
	 */
	private void setItemLoading(boolean isLoading) {
		try {
			// Pager items are looked up by the tag currentIndex + "", so the item for the current
			// page must carry that tag; any exception here is only printed.
			SnsPhotoViewPagerItem pagerItem = (SnsPhotoViewPagerItem) viewPager
					.findViewWithTag(currentIndex + "");
			if (pagerItem != null)
				pagerItem.smallImageEnabled = isLoading;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 1.获取屏幕大小
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The status bar height is subtracted, so screenBitmap and the zoom-out centring use the
		// visible area below it.
		screenHeight = dm.heightPixels - DensityUtil.getStatusBarHeight(this);

		indexText = (TextView) this.findViewById(R.id.footprint_photo_look_page_index_text);

		ImageButton updownImageButton = (ImageButton) this.findViewById(R.id.moments_photo_back_button);
		updownImageButton.setOnClickListener(new FinishActivityClickListener(this));

		bottomBar = (RelativeLayout) this.findViewById(R.id.footprint_photo_look_top_bar);
		ImageButton tranImageButton = (ImageButton) bottomBar.findViewById(R.id.right_button);
		tranImageButton.setImageResource(R.drawable.tran_button_selector);
		tranImageButton.setVisibility(View.VISIBLE);
		tranImageButton.setOnClickListener(clickListener);

		viewPager = (ViewPager) findViewById(R.id.footprint_photo_view_viewpager);
		// Must run before showPage, because showPage reads the current bitmap through
		// pagerAdapter.getBitmap.
		refreshAdapter();

		viewPager.setOnPageChangeListener(pageListener);
		// Loads the bitmap for currentIndex and sets pictureWidth and pictureHeight, which
		// applyZoom needs before any gesture arrives.
		showPage(currentIndex);
		updatePageIndicator(currentIndex, pictureCount);

		// Filtering smooths the picture when drawBitmap stretches or shrinks it between srcRect
		// and dstRect.
		paint.setFilterBitmap(true);
		// 7.绑定手势
		gestureController = new GestureController();
		gestureController.registerSingleTouchGesture(gestureListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);
	}

	/**
	 * 用来重置slidepager的appear和disappear动画的flag
	 */
	final void resetCurrentItemFlag() {
		try {
			// Called after each applyZoom redraw on the item that currently shows the zoomed
			// bitmap.
			SnsPhotoViewPagerItem pagerItem = (SnsPhotoViewPagerItem) viewPager
					.findViewWithTag(currentIndex + "");
			if (pagerItem != null)
				pagerItem.bigImageEnabled = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 更新屏幕
	 */
	final synchronized void drawScreenBitmap() {
		try {
			// Created lazily at screen size and then reused for every redraw; a configuration
			// change or onDestroy recycles it, and the next call recreates it at the new size.
			if (screenBitmap == null || screenBitmap.isRecycled()) {
				screenBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(screenBitmap);
			// Clearing to transparent removes the previous frame, so after zooming out the area
			// outside dstRect shows nothing of the old, larger picture.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
				canvas.drawBitmap(pictureBitmap, srcRect, dstRect, this.paint);
				((SnsPhotoViewPagerItem) viewPager.findViewWithTag(currentIndex + ""))
						.setBigImageViewBitmap(screenBitmap);
			}
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			showToast("系统内存不足");
			finish();
		}
	}

	/**
	 * 保存图片到本地
	 * 
	 * @throws IOException
	 */
	public void saveLocalPicture() throws IOException {
		// The picture is taken at currentIndex from the list loaded in onCreate.
		SNSPictureContextEntity picture = (SNSPictureContextEntity) pictures.get(currentIndex);
		FileOutputStream fileOut = null;
		FileInputStream fileIn = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name carries a timestamp down to the second, so a second save within the same second
		// writes to the same file.
		String fileNane = "UU" + dateformat.format(new Date()) + ".jpg";
		// 保存图片的路径
		String photoPath = null;
		try {
			if (picture != null)
				photoPath = picture.getLocalPicture();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With no picture or no local path, nothing is saved and no message appears.
		if (photoPath != null) {
			// The toast is posted through runOnUiThread, so this method can be called from a
			// worker thread.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// SD卡不可用，执行相应处理
				this.runOnUiThread(new ToastRunnable(this));
			} else {
				File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir.getPath() + "/" + fileNane);
				if (!file.exists()) {
					file.createNewFile();
				}
				// Copies in 50 KB chunks; both streams are closed even when a read or write fails,
				// and the IOException still reaches the caller.
				try {
					fileIn = new FileInputStream(photoPath);
					fileOut = new FileOutputStream(file);
					int b;
					byte[] buffer = new byte[1024 * 50];
					while (-1 != (b = fileIn.read(buffer))) {
						fileOut.write(buffer, 0, b);
					}
					fileOut.flush();
				} finally {
					IoUtils.closeQuietly(fileIn);
					IoUtils.closeQuietly(fileOut);
				}
				runOnUiThread(new MediaScanRunnable(this, file));
				// 通知系统更新相册
				ContentValues values = new ContentValues();
				String filePath = file.getAbsolutePath();
				values.put(MediaStore.Images.Media.TITLE, filePath);
				values.put(MediaStore.Images.Media.DATA, filePath);
				values.put(MediaStore.Images.Media.DATE_MODIFIED,
						System.currentTimeMillis() / 1000);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + file.getPath())));
			}
		}

	}

	/**
	 * 应用缩放效果
	 * 
	 * @param newScale
	 */
	public void applyZoom(float newScale) {
		try {
			// The scale is stored even when the page is not loaded yet, so onTouchEvent still sees
			// the value.
			zoomScale = newScale;
			if (pageLoaded.get(currentIndex) != null && (Boolean) pageLoaded.get(currentIndex)) {
				// Defaults: the whole picture drawn at its own size at the top-left corner; the
				// branches below change one of the two rectangles.
				srcRect = new Rect(0, 0, pictureWidth, pictureHeight);
				dstRect = new RectF(0, 0, pictureWidth, pictureHeight);
				scaledWidth = (int) (pictureWidth * newScale);
				scaledHeight = (int) (pictureHeight * newScale);
				// 放大
				if (newScale >= 1) {
					// For zooming in, the source shrinks to the centred 1/newScale part of the
					// picture and stretches over the full-size target. For example, width 800 at
					// scale 2 gives cropLeft 200 and cropRight 600, so the middle 400 pixels fill
					// 800.
					cropLeft = (int) ((pictureWidth - pictureWidth / newScale) / 2);
					cropRight = (int) (pictureWidth - (pictureWidth - pictureWidth / newScale) / 2);
					cropTop = (int) ((pictureHeight - pictureHeight / newScale) / 2);
					cropBottom = (int) (pictureHeight - (pictureHeight - pictureHeight / newScale) / 2);
					srcRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
				}
				// 缩小
				else {
					cropLeft = 0;
					cropRight = pictureWidth;
					cropTop = 0;
					cropBottom = pictureHeight;
					// The whole picture is drawn into a centred rectangle of the scaled size. For
					// example, screen 720, picture 800, scale 0.5 gives 400 wide from 160 to 560.
					// The halving is integer division before the float conversion, so odd
					// differences round down.
					float left = (screenWidth - scaledWidth) / 2;
					float right = (screenWidth + scaledWidth) / 2;
					float top = (screenHeight - scaledHeight) / 2;
					float bottom = (screenHeight + scaledHeight) / 2;
					dstRect = new RectF(left, top, right, bottom);
				}
				drawScreenBitmap();
				resetCurrentItemFlag();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 翻页
	 * 
	 * @param newIndex
	 *            要显示的页
	 */
	public void showPage(int newIndex) {
		SNSPictureContextEntity picture = null;
		// An index outside the list passes a null picture to getBitmap.
		if (currentIndex >= 0 && currentIndex < pictures.size())
			picture = (SNSPictureContextEntity) pictures.get(currentIndex);
		String tag = currentIndex + "";
		// The bitmap and the sizes come from currentIndex, not newIndex; in initViews the two are
		// equal.
		pictureBitmap = pagerAdapter.getBitmap(tag, picture);
		if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
			// Chained assignment gives scaledWidth, cropRight and pictureWidth the bitmap width,
			// and scaledHeight and pictureHeight its height. When the bitmap is missing or
			// recycled, the previous sizes stay.
			scaledWidth = cropRight = pictureWidth = pictureBitmap.getWidth();
			scaledHeight = pictureHeight = pictureBitmap.getHeight();
		}
		viewPager.setCurrentItem(newIndex);
	}

	/** 点图片：显示或收起上面的栏（它的保存按钮） */
	public void onPhotoTap() {
		bottomBar.setVisibility(bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public boolean onPhotoLongClick() {
		// Returning false leaves the long press unhandled.
		return false;
	}

	public void refreshAdapter() {
		// A new adapter is built when there is none (as after a configuration change) or when it
		// has no pages; otherwise the existing one is only refreshed.
		if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
			pagerAdapter = new PhotoPagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
		} else
			notifyAdapter();
	}

	public void notifyAdapter() {
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// 如果是横屏，做如下处理
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.moments_photo_source_look_layout_landscape);
			if (pagerAdapter != null){
				pagerAdapter.release();
				pagerAdapter = null;
			}
			if (screenBitmap != null && !screenBitmap.isRecycled()) {
				screenBitmap.recycle();
				screenBitmap = null;
			}
			initViews();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 如果是竖屏，做如下处理！
			setContentView(R.layout.moments_photo_source_look_layout_landscape);
			if (pagerAdapter != null){
				pagerAdapter.release();
				pagerAdapter = null;
			}
			if (screenBitmap != null && !screenBitmap.isRecycled()) {
				screenBitmap.recycle();
				screenBitmap = null;
			}
			initViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moments_photo_source_look_layout_landscape);
		bottomBar = (RelativeLayout) this.findViewById(R.id.footprint_photo_look_top_bar);
		// Hidden at start; onPhotoTap toggles it.
		bottomBar.setVisibility(View.GONE);
		getIntent();
		momentId = getIntent().getStringExtra("moment_id");
		uuCode = getIntent().getStringExtra("uucode");
		String localPicture = getIntent().getStringExtra("picture_path");
		String serverPicture = getIntent().getStringExtra("server_picture_path");

		String actionString = getIntent().getAction();
		// Without the extra, the pictures are treated as the user's own.
		isMyself = getIntent().getBooleanExtra("isMyself", true);
		if (momentId != null) {
			// Only the history action for another user's moment reads the other user's history
			// pictures; every other case uses getPictures.
			if ("PICTURE_FROM_HISTORY".equals(actionString)) {
				if (isMyself) {
					// 根据momentId获取图片列表
					pictures = SnsManager.getInstance().getPictures(momentId);
				} else {
					pictures = SnsManager.getInstance().getOthersHistoryPictures(momentId);
				}
			} else {
				// 根据momentId获取图片列表
				pictures = SnsManager.getInstance().getPictures(momentId);
			}
			// 根据momentId获取moment内容
			if (!isMyself) {
				momentInfo = SnsManager.getInstance().getOtherMoment(momentId);
			} else {
				momentInfo = SnsManager.getInstance().getMyMoment(momentId);
			}
		}
		// 跟据picturePath确定当前显示的图片
		if (pictures != null) {
			pictureCount = pictures.size();
			// The server path is compared with thumb when it is present, otherwise the local path
			// with localThumb. The last match wins, and with no match currentIndex stays at its
			// default of 0.
			for (int i = 0; i < pictureCount; i++) {
				SNSPictureContextEntity pic = (SNSPictureContextEntity) pictures.get(i);
				if (pic.getThumb() != null) {
					if (pic.getThumb().equals(serverPicture)) {
						currentIndex = i;
					}
				} else if (pic.getLocalThumb() != null) {
					if (pic.getLocalThumb().equals(localPicture)) {
						currentIndex = i;
					}
				}

			}
		} else {
			// Without a moment id or a list, an empty list is used so later calls have a non-null
			// list; the counter then shows "1/1".
			pictureCount = 1;
			pictures = new ArrayList();
		}

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (pagerAdapter != null) {
			pagerAdapter.release();// 释放资源
		}
		pagerAdapter = null;

		// Never null here, because onCreate replaces a missing list with an empty one.
		pictures.clear();
		pictures = null;

		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
		}

		if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
			pictureBitmap.recycle();
			pictureBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 控制手势监听
		try {
			// Every event reaches the gesture controller first; the zoom listeners registered in
			// initViews fire from here.
			gestureController.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP && zoomScale < 1.0) {
				// startScale is the current zoom ratio, stepped up towards 1.
				float startScale = (float) scaledWidth / pictureWidth;
				int times = (int) ((1.0f - startScale) / 0.1f);
				for (int i = 1; i <= times; i++) {
					float newScale = startScale + i * 0.1f;
					cropLeft = 0;
					cropRight = pictureWidth;
					cropTop = 0;
					cropBottom = pictureHeight;
					scaledWidth = (int) (pictureWidth * newScale);
					scaledHeight = (int) (pictureHeight * newScale);
					float left = (screenWidth - scaledWidth) / 2;
					float right = (screenWidth + scaledWidth) / 2;
					float top = (screenHeight - scaledHeight) / 2;
					float bottom = (screenHeight + scaledHeight) / 2;
					dstRect = new RectF(left, top, right, bottom);
					drawScreenBitmap();
				}
				// After the steps, the scale and sizes return to the original picture, and the
				// pager item gets pictureBitmap itself instead of screenBitmap.
				zoomScale = 1.0f;
				scaledWidth = pictureWidth;
				scaledHeight = pictureHeight;
				((SnsPhotoViewPagerItem) viewPager.findViewWithTag(currentIndex + ""))
						.setBigImageViewBitmap(pictureBitmap);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Always returns false, whether or not a gesture was handled.
		return false;
	}
}
