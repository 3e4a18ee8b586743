/*
 * Full-screen pager for mood pictures, taken from FirstRunFlag.getPictureList and opened at the
 * intent's "position". loadPage fetches the page bitmap from the adapter and records its size.
 * Taps and pinches go through applyZoom, which works out srcRect and dstRect; renderCacheBitmap
 * then draws the photo into a screen-sized cacheBitmap and puts it on the page view tagged with
 * currentIndex. One-finger drags move dstRect while the image is enlarged, and lifting the finger
 * below zoom 1 steps the image back to full size. These methods all share currentIndex, the size
 * fields, both rectangles and both bitmaps.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.FirstRunFlag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Title: CellMoodSourcePictureLook.java
 * 
 * Description: 查看原图
 */
public class CellMoodSourcePictureLook extends CellIMBase {
	// 图片容器
	ViewPager viewPager;
	// 数据管理类
	private MoodAudioCache dataManager;
	// 图片适配器
	MoodPicturePagerAdapter pagerAdapter;
	// 页面指示
	private TextView pageIndicator;
	/**
	 * Created in initViews, where it dispatches touch events to the single-touch and multi-touch
	 * listeners.
	 */
	private GestureController gestureController;
	// 当前索引值
	int currentIndex;
	// 数据总数量
	int totalCount;
	// 载入完成标记
	public SparseArray pageLoaded = new SparseArray();

	/**
	 * photoBitmap is the current page's decoded image; cacheBitmap is the screen-sized surface
	 * that zoomed and dragged views are drawn on.
	 */
	Bitmap photoBitmap;
	private Bitmap cacheBitmap;

	// 图片源数据
	List pictureList = new ArrayList();

	/**
	 * image sizes are the bitmap's natural pixels; scaled sizes are the drawn size at the current
	 * zoom, reset to natural by loadPage.
	 */
	int imageWidth;
	int imageHeight;
	int scaledWidth;
	int scaledHeight;

	int cropLeft;
	int cropRight;
	int cropTop;
	int cropBottom;

	/**
	 * Screen size minus the status bar, set in onCreate and again in initViews; it sizes
	 * cacheBitmap and centres shrunk images.
	 */
	int screenWidth;
	int screenHeight;

	Paint paint = new Paint();

	Rect srcRect;
	RectF dstRect;

	/**
	 * zoomed decides whether onDown reports the gesture as handled and whether the raw-image click
	 * resets the zoom.
	 */
	boolean zoomed = false;
	public float currentZoom = 1.0f;
	float minZoom;
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * 构造器
	 */

	public CellMoodSourcePictureLook() {
		// The cache is used only by savePicture, to turn a picture into a file path.
		this.dataManager = IMManager.getInstance().getMoodAudioCache();
	}

	/*
	 * 刷新页面标记
	 */
	final void updatePageIndicator(int index, int total) {
		// Converts the zero-based index to one-based; index 0 of 5 shows "1/5".
		String text = new StringBuilder().append(index + 1).append("/").append(total)
				.toString();
		pageIndicator.setText(text);
	}

	private void setCurrentItemFlag(boolean flag) {
		try {
			// Page views are tagged with the decimal string of their index. A missing view is
			// ignored and lookup errors are only logged.
			MoodPhotoViewPagerItem item = (MoodPhotoViewPagerItem) viewPager
					.findViewWithTag((new StringBuilder()).append(currentIndex)
							.toString());
			if (item != null) {
				item.selected = flag;
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 管理图片预览
	 * 
	 * 
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Of the other views, only back_btn reacts: it finishes with result -1, which is
			// Activity.RESULT_OK.
			if (view.getId() != R.id.bigImageView) {
				if (view.getId() == R.id.back_btn) {
					setResult(-1);
					finish();
				}
				return;
			}
			// Compares the shown text with the resource strings by content.
			if (((TextView) view).getText().toString().equals(CellMoodSourcePictureLook.this
					.getString(R.string.actionbar_openimage_raw))) {
				((TextView) view).setText(R.string.actionbar_openimage_smallsize);
				// The raw label switches to the small-size label and selects the current item,
				// first dropping any zoom back to 1.
				if (!zoomed) {
					setCurrentItemFlag(true);
				} else {
					zoomed = false;
					currentZoom = 1.0F;
					setCurrentItemFlag(true);
				}
			} else if (((TextView) view).getText().toString().equals(CellMoodSourcePictureLook.this
					.getString(R.string.actionbar_openimage_smallsize))) {
				resetItemFlag();
			}

		}
	};

	/**
	 * 设置页面改变时的监听器
	 * 
	 * 
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Every scroll callback, not just page selection, refreshes the indicator and reloads
			// the page.
			updatePageIndicator(position, totalCount);
			loadPage(position);
		}

		public void onPageSelected(int position) {
		}
	};

	/**
	 * 手势监听器
	 * 
	 * 
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// The down event is reported as handled only while zoomed.
			if (!zoomed) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			try {
				if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
					// Distances are rounded and made positive, and the branches put the sign back;
					// for example left -100 with distanceX 3.4 becomes -97. right and bottom are
					// then rebuilt so the rectangle keeps its scaled size.
					float dx = Math.abs(Math.round(distanceX));
					float dy = Math.abs(Math.round(distanceY));
					int edgeX = -1;
					int edgeY = -1;
					if (distanceX >= 0.0F) {
						dstRect.left = dstRect.left + dx;
					} else {
						dstRect.left = dstRect.left - dx;
					}
					if (distanceY > 0.0F) {
						dstRect.top = dstRect.top + dy;
					} else {
						dstRect.top = dstRect.top - dy;
					}

					dstRect.right = dstRect.left + (float) scaledWidth;
					dstRect.bottom = dstRect.top + (float) scaledHeight;
					// With edgeX and edgeY at -1, the picture may not be dragged past one pixel beyond the
					// screen edge on any side, so when enlarged it always covers the screen.
					if (dstRect.left > (float) edgeX) {
						dstRect.left = edgeX;
						dstRect.right = edgeX + (float) scaledWidth;
					}
					if (dstRect.top > (float) edgeY) {
						dstRect.top = edgeY;
						dstRect.bottom = edgeY + (float) scaledHeight;
					}
					// When the right edge would pass inside the screen, it is pinned to
					// screenWidth + 1 and left is recomputed with 2 added; for example screenWidth
					// 720 and scaledWidth 1440 give right 721 and left -717.
					if (dstRect.right < (float) (-edgeX) + (float) screenWidth) {
						dstRect.right = (-edgeX) + (float) screenWidth;
						dstRect.left = (dstRect.right - (float) scaledWidth) + 2.0F;
					}
					if (dstRect.bottom < (float) (-edgeY) + (float) screenHeight) {
						dstRect.bottom = (-edgeY) + (float) screenHeight;
						dstRect.top = (dstRect.bottom - (float) scaledHeight) + 2.0F;
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			// Redraws even when no cache bitmap exists yet, since renderCacheBitmap creates one,
			// and always reports the scroll as handled.
			renderCacheBitmap();
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}
	};

	/**
	 * 多点触摸监听器
	 * 
	 * 
	 */
	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new MultiTouchGestureDetector.IMultiGestureListener() {

		/** 上一次两指间的距离：捏合按距离的变化缩放 */
		private float lastDistance;

		public void onTapped() {
			try {
				if (currentZoom <= 1.0F) {
					// At zoom 1 or less the new zoom is imageWidth/scaledWidth - 0.1, because f1
					// equals f; scaledWidth 500 of 1000 gives 1.9. An image already at natural
					// width gives f 0 and stays at 1. Above 1, the current zoom is reapplied.
					float f = (float) imageWidth / (float) scaledWidth - 1.0F;
					float f1 = (f / 10F) * 10F;
					if (f1 > 0.0F) {
						applyZoom(1.0F + f1 - 0.1F);
						// applyZoom has already stored this same value, so this line only repeats
						// it.
						currentZoom = (1.0F + f1) - 0.1F;
						return;
					} else {
						applyZoom(1.0F);
						currentZoom = 1.0F;
						return;
					}
				}
				applyZoom(currentZoom);
				return;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		public void onScaleBegin(float distance) {
			// Stores the starting finger distance so the first onScale measures change from it.
			lastDistance = distance;
		}

		public void onScale(float distance) {
			float delta = distance - lastDistance;
			lastDistance = distance;
			if (delta != 0.0F) {
				// A finger distance going from 200 to 250 gives delta 50, which raises the zoom by
				// 0.5.
				currentZoom = currentZoom + delta / 100F;
				// Pinch changes zoom by the change in finger distance /100 per event; values
				// outside 0.2 to 5 are not applied, although currentZoom keeps the out-of-range
				// value.
				if (currentZoom <= 1.0F && (double) currentZoom < 0.20000000000000001D || currentZoom > 5F) {
					return;
				}
				applyZoom(currentZoom);
			}
		}

		public void onScaleEnd() {
		}

		public void onRotateBegin(float rotate) {
		}

		public void onRotate(float rotate) {
		}

		public void onRotateEnd() {
		}

		public void onTurnBegin() {
		}

		public void onTurn(float turn) {
		}

		public void onTurnEnd() {
		}

	};

	/**
	 * 初始化所有关联的View
	 */
	private void initViews() {
		// The status bar height is subtracted so the cache bitmap and centring match the content
		// area.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this);

		pageIndicator = (TextView) findViewById(R.id.page_indicator_tv);
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);

		// The adapter must exist before loadPage, which asks it for the page bitmap.
		refreshAdapter();
		viewPager.setOnPageChangeListener(pageChangeListener);
		updatePageIndicator(currentIndex, totalCount);
		loadPage(currentIndex);

		// Head photos hide the page indicator.
		if (getIntent().getBooleanExtra("isHeadPhoto", false)) {
			pageIndicator.setVisibility(View.GONE);
		}

		paint.setFilterBitmap(true);
		gestureController = new GestureController();
		gestureController.registerSingleTouchGesture(gestureListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);
	}

	/*
	 * 重置当前item信息
	 */
	final void resetItemFlag() {
		try {
			MoodPhotoViewPagerItem item = (MoodPhotoViewPagerItem) viewPager
					.findViewWithTag((new StringBuilder()).append(currentIndex)
							.toString());
			if (item != null) {
				// Clears only the item's clickable flag; selected is left unchanged.
				item.clickable = false;
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 渲染缓存图片
	 */
	final synchronized void renderCacheBitmap() {
		// Synchronized on the activity. The cache bitmap is created lazily and wiped to
		// transparent before each draw. Only OutOfMemoryError is caught: it shows a low-memory
		// toast and closes the viewer.
		try {
			if (cacheBitmap == null || cacheBitmap.isRecycled()) {
				cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						android.graphics.Bitmap.Config.ARGB_8888);
			}
			// 在缓存图上画图
			Canvas canvas = new Canvas(cacheBitmap);
			canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				canvas.drawBitmap(photoBitmap, srcRect, dstRect, paint);
				MoodPhotoViewPagerItem item = (MoodPhotoViewPagerItem) viewPager
						.findViewWithTag((new StringBuilder()).append(
								currentIndex).toString());
				item.setBigImageViewBitmap(cacheBitmap);
			}
		} catch (OutOfMemoryError e) {
			showToast("系统内存不足");
			finish();
			e.printStackTrace();
		}

	}

	/**
	 * 保存图片到默认目录
	 * 
	 * @throws IOException
	 */
	public void savePicture() throws IOException {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		MoodPictureContextEntity imageData = (MoodPictureContextEntity) pictureList
				.get(currentIndex);
		// The name is "UU" plus a local timestamp to the second plus ".jpg". Two saves in the same
		// second share a name, and the later copy overwrites the earlier file.
		String dateString = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String saveName = "UU" + dateString + ".jpg";
		String path = null;
		try {
			if (imageData != null) {
				// A lookup exception is only logged and leaves path null, which ends in the
				// failure toast.
				path = dataManager.getPicturePath(imageData.getPicture());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (path == null) {
			showToast("保存失败");
			return;
		}

		// Without mounted external storage nothing is written; the toast is shown via the UI
		// thread.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showToast("保存失败");
				}
			});
			return;
		}
		// The target directory DCIM/Camera on external storage is created when missing.
		File dirFile = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		final File destFile = new File(dirFile.getPath() + "/" + saveName);
		if (!destFile.exists()) {
			destFile.createNewFile();
		}
		try {
			fileInputStream = new FileInputStream(path);
			fileOutputStream = new FileOutputStream(destFile);
			int currentBytes;
			// Copies in 50 KB chunks until read returns -1. The finally block closes both streams
			// even when an IOException propagates to the caller.
			byte[] buffer = new byte[50 * 1024];
			while (-1 != (currentBytes = fileInputStream.read(buffer))) {
				fileOutputStream.write(buffer, 0, currentBytes);
			}
			fileOutputStream.flush();

		} finally {
			IoUtils.closeQuietly(fileInputStream);
			IoUtils.closeQuietly(fileOutputStream);
		}

		// The success toast is posted through runOnUiThread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showToast("图片已保存到" + destFile.getPath());
			}
		});
		// 通知图库更新
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + destFile.getPath()));
		// Asks the media scanner to index the new file so the gallery shows it.
		sendBroadcast(scanIntent);

	}

	/*
	 * 按比例缩放当前图片
	 */
	public void applyZoom(float zoom) {
		try {
			currentZoom = zoom;
			// Does nothing unless pageLoaded holds Boolean true for currentIndex; a value of
			// another type fails the cast, and the exception is logged.
			if (pageLoaded.get(currentIndex) != null) {
				if (((Boolean) pageLoaded.get(currentIndex)).booleanValue()) {
					// For zoom 1 or more, dstRect stays at the image's natural size at the origin
					// while srcRect shrinks to the centred crop.
					srcRect = new Rect(0, 0, imageWidth, imageHeight);
					dstRect = new RectF(0.0F, 0.0F, imageWidth, imageHeight);
					scaledWidth = (int) (zoom * (float) imageWidth);
					scaledHeight = (int) (zoom * (float) imageHeight);
					// For zoom of at least 1 the source is the centered 1/zoom part of the image; for
					// example width 1000 at zoom 2 crops 250 to 750.
					if (zoom >= 1.0F) {
						cropLeft = (int) (((float) imageWidth - (float) imageWidth
								/ zoom) / 2.0F);
						cropRight = (int) ((float) imageWidth - ((float) imageWidth - (float) imageWidth
								/ zoom) / 2.0F);
						cropTop = (int) (((float) imageHeight - (float) imageHeight
								/ zoom) / 2.0F);
						cropBottom = (int) ((float) imageHeight - ((float) imageHeight - (float) imageHeight
								/ zoom) / 2.0F);
						srcRect = new Rect(cropLeft, cropTop, cropRight,
								cropBottom);

					} else {
						cropLeft = 0;
						cropRight = imageWidth;
						cropTop = 0;
						cropBottom = imageHeight;

						// For zoom below 1, the whole image is drawn centred, using integer
						// division first. For example, screen 720x1200, image 1000x800 and zoom
						// 0.5 give scaled 500x400 and dstRect (110, 400, 610, 800).
						float left = (screenWidth - scaledWidth) / 2;
						float right = (screenWidth + scaledWidth) / 2;
						float top = (screenHeight - scaledHeight) / 2;
						float bottom = (screenHeight + scaledHeight) / 2;
						dstRect = new RectF(left, top, right, bottom);

					}
					renderCacheBitmap();
					resetItemFlag();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 加载指定图片
	 * 
	 * @param index
	 */
	public void loadPage(int index) {
		MoodPictureContextEntity imageData = null;
		String path = null;
		// An out-of-range currentIndex leaves imageData null, and it is still passed to the
		// adapter.
		if (currentIndex >= 0 && currentIndex < pictureList.size()) {
			imageData = (MoodPictureContextEntity) pictureList.get(currentIndex);
		}
		path = currentIndex + "";
		// The bitmap is fetched for currentIndex, keyed by its decimal string, and the pager then
		// moves to index.
		photoBitmap = pagerAdapter.getPageBitmap(path, imageData);
		// Sizes change only for a usable bitmap; otherwise the previous values stay.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			imageWidth = photoBitmap.getWidth();
			scaledWidth = photoBitmap.getWidth();
			cropRight = photoBitmap.getWidth();

			imageHeight = photoBitmap.getHeight();
			scaledHeight = photoBitmap.getHeight();
		}
		
		viewPager.setCurrentItem(index);
	}

	/**
	 * 刷新Adapter，如果Adapter为空，那么重新创建。否则通知Adapter改变
	 */
	public void refreshAdapter() {
		// A new adapter is created when none exists or it is empty; otherwise the existing one is
		// told its data changed.
		if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
			pagerAdapter = new MoodPicturePagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
		} else {
			notifyPagerChanged();
		}
	}

	/**
	 * 通知对应的Adapter改变，更新新的数据
	 */
	public void notifyPagerChanged() {
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 横竖屏切换时候调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape and portrait take the same steps: reload the layout, release and drop the
		// adapter, recycle the cache bitmap and rerun initViews, which rebuilds the adapter and
		// reloads the page. Any other orientation value leaves the views as they are.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			setContentView(R.layout.im_cell_picture_look);
			if (pagerAdapter != null) {
				pagerAdapter.release();
				pagerAdapter = null;
			}
			
			if (null != cacheBitmap && !cacheBitmap.isRecycled()) {
				cacheBitmap.recycle();
				cacheBitmap = null;
			}
			initViews();
		} 
		else if((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) 
		{
			setContentView(R.layout.im_cell_picture_look);
			if (pagerAdapter != null) {
				pagerAdapter.release();
				pagerAdapter = null;
			}
			
			if (null != cacheBitmap && !cacheBitmap.isRecycled()) {
				cacheBitmap.recycle();
				cacheBitmap = null;
			}
			
			initViews();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.uu.uunavi.uicell.im.base.CellIMBase#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.im_cell_picture_look);

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this);

		// With no list, an empty one is used, and the size check below finishes the activity; a
		// position at or past the list size does the same.
		pictureList = FirstRunFlag.getPictureList();
		if (pictureList != null) {
			totalCount = pictureList.size();
			currentIndex = getIntent().getIntExtra("position", 0);
		} else {
			pictureList = new ArrayList();
		}
		if (pictureList.size() <= currentIndex) {
			finish();
		} else {
			initViews();

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.uu.uunavi.uicell.im.base.CellIMBase#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter, clears and drops the list, and recycles both bitmaps after the
		// base class has run.
		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}
		
		pictureList.clear();
		pictureList = null;
		
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}

		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			gestureController.onTouchEvent(event);
			// On finger lift while shrunk, the image grows back in 0.1 steps from the current
			// scale, each redrawn centred; scale 0.5 draws frames at 0.6, 0.7 and so on toward 1.
			if (event.getAction() == MotionEvent.ACTION_UP && currentZoom < 1.0F) {
				// scale is the current scale of the drawn image; the loop count covers the way from
				// scale up to 1.
				float scale = (float) scaledWidth / (float) imageWidth;
				int steps = (int) ((1.0F - scale) / 0.1F);
				for (int j = 1; j <= steps; j++) {
					float stepScale = 0.1F * (float) j + scale;
					cropLeft = 0;
					cropRight = imageWidth;
					cropTop = 0;
					cropBottom = imageHeight;
					scaledWidth = (int) (stepScale * (float) imageWidth);
					scaledHeight = (int) (stepScale * (float) imageHeight);

					float left = (screenWidth - scaledWidth) / 2;
					float right = (screenWidth + scaledWidth) / 2;
					float top = (screenHeight - scaledHeight) / 2;
					float bottom = (screenHeight + scaledHeight) / 2;
					dstRect = new RectF(left, top, right, bottom);

					renderCacheBitmap();
				}

				// After the animation the size state returns to natural, and the page shows
				// photoBitmap itself instead of the cache.
				currentZoom = 1.0F;
				scaledWidth = imageWidth;
				scaledHeight = imageHeight;
				MoodPhotoViewPagerItem item = (MoodPhotoViewPagerItem) viewPager
						.findViewWithTag((new StringBuilder()).append(
								currentIndex).toString());
				item.setBigImageViewBitmap(photoBitmap);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Always returns false after forwarding the event to the gesture controller.
		return false;
	}

}
