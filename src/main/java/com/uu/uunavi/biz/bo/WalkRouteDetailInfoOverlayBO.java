/*
 * Icon overlay for walk route details that forwards focus changes to an optional tab listener. A
 * static helper composes a tab bitmap by painting an icon onto a copy of a base image.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.uu.uunavi.R;

public class WalkRouteDetailInfoOverlayBO extends IconOverlayBO {

	public interface OnTabListener{
		void onTabSelected(int idx);
	}
	
	public boolean selected;
	
	private OnTabListener tabListener;
	
	public WalkRouteDetailInfoOverlayBO(Context context) {
		super(context, 4);
	}

	/**
	 * Passes the focused index straight to the listener; when none is set, the change is dropped.
	 */
	@Override
	public final void onFocusChanged(int idx) {
		if (tabListener != null) {
			tabListener.onTabSelected(idx);
		}
	}

	public final void setTabListener(OnTabListener tabListener) {
		this.tabListener = tabListener;
	}
	
	/**
	 * The color argument is used as a drawable resource id for the base image. The result is a new
	 * mutable bitmap owned by the caller. Both decoded source bitmaps are recycled here.
	 */
	public static Bitmap composeBitmap(Context context, int color, boolean isDestDetail) {
		Bitmap bmTabWalk = null;

		Bitmap baseBitmap = BitmapFactory.decodeResource(context.getResources(), color);
		Bitmap.Config bitmapConfig = baseBitmap.getConfig();
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// A Canvas needs a mutable bitmap, so the base image is copied. A null config falls back
		// to ARGB_8888.
		bmTabWalk = baseBitmap.copy(bitmapConfig, true);
		if (!baseBitmap.isRecycled()) {
			baseBitmap.recycle();
		}
        
		if (bmTabWalk != null) {
			Canvas canvas = new Canvas(bmTabWalk);    
			
			int idRes;
			if (isDestDetail) {
				idRes = R.drawable.guidecode_dest;
			}else {
				idRes = R.drawable.route_walk;
			}
			Bitmap tempBMStar = BitmapFactory.decodeResource(context.getResources(), idRes);
			// Centres the icon horizontally. Example: a 60-pixel-wide base and a 20x20 icon give
			// offsetX (60 - 20) / 2 = 20 and offsetY (60 - 20) / 4 = 10.
			int offsetX = (int)((bmTabWalk.getWidth() - tempBMStar.getWidth()) / 2 );
			
			// vertical offset is derived from the base bitmap's width
			int offsetY = (int)((bmTabWalk.getWidth() - tempBMStar.getHeight()) / 4);
			canvas.drawBitmap(tempBMStar, offsetX, offsetY, new Paint());
			// This save and restore pair encloses no drawing, so the canvas ends in the same
			// state.
			canvas.save(Canvas.ALL_SAVE_FLAG);
	        canvas.restore();
	        if (!tempBMStar.isRecycled()) {
	        	tempBMStar.recycle();
			}
		}
		return bmTabWalk;
	}
}
