/*
 * Full-screen pager over photo paths taken from SnsSelectionHolder, with a title showing the
 * position, a title bar that hides itself after a delay, a remove action, and gesture listeners
 * for touch and zoom. onCreate measures the screen, reads the paths and start index, builds the
 * pager, and shows the first photo. Page changes update the title and load that page's bitmap.
 * redrawZoomedBitmap paints clipRect of currentBitmap into destRect on a screen-sized buffer and
 * puts it on the current page view, which is found by its index tag.
 */
package com.uu.uunavi.uicell.sns;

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
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.data.SnsSelectionHolder;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CellSnsEditPhoto extends CellIMBase {
	RelativeLayout titleBar;
	List photoPaths;
	private TextView actionText;
	private TextView titleText;
	ViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int currentIndex;
	//bitmap原始的宽和高
	int bitmapWidth;
	int bitmapHeight;
	int viewWidth;
	int viewHeight;
	int cropLeft;
	int cropTop;
	int cropRight;
	int cropBottom;
	//屏幕的宽度和高度
	int screenWidth;
	int screenHeight;
	Rect clipRect;
	RectF destRect;
	float scale;
	
	private Bitmap drawBuffer;
	Bitmap currentBitmap;
	public SparseArray pageBitmaps = new SparseArray();
	private Paint paint = new Paint();
	
	GestureController gestureController;
	boolean zooming = false;
	float zoomLevel = 1.0f;
	
	private DisplayMetrics metrics = new DisplayMetrics();
	private final int touchModeSingle = 1;
	private final int touchModeMulti = 2;
	/**
	 * Starts in the multi-touch state; hideControls switches it to the single-touch state.
	 */
	int controlState = touchModeMulti;
	
	private Timer hideTimer = null;
	private TimerTask hideTask = null;
	
	boolean controlsVisible = true;
	
	public CellSnsEditPhoto(){
		super();
	}
	
	final void showPageTitle(int index){
		int pageNumber = index + 1;
		// Shows a 1-based page number and the total; index 0 of three photos gives "1-3)".
		String title = "" + pageNumber +"-"+ (photoPaths == null ? 0 : photoPaths.size()) + ")";
		titleText.setText(title);
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			showPageTitle(currentIndex);
			showPhoto(currentIndex);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * 延时隐藏控制按钮
	 */
	final void scheduleHideControls() {
		// Cancels any earlier timer and task so only the latest schedule fires, 3000 ms later, on
		// a daemon timer thread.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		
		if (hideTask != null) {
			hideTask.cancel();
		}
		
		hideTimer = new Timer(true);
		hideTask = new HideControlsTask(CellSnsEditPhoto.this);
		hideTimer.schedule(hideTask, 3000L);
	}
	
	/**
	 * 隐藏控制按钮
	 */
	final void hideControls() {
		controlState = touchModeSingle;
		
		// 标题条消失
		titleBar.setVisibility(View.GONE);
	}
	
	/**
	 * The buffer is reused and only recreated when missing or recycled, and it is cleared to
	 * transparent each time. The page view is found by the tag string of currentIndex, the same
	 * tag showPhoto loads with. Running out of memory shows a toast and finishes.
	 */
	final synchronized void redrawZoomedBitmap() {
		try {
			if (drawBuffer == null || drawBuffer.isRecycled()) {
				drawBuffer = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(drawBuffer);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (currentBitmap != null && !currentBitmap.isRecycled()) {
				canvas.drawBitmap(currentBitmap, clipRect, destRect, paint);
				IMPhotoViewPagerItem pageItem = (IMPhotoViewPagerItem) pager.findViewWithTag("" + currentIndex);
				pageItem.setImageViewBitmap(drawBuffer);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			showToast("系统内存不足");
			finish();
		}
	}
	
	public void refreshPager() {
		// A missing or empty adapter is replaced; otherwise the existing one is only notified.
		if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
			pagerAdapter = new PhotoPagerAdapter(this);
			pager.setAdapter(pagerAdapter);
		}else {
			notifyPagerChanged();
		}
	}
	
	public void showPhoto(int index) {
		String imagePath = null;
		// The path comes from currentIndex, which both callers shown pass as index; an
		// out-of-range index leaves the path null.
		if (photoPaths != null && currentIndex >= 0 && currentIndex < photoPaths.size()) {
			imagePath = (String) photoPaths.get(currentIndex);
		}
		String tag = "" + currentIndex;
		currentBitmap = pagerAdapter.loadBitmap(tag, imagePath);
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			// Size fields change only for a usable bitmap; otherwise the previous values stay.
			bitmapWidth = currentBitmap.getWidth();
			viewWidth = bitmapWidth;
			cropTop = bitmapWidth;
			bitmapHeight = currentBitmap.getHeight();
			viewHeight = bitmapHeight;
		}
		pager.setCurrentItem(index);
	}
	
	public void notifyPagerChanged() {
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903599);
		// 图片管理
		titleBar = (RelativeLayout) findViewById(2131558651);
		findViewById(2131561039).setVisibility(View.GONE);
		
		Display displayDevice = this.getWindowManager().getDefaultDisplay();
		displayDevice.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Usable height excludes the status bar; the draw buffer is created at this size.
		screenHeight = metrics.heightPixels - DensityUtil.getStatusBarHeight(this);
		
		photoPaths = SnsSelectionHolder.getPhotoPaths();
		// With paths present, the start page comes from the "position" extra (default 0) and the
		// hide timer starts; without paths, currentIndex stays 0.
		if (photoPaths != null) {
			currentIndex = getIntent().getIntExtra("position", 0);
			controlState = touchModeMulti;
			titleBar.setVisibility(View.VISIBLE);
			// 启动控制条消失计时器
			scheduleHideControls();
		}
		titleText = (TextView) titleBar.findViewById(2131558807);
		titleText.setMaxWidth(DensityUtil.dipToPx(this, 180.0F));
		ImageButton closeButton = (ImageButton) findViewById(2131558805);
		closeButton.setOnClickListener(new FinishActivityClickListener(this));
		
		pager = (ViewPager) findViewById(2131561244);
		refreshPager();
		
		actionText = (TextView) titleBar.findViewById(2131559938);
		actionText.setText("");
		actionText.setTextColor(getResources().getColor(2131230786));
		actionText.setVisibility(View.VISIBLE);
		actionText.setOnClickListener(new RemovePhotoClickListener(this));
		
		pager.setOnTouchListener(new PagerTouchListener(this));
		pager.setOnPageChangeListener(pageChangeListener);
		
		showPhoto(currentIndex);
		showPageTitle(currentIndex);
		paint.setFilterBitmap(true);
		gestureController = new GestureController();
		// gestureListener and multiTouchListener are field initializers, which run at
		// construction, so they already exist when registered here.
		gestureController.registerSingleTouchGesture(gestureListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the adapter's resources and recycles the draw buffer so its pixel memory is
		// freed at once.
		super.onDestroy();
		pagerAdapter.release();
		pagerAdapter = null;
		if (drawBuffer != null && !drawBuffer.isRecycled()) {
			drawBuffer.recycle();
			drawBuffer = null;
		}
	}
	
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(CellSnsEditPhoto.this);
	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new MultiTouchListener(CellSnsEditPhoto.this);
}
