/*
 * Pages through the photo paths held in PhotoSelectionStore, starting at the "position" extra. The
 * current photo's bitmap is loaded through the pager adapter, drawn from imageRect into imageRectF
 * on a reused screen-sized bitmap, and handed to the page view whose tag is the index. The title
 * bar is shown on entry and hidden by a timer task three seconds after the last scheduling. Page
 * changes, single touches and multi-touch gestures go to separate listener objects created with
 * this activity.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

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
import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.actor.IMPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DisplayUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CellAskLifeEditPhoto extends CellIMBase
{		
	// 分页控制
	ViewPager viewPager;
	// 照片路径
	List photoPaths;
	// 当前照片索引
	int currentIndex;	
	// 图片尺寸及缩放后的尺寸
	int imageWidth;
	int imageHeight;
	/**
	 * fitWidth and scaledWidth are reset to the bitmap's width by showPhotoAt; fitHeight is not
	 * set there.
	 */
	int fitWidth;
	int scaledHeight;
	int fitHeight;
	int scaledWidth;
	int offsetX;
	int offsetY;
	// 屏幕宽度与可用高度
	int screenWidth;
	/**
	 * Screen height minus the status bar; together with screenWidth it sizes the drawing bitmap.
	 */
	int contentHeight;
	// 绘制的源区域与目标区域
	Rect imageRect;
	/**
	 * Source and destination rectangles for drawBitmap in refreshCurrentBitmap; they must be set
	 * before it runs.
	 */
	RectF imageRectF;
	// 适配器
	PhotoPagerAdapter pagerAdapter;
	// 标题栏
	RelativeLayout titleBar;
	// 图片缓存
	public SparseArray bitmapCache = new SparseArray();
	// 绘制用画笔
	private Paint paint = new Paint();
	// 手势控制
	GestureController gestureController;
	// 画布
	private Bitmap canvasBitmap;
	// 当前图片
	Bitmap currentBitmap;
	boolean zoomed = false;
	// 缩放控制
	float zoomScale;	
	float scale = 1.0f;
	// 屏幕尺寸
	private DisplayMetrics displayMetrics = new DisplayMetrics();	
    private TextView pageIndicator;
    private TextView doneView;   
    /**
     * modeEdit means the title bar is shown; hideControls switches to modeSelect.
     */
    private final int modeSelect = 1;
   
	private final int modeEdit = 2;
	
   
	int viewMode = modeEdit;
	private Timer hideTimer = null;
    private TimerTask hideTask = null;
    boolean controlsVisible = true;
    
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    
    private GestureDetector.OnGestureListener singleTouchListener = new SingleTouchListener(this);
   
    private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new MultiTouchListener(this);
    
    // ---------------------------------------------------------------------
    // 界面
    
	final void updatePageIndicator(int page)
	{
        // One-based page number, e.g. page 0 of 5 photos gives "1-5)".
        String text = "" + (page + 1) + "-" + photoPaths.size() + ")";
        
        pageIndicator.setText(text);
	}
	
	/**
     * 延时隐藏工具按钮。
     */
    final void scheduleHideControls()
    {
        // Cancels any earlier timer and task so only the newest three-second countdown runs.
        if (hideTimer != null)
        {
            hideTimer.cancel();
        }
        
        if (hideTask != null) 
        {
            hideTask.cancel();
        }

        // A daemon timer, so a pending hide does not keep the process alive.
        hideTimer = new Timer(true);
        hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, 3000);
    }
   
    /**
     * 隐藏标题栏
     */
    final void hideControls()
    {
        viewMode = modeSelect;
        
        titleBar.setVisibility(View.GONE);
    }
    
    // ---------------------------------------------------------------------
    // 功能
    
    final synchronized void refreshCurrentBitmap()
    {
        try
        {
	        // The drawing bitmap is created once at screen size and reused until recycled.
	        if (canvasBitmap == null || canvasBitmap.isRecycled())
	        {
	            canvasBitmap = Bitmap.createBitmap(screenWidth, contentHeight, Bitmap.Config.ARGB_8888);
	        }
	
	        Canvas canvasNative = new Canvas(canvasBitmap);
	        // Clears the previous frame to transparent before drawing the current photo.
	        canvasNative.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	        
	        if (currentBitmap != null && !currentBitmap.isRecycled())
	        {
	            canvasNative.drawBitmap(currentBitmap, imageRect, imageRectF, paint);
	            // Page views are found by their tag, the current index as a string.
	            IMPhotoViewPagerItem view = (IMPhotoViewPagerItem) viewPager.findViewWithTag("" + currentIndex);
                view.setImageViewBitmap(canvasBitmap);
	        }
        }
        catch (java.lang.OutOfMemoryError oe)
        {
        	oe.printStackTrace();
        	showToast("系统内存不足");
        	this.finish();
        }
    }    
    
    /************************************************************************
     * 初始化viewPage 的 adapter
     * */
    public void initPagerAdapter(){
    	// A new adapter is made when there is none or it has no pages; otherwise the existing one
    	// is only notified.
    	if(pagerAdapter == null || pagerAdapter.getCount() == 0){
			pagerAdapter = new PhotoPagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
		}else{
			notifyPagerChanged();
		}
    }
    /**
     * 显示指定页。
     */
    public void showPhotoAt(int position)
    {
        // The bitmap is loaded for currentIndex, not for position, so callers set currentIndex
        // first; an out-of-range index passes a null path to loadBitmap.
        String pic;
        if (currentIndex >= 0 && currentIndex < photoPaths.size()) 
        {
            // 赋值给pic
            pic = (String) photoPaths.get(currentIndex);
        }
        else
        {
            pic = null;
        }
        
        String key = "" + currentIndex;
        currentBitmap = pagerAdapter.loadBitmap(key, pic);
        
        if (currentBitmap != null && !currentBitmap.isRecycled())
        {
            // Chained assignment resets the fitted and scaled widths to the bitmap's own width.
            scaledWidth = fitWidth = imageWidth = currentBitmap.getWidth();
            scaledHeight = imageHeight = currentBitmap.getHeight();
        }
        
        viewPager.setCurrentItem(position);
    }
    
    /**
	 * notify viewPage
	 * */
	public void notifyPagerChanged(){
		pagerAdapter.notifyDataSetChanged();
	}
		
	// ---------------------------------------------------------------------
	// Activity的回调方法
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);        
		
		// 设置自己的UI
		this.setContentView(R.layout.uicell_interview_view_entitle_picture);
		this.titleBar = (RelativeLayout) this.findViewById(R.id.uicell_titlebar);
		// 设置隐藏
		View bottomBar = this.findViewById(R.id.uicell_interview_bottom_bar);
		bottomBar.setVisibility(View.GONE);
		// 获取窗口大小
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		contentHeight = displayMetrics.heightPixels - DisplayUtil.getStatusBarHeight(this);
		//获取照片列表
		photoPaths = PhotoSelectionStore.getPhotoPaths();
		// With no paths, the title bar timer is not scheduled and currentIndex stays 0.
		if (null != photoPaths)
		{
            currentIndex = this.getIntent().getIntExtra("position", 0);
			this.viewMode = this.modeEdit;
			// 显示控制按钮
			titleBar.setVisibility(View.VISIBLE);
			scheduleHideControls();
		}

		pageIndicator = (TextView)this.titleBar.findViewById(R.id.uicelltitlebar_text_title);
		pageIndicator.setMaxWidth(DisplayUtil.dipToPx(this, 180));
		((ImageButton)this.findViewById(R.id.uicelltitlebar_text_leftbutton)).setOnClickListener(
           new FinishActivityClickListener(this));
		
		viewPager = (ViewPager) this.findViewById(R.id.uicell_interview_imageviewpager);
		initPagerAdapter();
		
		doneView = (TextView) this.titleBar.findViewById(R.id.uicelltitlebar_text_title_count);
		doneView.setText("");
		doneView.setTextColor(this.getResources().getColor(R.color.blue3));
		doneView.setVisibility(View.VISIBLE);
		doneView.setOnClickListener(new RemovePhotoClickListener(this));
		
		// Raw touches go to a pager touch listener alongside the page-change listener.
		viewPager.setOnTouchListener(new PagerTouchListener(this));
	    viewPager.setOnPageChangeListener(pageChangeListener);
	    
	    // 显示图片
        showPhotoAt(currentIndex);
	    // 更新页提示
        updatePageIndicator(currentIndex);
        
        // Bitmap filtering smooths the scaled drawing.
        paint.setFilterBitmap(true);
        
        // 注册手势    
        gestureController = new GestureController();
        gestureController.registerSingleTouchGesture(singleTouchListener);
        // The multi-touch listener is registered with the argument 1.
        gestureController.registerMutliTouchGesture(multiTouchListener, 1);       
    }

	@Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Releases the adapter's bitmaps, then the drawing bitmap if it is still live.
        pagerAdapter.recycle();
        pagerAdapter = null;
        
        if (canvasBitmap != null && !canvasBitmap.isRecycled())
        {
        	canvasBitmap.recycle();
        	canvasBitmap = null;
        }
    }    
}
