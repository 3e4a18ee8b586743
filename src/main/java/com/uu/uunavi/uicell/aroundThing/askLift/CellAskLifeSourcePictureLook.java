/*
 * Shows full-size pictures from a shared list in a swipeable pager and lets the user zoom the
 * current one or save it to the gallery. onCreate reads the list and starting position, then
 * initViews measures the screen, builds the adapter, loads the current bitmap and registers touch
 * gestures. Zooming works by cropping a source rectangle of the loaded bitmap (bigImageBitmap) and
 * drawing it into a screen-sized buffer (screenBitmap), which then replaces the image of the page
 * view tagged with the current index. The gesture and page listeners share this activity's index,
 * size and crop fields, so those fields must stay in step with the bitmap that is currently
 * loaded.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.common.io.IoUtils;
import com.uu.engine.user.aroundthing.asklife.cache.AskLifeCache;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifePhotoViewPagerItem;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.AppState;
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
 * 
 * 源图片查看Activity
 */
public class CellAskLifeSourcePictureLook extends CellIMBase {

	ViewPager viewPager;
	private TextView pageCounter;
	private Bitmap screenBitmap;
	Bitmap bigImageBitmap;
	AskLifeCache pictureService = IMManager.getInstance().getAskLifeCache();
	private GestureController gestureController;
	PictureAdapter pictureAdapter;
	/**
	 * Keyed by page index; applyZoom treats a page as zoomable only when its value here is Boolean
	 * TRUE.
	 */
	public SparseArray loadedFlags = new SparseArray();
	List pictures = new ArrayList();
	int currentIndex;
	int totalCount;
	int imageWidth;
	int imageHeight;
	int scaledWidth;
	int scaledHeight;
	int cropLeft;
	int cropRight;
	int cropTop;
	int cropBottom;
	Rect srcRect;
	RectF dstRect;
	Paint paint = new Paint();
	boolean isZoomed = false;
	/**
	 * Current zoom factor; 1 means natural size, below 1 is shrunk and centred, above 1 is cropped
	 * and enlarged.
	 */
	public float zoomRatio = 1;
	float scaleFactor;
	int screenWidth;
	int screenHeight;
	private DisplayMetrics metrics = new DisplayMetrics();

	public View.OnClickListener clickListener = new FinishActivityClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new PicturePageChangeListener(
			this);
	private GestureDetector.OnGestureListener gestureListener = new PictureGestureListener(this);

	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new PictureMultiTouchListener(
			this);

	
	
	/*===========更新页面指示符(当前页/总页数)==========*/
	final void updateIndexText(int index, int total) {
		// The index is zero-based but shown one-based, so index 2 of 5 reads "3/5".
		String text = (new StringBuilder()).append(index + 1).append("/")
				.append(total).toString();
		pageCounter.setText(text);
	}

	
	/*=======设置指定位置图片项的加载标记状态======*/
	private void setItemBusy(boolean loaded) {
		try {
			// Page views are found by a tag equal to their position as a decimal string, the same
			// lookup used throughout this class.
			AskLifePhotoViewPagerItem pictureItem = (AskLifePhotoViewPagerItem) viewPager
					.findViewWithTag((new StringBuilder()).append(currentIndex)
							.toString());
			if (pictureItem != null) {
				pictureItem.smallImageLoaded = loaded;
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	
	/*============初始化View控件，设置各种事件监听=========*/
	private void initViews() {
		// screenHeight excludes the status bar, so centring in the zoom code is done within the
		// visible area below it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels - DensityUtil.getStatusBarHeight(this);
		viewPager = (ViewPager) findViewById(R.id.icon_viewpager);
		// The adapter must exist before setCurrentPage runs, because that method asks the adapter
		// for the bitmap.
		setupAdapter();
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		/*-------页面页数指示符---------*/
		pageCounter = (TextView) findViewById(R.id.pageIndexText);
		updateIndexText(currentIndex, totalCount);
		
		setCurrentPage(currentIndex);
		
		Intent intent = getIntent();
		boolean hideIt = intent
				.getBooleanExtra("isHeadPhoto", false);
		if (hideIt) {
			// Head photos are shown without the page counter.
			pageCounter.setVisibility(View.GONE);
		}
		
		paint.setFilterBitmap(true);
		
		/*设置手势监听*/
		gestureController = new GestureController();
		gestureController.registerSingleTouchGesture(gestureListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);
	}

	/**
	 * 重置当前页的缩放状态
	 */
	final void resetItemState() {
		// Marks the current page view as no longer zoom-enabled once a zoom has been drawn into
		// it.
		try {
			AskLifePhotoViewPagerItem dataItem = (AskLifePhotoViewPagerItem) viewPager.findViewWithTag((new StringBuilder()).append(currentIndex)
										.toString());
			if (dataItem != null) {
				dataItem.zoomEnabled = false;
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/*=============重绘指定Index位置图片=============*/
	final synchronized void redrawBigImage() {
		try {
			// The screen buffer is reused between redraws and is only reallocated when it is
			// missing or was recycled, as happens after a rotation.
			if (screenBitmap != null && !screenBitmap.isRecycled()) {
			} else {
				/**构造高质量Bitmap*/
				screenBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(screenBitmap);
			/**清除画布.使画布区域完全透明*/
			int color = 0;
			/**设置绘制颜色Color*/
			PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
			/**设置Canvas画布绘制渲染方式*/
			canvas.drawColor(color, mode);
			
			if ((bigImageBitmap != null) && (!bigImageBitmap.isRecycled())) {
				// Only the part of the bitmap inside srcRect is drawn, scaled into dstRect;
				// applyZoom and onTouchEvent set both rectangles before calling this method.
				canvas.drawBitmap(bigImageBitmap, srcRect, dstRect, paint);
				((AskLifePhotoViewPagerItem) viewPager.findViewWithTag(
						new StringBuilder().append(currentIndex).toString()))
						.setBigImageViewBitmap(screenBitmap);
			}

		} catch (OutOfMemoryError e) {
			// A failed allocation of the ARGB_8888 buffer ends the activity rather than leaving a
			// blank page.
			showToast("系统内存不足");
			finish();
			e.printStackTrace();
		}

	}

	
	/**===============保存图片==============*/
	public void savePicture() throws IOException {
		FileInputStream fis;
		FileOutputStream fos;

		fis = null;
		fos = null;
		AskLifePictureContextEntity entity = (AskLifePictureContextEntity) pictures
				.get(currentIndex);
		
		// Names the copy with a timestamp to the second; a second save within the same second
		// reuses the name, and FileOutputStream overwrites the earlier copy.
		String picFileName = (new StringBuilder()).append("UU")
				.append((new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(System.currentTimeMillis())))
				.append(".jpg").toString();
		String srcPicPath = null;
		if (entity != null) {
			try {
				srcPicPath = pictureService.getLocalImagePath(entity
						.getSource());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Saving needs a locally cached copy of the source; a missing entity, no cached file or a
		// lookup exception all end here.
		if (srcPicPath == null) {
			showToast("保存失败");
			return;
		}

		// "mounted" is the value of Environment.MEDIA_MOUNTED, so any other storage state aborts
		// the save.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			runOnUiThread(new NoStorageCardRunnable(this));
			showToast("保存失败");
			return;
		}

		File file = new File((new StringBuilder())
				.append(Environment.getExternalStorageDirectory())
				.append("/DCIM/Camera").toString());
		if (!file.exists()) {
			file.mkdirs();
		}
		File finalFile = new File((new StringBuilder()).append(file.getPath())
				.append("/").append(picFileName).toString());
		if (!finalFile.exists()) {
			finalFile.createNewFile();
		}

		// Copies the cached file byte for byte in 50 KB chunks; the finally block closes both
		// streams even when a read or write throws.
		byte buf[] = new byte[50 * 1024]; // 50K
		try {
			fis = new FileInputStream(srcPicPath);
			fos = new FileOutputStream(finalFile);
			int len = 0;
			while ((len = fis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
		} finally {
			IoUtils.close(fis);
			IoUtils.close(fos);
		}

		// Both UI notices are posted with runOnUiThread, so they run on the main thread whichever
		// thread calls this method.
		runOnUiThread(new PictureSavedRunnable(this, finalFile));
		// schedule file to be scanned by the media scanner
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The media scanner broadcast is what makes the new file appear in gallery apps.
		Uri contentUri = Uri.parse((new StringBuilder()).append("file://")
				.append(finalFile.getPath()).toString());
		mediaScanIntent.setData(contentUri);
		CellAskLifeSourcePictureLook.this.sendBroadcast(mediaScanIntent);
	}


	/**
	 * 设置图片缩放
	 * @param ratio 缩放比例
	 */
	public void applyZoom(float ratio) {
		try {
			zoomRatio = ratio;
			// When the current page's flag is missing or false, only zoomRatio is stored and
			// nothing is redrawn.
			if ((loadedFlags.get(currentIndex) != null)
					&& ((Boolean) loadedFlags.get(currentIndex)).booleanValue()) {
				/**设置源的矩形、结果的矩形*/
				srcRect = new Rect(0, 0, imageWidth, imageHeight);
				dstRect = new RectF(0.0F, 0.0F, imageWidth, imageHeight);

				/**根据缩放比设置图片的新的宽高*/
				scaledWidth = (int) (imageWidth * ratio);
				scaledHeight = (int) (imageHeight * ratio);

				if (ratio >= 1.0F) { /**当图片需要放大时才进行裁剪*/
					// Keeps the centre 1/ratio of the bitmap: for a width of 800 and ratio 2,
					// cropLeft is (800-400)/2 = 200 and cropRight is 600, and that window is
					// stretched over dstRect at 0,0 to 800 by the image height.
					cropLeft = (int) ((imageWidth - (float) imageWidth
							/ ratio) / 2F);
					cropRight = (int) ((float) imageWidth - (imageWidth - (float) imageWidth
							/ (float) ratio) / 2.0F);

					cropTop = (int) ((imageHeight - (float) imageHeight
							/ ratio) / 2F);
					cropBottom = (int) ((float) imageHeight - (imageHeight - (float) imageHeight
							/ ratio) / 2.0F);
					/**设置源的矩形*/
					srcRect = new Rect(cropLeft, cropTop, cropRight,
							cropBottom);
				} else {
					cropLeft = 0;
					cropRight = imageWidth;
					cropTop = 0;
					cropBottom = imageHeight;

					// Centres the shrunk image on screen; the sums use integer division before the
					// float conversion, so for a screen width of 1080 and a scaled width of 400
					// the edges are 340 and 740.
					float left = (screenWidth - scaledWidth) / 2;
					float right = (screenWidth + scaledWidth) / 2;
					float top = (screenHeight - scaledHeight) / 2;
					float bottom = (screenHeight + scaledHeight) / 2;
					/**设置最终的矩形*/
					dstRect = new RectF(left, top, right, bottom);
				}
				redrawBigImage();
				resetItemState();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	
	/* 设置当前要显示的页面(图片) */
	public void setCurrentPage(int i) {
		AskLifePictureContextEntity entity = null;
		// Bitmap loading uses the currentIndex field, not the argument; an index outside the list
		// passes a null entity to the adapter.
		if (currentIndex >= 0 && currentIndex < pictures.size()) {
			entity = (AskLifePictureContextEntity) pictures.get(currentIndex);
		}
		String key = (new StringBuilder()).append(currentIndex).toString();
		bigImageBitmap = pictureAdapter.getPictureForPosition(key,
				entity);

		// 记录当前图片的原始宽高
		if (bigImageBitmap != null && !bigImageBitmap.isRecycled()) {
			// Stores the natural size and resets the scaled size and crop edge, so later zoom
			// maths starts from an unzoomed state.
			imageWidth = bigImageBitmap.getWidth();
			scaledWidth = imageWidth;
			cropRight = imageWidth;
			imageHeight = bigImageBitmap.getHeight();
			scaledHeight = imageHeight;
		}
		
		viewPager.setCurrentItem(i);
	}

	/**
	 * 设置数据源图片适配器
	 */
	public void setupAdapter() {
		if (pictureAdapter != null && pictureAdapter.getCount() != 0) {
			refreshAdapter();
		} else {
			pictureAdapter = new PictureAdapter(this);
			viewPager.setAdapter(pictureAdapter);
		}
	}

	/**
	 * 刷新Adapter
	 */
	public void refreshAdapter() {
		pictureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		/**横向*/
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			/**横向就从新设置内容视图*/
			this.setContentView(R.layout.cell_shtk_activity_cell_look_picture);
			if (this.pictureAdapter != null) {
				this.pictureAdapter.release();
				this.pictureAdapter = null;
			}
			if (this.screenBitmap != null && !this.screenBitmap.isRecycled()) {
				this.screenBitmap.recycle();
				this.screenBitmap = null;
			}
			this.initViews();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(R.layout.cell_shtk_activity_cell_look_picture);
			if (this.pictureAdapter != null) {
				this.pictureAdapter.release();
				this.pictureAdapter = null;
			}
			if (this.screenBitmap != null && !this.screenBitmap.isRecycled()) {
				this.screenBitmap.recycle();
				this.screenBitmap = null;
			}
			this.initViews();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			gestureController.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// On finger up, a shrunk image is enlarged again in steps of 0.1 up to full size,
				// redrawing each step; from 0.5 that is (1-0.5)/0.1, about five steps through 0.6,
				// 0.7 and on to 1.0, and float truncation can drop one step.
				if (zoomRatio < 1) {
					/**当前宽度/图片宽度*/
					float ratio = (float) scaledWidth / imageWidth;
					int zoomTimes = (int) ((1F - ratio) / 0.1F);
					float zoomValue = 0F;
					for (int i = 1; i <= zoomTimes; i++) {
						zoomValue = ratio + 0.1F * i;
						/** 逐步放大并重绘图片 */
						cropLeft = 0;
						cropRight = imageWidth;
						cropTop = 0;
						cropBottom = imageHeight;

						scaledWidth = (int) (imageWidth * zoomValue);
						scaledHeight = (int) (imageHeight * zoomValue);

						int left = (screenWidth - scaledWidth) / 2;
						int right = (screenWidth + scaledWidth) / 2;
						int top = (screenHeight - scaledHeight) / 2;
						int bottom = (screenHeight + scaledHeight) / 2;

						dstRect = new RectF(left, top, right, bottom);

						redrawBigImage();
					}

					/**初始化图片缩放比例，图片实际大小等参数*/
					zoomRatio = 1;
					scaledWidth = imageWidth;
					scaledHeight = imageHeight;

					((AskLifePhotoViewPagerItem) this.viewPager
							.findViewWithTag(new StringBuilder().append(
									this.currentIndex).toString()))
							.setBigImageViewBitmap(this.bigImageBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always reports the event as unhandled.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_shtk_activity_cell_look_picture);
		pictures = AppState.getPictureList();
		if (pictures != null) {
			totalCount = pictures.size();
			currentIndex = this.getIntent().getIntExtra("position", 0);
		} else {
			/**如果数据源为空，重置数据源，以防止空地址异常*/
			pictures = new ArrayList();
		}
		
		// A null list leaves currentIndex at 0 and an empty list, so this check also closes the
		// activity when there is nothing to show or the requested position is past the end.
		if(pictures.size() <= currentIndex){
			finish();
		}else{
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pictureAdapter != null) {
			pictureAdapter.release();
			pictureAdapter = null;
		}
		// The list comes from AppState, so it is cleared before this activity drops its reference
		// to it.
		pictures.clear();
		pictures = null;
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
		}
		if (bigImageBitmap != null && !bigImageBitmap.isRecycled()) {
			bigImageBitmap.recycle();
			bigImageBitmap = null;
		}
	}
}
