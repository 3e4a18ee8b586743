/*
 * Icon overlay at layer 4 for one route-detail tab that reports focus changes to a tab listener.
 * Its static createGuideArrow paints the direction arrow for a guide code onto a copy of a
 * background resource and returns that bitmap, or null if a decode or the copy fails.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.uu.uunavi.R;

public class RouteDetailInfoOverlayBO extends IconOverlayBO {

	/**
	 * Index of the tab this overlay belongs to, set by the constructor.
	 */
	public int tabIndex;

	public boolean highlighted;

	public RouteDetailInfoOverlayBO(Context context, int tabIndex) {
		super(context, 4);
		this.tabIndex = tabIndex;
	}

	@Override
	public void onFocusChanged(int index) {
		// Replaces the parent's handling: neither tapListener nor super.onFocusChanged is called,
		// so focus changes reach only the tab listener, if one is set.
		if (tabListener != null) {
			tabListener.onTabSelected(index);
		}
	}
	
	public static Bitmap createGuideArrow(Context context, int guideCode, int resID) {
    	Bitmap dr = null;

    	// Here resID names the background; the parameter is reused below for the arrow.
    	Bitmap pMap = BitmapFactory.decodeResource(context.getResources(), resID);
    	if (pMap == null) {
    		return dr;
    	}
    	Bitmap.Config bitmapConfig = pMap.getConfig();
    	
    	if(bitmapConfig == null) {
    		bitmapConfig = Bitmap.Config.ARGB_8888;
    	}
    	Bitmap newBitmap = pMap.copy(bitmapConfig, true);	
    	// 不需要该native bitmap了，取消资源引用
    	if (!pMap.isRecycled()) 
    		pMap.recycle();
    	if (newBitmap == null) {
    		return dr;
    	}
    	else {
    		dr = newBitmap;
    	}
    	
    	// Straight is the default for any code the switch does not list.
    	resID = R.drawable.guidecode_straight;
    	switch (guideCode) {
    	case 24:
    	case 34:
    	case 37:
    		resID = R.drawable.guidecode_rightforward;
    		break;
    	case 25:
    	case 35:
    	case 38:
    		resID = R.drawable.guidecode_leftforward;
    		break;
    	case 39:
    	case 41:
    	case 46:
    		resID = R.drawable.guidecode_right;
    		break;
    	case 40:
    	case 42:
    	case 47:
    		resID = R.drawable.guidecode_left;
    		break;
    	case 43:
    		resID = R.drawable.guidecode_rightback;
    		break;
    	case 44:
    		resID = R.drawable.guidecode_leftback;
    		break;
    	case 45:
    	case 53:
    		resID = R.drawable.guidecode_leftturnback;
    		break;
    	case 52:
    		resID = R.drawable.guidecode_rightturnback;
    		break;
    	case 230:// 经过
    		resID = R.drawable.guidecode_passpoint;
    		break;
    	case 249:// 隧道
    		resID = R.drawable.guidecode_tunnel;
    		break;
    	case 250:// 收费站
    		resID = R.drawable.guidecode_tollgate;
    		break;
    	case 252:// 到达
    		resID = R.drawable.guidecode_dest;
    		break;
    	case 255:
    		resID = R.drawable.guidecode_ra;
    		break;
    	}
    	
	    Bitmap newBitmap2 = BitmapFactory.decodeResource(context.getResources(), resID); 

	    if (newBitmap2 == null) {
	    	// If the arrow fails to decode, null is returned instead of the bare background.
	    	return null;
	    }
	    Canvas canvas = new Canvas(dr);
	    // Centered horizontally and a quarter of the spare height from the top: a 100x140
	    // background with a 40x40 arrow gives (30, 25).
	    canvas.drawBitmap(newBitmap2, (dr.getWidth()-newBitmap2.getWidth())/2,(dr.getHeight()-newBitmap2.getHeight())/4, new Paint()); 
	    canvas.save(Canvas.ALL_SAVE_FLAG);
	    canvas.restore();
	    if (!newBitmap2.isRecycled()) {
    		newBitmap2.recycle();
    	}

    	return dr;
    }

	/** 设置标签监听 */
	public void setTabListener(OnTabListener listener) {
		tabListener = listener;
	}

	/** 标签监听 */
	private OnTabListener tabListener;

	public interface OnTabListener {
		public void onTabSelected(int tabIndex);
	}
}
