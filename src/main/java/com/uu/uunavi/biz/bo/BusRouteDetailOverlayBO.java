/*
 * Icon overlay for bus route details that sends focus changes to an optional tab listener, plus
 * static helpers that build marker bitmaps. Each helper decodes a base drawable, copies it into a
 * mutable bitmap and recycles the decoded original. It then draws a smaller resource onto the
 * copy, centred horizontally, and returns the copy to the caller.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.uu.uunavi.R;

public class BusRouteDetailOverlayBO extends IconOverlayBO {

	private OnTabListener tabListener;

	public boolean selected;

	public BusRouteDetailOverlayBO(Context context) {
		super(context, 4);
	}

	/**
	 * Unlike the add-overlays, this does not call the superclass handler; it only passes on the
	 * id, and it does nothing when no listener is set.
	 */
	@Override
	public final void onFocusChanged(int id) {
		if (tabListener != null) {
			tabListener.onTab(id);
		}
	}

	public final void setTabListener(OnTabListener tabListener) {
		this.tabListener = tabListener;
	}
	
    /**
     * Builds a route-step icon: direction is the drawable resource of the base image and category
     * selects the icon drawn on it. Returns null if the mutable copy could not be made.
     */
    public static Bitmap composeRouteIcon(Context context, int category, int direction){
		Bitmap baseBmp = BitmapFactory.decodeResource(context.getResources(), direction);
		Bitmap.Config bmpConfig = baseBmp.getConfig();
		// getConfig can return null for some bitmap formats, so ARGB_8888 is used instead to give
		// copy a valid config.
		if (bmpConfig == null) {
			bmpConfig = Bitmap.Config.ARGB_8888;
		}
		// The copy is created mutable because Canvas can only draw into a mutable bitmap; the
		// decoded base is recycled straight away since only the copy is used after this.
		Bitmap resultBmp = baseBmp.copy(bmpConfig, true);
		if (!baseBmp.isRecycled()) {
			baseBmp.recycle();
		}
		if (resultBmp == null) {
			return null;
		}

		Canvas canvas = new Canvas(resultBmp);
	    
		boolean isBus = 66 == category;
		boolean isSubway = 77 == category || 85 == category;
		boolean isWalk = 87 == category || 86 == category;
        boolean isDest = 69 == category;
        boolean isStart = 83 == category;
		
	    int subRes = 0;
	    if(isBus){
	    	subRes = R.drawable.route_bus;
	    }else if(isSubway){
	    	subRes = R.drawable.route_subway;
	    }else if(isWalk){
	    	subRes = R.drawable.route_walk;
	    }else if(isDest){
	    	subRes = R.drawable.guidecode_dest;
	    }else if(isStart){
	    	subRes = R.drawable.icon_calc_start_no;
	    }else{
	    	subRes = 0;
	    }

		Bitmap subBmp = BitmapFactory.decodeResource(context.getResources(), subRes);
		// When no icon bitmap is decoded, the plain copy of the base is returned without drawing.
		if (subBmp == null) {
			return resultBmp;
		}

        // The icon is centred horizontally, and its top offset is a quarter of the leftover space.
        // For example, an 80 px wide base and a 40 px tall icon give a top of (80 - 40) / 4 = 10.
        int sub_left = (resultBmp.getWidth() - subBmp.getWidth()) / 2;
        int sub_top = (resultBmp.getWidth() - subBmp.getHeight()) / 4;
        Paint paint = new Paint();
        canvas.drawBitmap(subBmp, sub_left, sub_top, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// The icon bitmap is only needed for drawing, so it is recycled before returning.
		if (!subBmp.isRecycled()) {
			subBmp.recycle();
		}
		return resultBmp;
    }
    
    /**
     * Same steps as composeRouteIcon, but it always draws the walking icon on the given base
     * drawable.
     */
    public static Bitmap composeWalkIcon(Context context, int direction){
		Bitmap baseBmp = BitmapFactory.decodeResource(context.getResources(), direction);		
		Bitmap.Config bmpConfig = baseBmp.getConfig();
		if (bmpConfig == null) {
			bmpConfig = Bitmap.Config.ARGB_8888;
		}
		Bitmap resultBmp = baseBmp.copy(bmpConfig, true);
		
		if (!baseBmp.isRecycled()) {
			baseBmp.recycle();
		}
		if (resultBmp == null) {
			return null;
		}
		Canvas canvas = new Canvas(resultBmp);
				
		Bitmap subBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.route_walk);
        int sub_left = (resultBmp.getWidth() - subBmp.getWidth()) / 2;
        int sub_top = (resultBmp.getWidth() - subBmp.getHeight()) / 4;
        Paint paint = new Paint();
        canvas.drawBitmap(subBmp, sub_left, sub_top, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		if (!subBmp.isRecycled()) {
			subBmp.recycle();
		}
		return resultBmp;
    }
    
    /**
     * Uses the fixed current-guide background and draws the subway icon when category is 1, or the
     * bus icon for any other value.
     */
    public static Bitmap composeBusSubwayIcon(Context context, int category){
		Bitmap baseBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.guide_current_bg);
		Bitmap.Config bmpConfig = baseBmp.getConfig();
		if (bmpConfig == null) {
			bmpConfig = Bitmap.Config.ARGB_8888;
		}
		Bitmap resultBmp = baseBmp.copy(bmpConfig, true);
		
		if (!baseBmp.isRecycled()) {
			baseBmp.recycle();
		}
		if (resultBmp == null) {
			return null;
		}
		Canvas canvas = new Canvas(resultBmp);
	    
		boolean isSubway = (category == 1);
	    
	    int subRes = 0;
	    if(isSubway){
	    	subRes = R.drawable.route_subway;
	    }else{
	    	subRes = R.drawable.route_bus;
	    }
	    
		Bitmap subBmp = BitmapFactory.decodeResource(context.getResources(), subRes);
        int sub_left = (resultBmp.getWidth() - subBmp.getWidth()) / 2;
        int sub_top = (resultBmp.getWidth() - subBmp.getHeight()) / 4;
        Paint paint = new Paint();
        canvas.drawBitmap(subBmp, sub_left, sub_top, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		if (!subBmp.isRecycled()) {
			subBmp.recycle();
		}
		return resultBmp;
    }

	public interface OnTabListener {
		public void onTab(int id);
	}
}
