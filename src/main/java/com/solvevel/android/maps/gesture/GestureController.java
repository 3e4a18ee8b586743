/*
 * Routes touch events either to a MultiTouchGestureDetector or to an Android GestureDetector,
 * keeping the two apart. Events with two or more pointers, and the final up that ends such a
 * sequence, go to the multi-touch detector and switch single-touch handling off. A later single
 * touch is held back for TOUCH_DELAY and then started in the single-touch detector with a
 * rewritten ACTION_DOWN. If no multi-touch detector is registered, every event goes straight to
 * the single-touch detector.
 */
package com.solvevel.android.maps.gesture;

import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector.IMultiGestureListener;

public class GestureController
{
	/**
	 * These flags use the same bit values as the detector's TOUCH_ flags, so they can be OR-ed and
	 * passed as iType.
	 */
	static public final int GESTURE_SCALE = 1;
	static public final int GESTURE_ROTATE = 2;
	static public final int GESTURE_TURN = 4;
	// time (ms) a single touch is held back so that a second finger can still start a multi-touch gesture
	static private final int TOUCH_DELAY = 100;
	/**
	 * Time the current single touch was first seen; starting at 0 with mIsSingleTouched true means
	 * the very first single touch is not delayed.
	 */
	long mSingleTouchTime = 0;
	boolean mIsSingleTouched = true;
	// whether events are passed on to the single-touch detector
    boolean mIsSingleTouchValid = false;
    /**
     * Set once two pointers are seen; while set, one-pointer events other than the final up are
     * dropped, so a finger left over from a pinch does not start a pan.
     */
    boolean mIsLastMultiTouch = false;
  	private MultiTouchGestureDetector mMultiTouchDetector;
  	private GestureDetector mSingleTouchDetector;
  	
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Events held back during the delay still count as handled.
		boolean isHandled = true;
		if (mMultiTouchDetector != null)
		{
			int iAction = event.getAction();
			int iPointerCount = event.getPointerCount();
			boolean flag = false;
			if (iPointerCount >= 2)
			{
				mIsLastMultiTouch = true;
				flag = true;
			}
			else if (iPointerCount == 1
					&& (iAction == MotionEvent.ACTION_UP
							|| (iAction & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP)
					&& mIsLastMultiTouch
				)
			{
				mIsLastMultiTouch = false;
				flag = true;
			}
			
			// multi-touch gesture
			if (flag)
			{
				mIsSingleTouched = false;
				mIsSingleTouchValid = false;
				isHandled = mMultiTouchDetector.onTouchEvent(event);
			}
			// single-touch gesture
			else if (!mIsLastMultiTouch && mSingleTouchDetector != null)
			{
				if (mIsSingleTouchValid)
				{
					isHandled = mSingleTouchDetector.onTouchEvent(event);
				}			
				else
				{
					long currentTime = System.currentTimeMillis();
					// once the delay has passed, start the single-touch gesture with a synthetic down event
					if (mIsSingleTouched && currentTime - mSingleTouchTime > TOUCH_DELAY
							&& iAction != MotionEvent.ACTION_UP
						)
					{
						mIsSingleTouchValid = true;
						// The caller's event object itself is changed to ACTION_DOWN.
						event.setAction(MotionEvent.ACTION_DOWN);
						isHandled = mSingleTouchDetector.onTouchEvent(event);
					}
					else if (!mIsSingleTouched)
					{
						// Marks the start of the delay; this event is not forwarded.
						mIsSingleTouched = true;
						mSingleTouchTime = currentTime;
					}
				}
			}
		}
		else if (mSingleTouchDetector != null)
		{
			isHandled = mSingleTouchDetector.onTouchEvent(event);
		}
		
		return isHandled;
	}
	
	/**
	 * Replaces any earlier detector, dropping its gesture state.
	 */
	public void registerMutliTouchGesture(IMultiGestureListener iGestureListener) 
	{		
		mMultiTouchDetector = new MultiTouchGestureDetector(iGestureListener);
	}	
	
	public void registerMutliTouchGesture(
			IMultiGestureListener iGestureListener,
			int iType
			) 
	{
		mMultiTouchDetector = new MultiTouchGestureDetector(
				iGestureListener,
				iType
				);
	}
	
	public void registerSingleTouchGesture(OnGestureListener iGestureListener) 
	{
		mSingleTouchDetector = new GestureDetector(iGestureListener);
	}	
	
	/**
	 * A multi-touch detector must have been registered first; this ends its running gesture or may
	 * report a tap.
	 */
	public void resetMutliTouchGestureDetector() 
	{
		mMultiTouchDetector.reset();
	}	
}
