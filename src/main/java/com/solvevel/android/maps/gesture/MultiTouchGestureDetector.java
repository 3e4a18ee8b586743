/*
 * Turns two-finger touch events into scale, rotate or turn gestures, or a tap, reported to an
 * IMultiGestureListener. A down records the start positions and time; a move beyond the jitter
 * threshold either starts the first enabled gesture whose threshold is crossed (scale, then
 * rotate, then turn) or feeds the running one; the last finger lifted ends it. mTouchState holds
 * the running gesture, touchPoint1/2 the positions it is measured from, and prevPoint1/2 the last
 * handled positions. Only gestures whose bit is set in mGestureType can start.
 */
package com.solvevel.android.maps.gesture;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

public class MultiTouchGestureDetector 
{
    static private final int TOUCH_NONE = 0x0000;
    /**
     * Sets every bit, so scale, rotate and turn are all enabled.
     */
    static private final int TOUCH_BOTH = 0xFFFF;	
    static final int TOUCH_SCALE = 0x0001;
    static final int TOUCH_ROTATE = 0x0002;
    static final int TOUCH_TURN = 0x0004;
    
	// distance change needed to start a scale gesture
	private static final float SCALE_BASE = 20.0f;
	// angle change (radians) needed to start a rotate gesture
	private static final float ROTATE_BASE = 0.08726639f; 
	// vertical movement of both fingers needed to start a turn gesture
    private static final float TURN_BASE = 12.0f;
    /**
     * A move is handled only when some coordinate of either finger differs by more than this from
     * the last handled positions.
     */
    private static final float TOUCH_BASE = 8.0f;
    private static final float PI = 3.14159f;
    // longest press (ms) still counted as a tap
    private static final long TAPPED_BASE = 180;
    
	/**
	 * Time of the last starting down, or null when no tap check is pending.
	 */
	private Long mTouchDownTime = null;
	private int mTouchState = TOUCH_NONE;
	// finger positions when the gesture started
	private PointF touchPoint1 = new PointF();
	private PointF touchPoint2 = new PointF();
	// finger positions of the last handled move
	private PointF prevPoint1 = new PointF();
	private PointF prevPoint2 = new PointF();
	private int mGestureType = TOUCH_NONE;
	
	private IMultiGestureListener mListener = null;
    
	/**
	 * atan2 is given dx first, so the angle is measured from the y axis: a second finger 10 to the
	 * right (dx 10, dy 0) gives pi/2; results lie in -pi..pi.
	 */
	private float calcAngle(float x1, float y1, float x2, float y2) 
	{
		return (float)Math.atan2(x2 - x1, y2 - y1);
	}
	
	/**
	 * For offsets 3 and 4 this returns 5.
	 */
	private float calcDistance(float x1, float y1, float x2, float y2)
	{
		float x = x2 - x1;
		float y = y2 - y1;
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Ends the running gesture, or reports a tap if no gesture was started.
	 */
	private void dealTouchState()
	{
		switch (mTouchState)
		{
		case TOUCH_SCALE:
			mTouchState = TOUCH_NONE;
			mListener.onScaleEnd();
			break;
		case TOUCH_ROTATE:
			mTouchState = TOUCH_NONE;
			mListener.onRotateEnd();
			break;
		case TOUCH_TURN:
			mTouchState = TOUCH_NONE;
			mListener.onTurnEnd();
			break;
		default:
			// Reached only when no gesture was started, so a pinch never also reports a tap.
			if (null != mTouchDownTime)
			{
				if (System.currentTimeMillis() - mTouchDownTime < TAPPED_BASE)
				{
					mListener.onTapped();
				}
				mTouchDownTime = null;
			}
			break;
		}
	}
	
	/**
	 * Starts a gesture or passes a move on to the running one.
	 */
    private void dealTouchState(float x1, float y1, float x2, float y2)
    {
        boolean flag = true;
        
		switch (mTouchState) 
		{
		case TOUCH_NONE:
			if ((TOUCH_SCALE & mGestureType) != 0)
            {
			    float distance = calcDistance(x1, y1, x2, y2);
                // Compared with the start positions, not the last move, so slow drift adds up:
                // start distance 100 and current 125 differ by 25, more than 20, and scaling
                // begins with 125.
                float distCopy = calcDistance(touchPoint1.x, touchPoint1.y, touchPoint2.x, touchPoint2.y);
                if (Math.abs(distance - distCopy) > SCALE_BASE)
                {
                    // The start positions are moved to where the gesture was recognised.
                    saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
                    mTouchState = TOUCH_SCALE;
                    mListener.onScaleBegin(distance);
                    // Clearing flag keeps rotate or turn from also starting on this move.
                    flag = false;
                    saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
                }
            }
            
            if (flag && (TOUCH_ROTATE & mGestureType) != 0)
    		{
    		    float angle = calcAngle(x1, y1, x2, y2);
    		    float angleCopy = calcAngle(touchPoint1.x, touchPoint1.y, touchPoint2.x, touchPoint2.y);
    		    // The difference is wrapped at plus or minus pi, so crossing that line is not seen
    		    // as a large angle change.
    		    float angleDiff = angle - angleCopy;
    		    // Example: start angle 3.1 and current -3.1 give -6.2, which wraps to about 0.083,
    		    // below ROTATE_BASE, so no rotation starts.
    		    if (angleDiff > PI)
    		    {
    		        angleDiff -= 2 * PI;
    		    }
    		    else if (angleDiff < -PI)
    		    {
    		        angleDiff += 2 * PI;
    		    }
    		    if (Math.abs(angleDiff) > ROTATE_BASE)
    		    {
    		        saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
                    mTouchState = TOUCH_ROTATE;
                    mListener.onRotateBegin(angle);
                    flag = false;
                    saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
                }
			}
    		
    		if (flag && (TOUCH_TURN & mGestureType) != 0)
            {
    		    // both fingers must move vertically in the same direction
    		    float dX1 = y1 - touchPoint1.y;
    		    float dX2 = y2 - touchPoint2.y;
    		    // Fingers moving 15 and 20 in the same direction give a positive product and a
    		    // minimum of 15, above 12, so a turn begins.
    		    if (dX1 * dX2 > 0 && Math.abs((Math.min(Math.abs(dX1),Math.abs(dX2)))) > TURN_BASE)
                {
                    saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
                    mTouchState = TOUCH_TURN;
                    mListener.onTurnBegin();
                    saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
                }
            }
            break;
            
        case TOUCH_ROTATE:
            // The absolute angle is passed, not the change since the last move; scale likewise
            // passes the absolute distance.
            mListener.onRotate(calcAngle(x1, y1, x2, y2));
            saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
            break;
            
        case TOUCH_SCALE:
            mListener.onScale(calcDistance(x1, y1, x2, y2));
            saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
            break;
            
        case TOUCH_TURN:
            // Turn, unlike scale and rotate, reports movement since the last handled move, so the
            // listener receives increments.
            float dX1 = y1 - prevPoint1.y;
            float dX2 = y2 - prevPoint2.y;
            // use the smaller of the two finger movements
            float dXCopy = dX1;
            // On a tie dX2 is used; for dX1 -3 and dX2 5, -3 is passed.
            if (!(Math.abs(dX1) < Math.abs(dX2)))
            {
                dXCopy = dX2;
            }
            if (dXCopy != 0)
            {
                mListener.onTurn(dXCopy);
            }
            saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
            break;
            
        default:
            break;
		}
    }
    /**
     * prevPoint1/2 change only on handled moves and downs, so several small moves add up until one
     * passes the threshold.
     */
    private boolean isTouchValid(float x1, float y1, float x2, float y2)
    {
    	// ignore small movements caused by touch jitter
    	if (Math.abs(prevPoint1.x - x1) > TOUCH_BASE
    			|| Math.abs(prevPoint1.y - y1) > TOUCH_BASE
    			|| Math.abs(prevPoint2.x - x2) > TOUCH_BASE
    			|| Math.abs(prevPoint2.y - y2) > TOUCH_BASE
    			)
    	{
    		return true;
    	}
    	return false;
    }
    private void saveTouchInfo(float x1, float y1, float x2, float y2, PointF point1, PointF point2)
    {
        point1.x = x1;
        point1.y = y1;
        point2.x = x2;
        point2.y = y2;
    }
    
    /**
     * Package-private; enables all gesture types.
     */
    MultiTouchGestureDetector(IMultiGestureListener iGestureListener) 
    {
        this(iGestureListener, TOUCH_BOTH);
    }
    
    MultiTouchGestureDetector(IMultiGestureListener iGestureListener, int iType) 
    {
        mListener =  iGestureListener;
        mGestureType = iType;
    }
    
    /**
     * Every event except the final up must carry at least two pointers because index 1 is read;
     * GestureController forwards only such events. The pointer-down mask matches that action for
     * any pointer index.
     */
    public boolean onTouchEvent(MotionEvent event) 
    {
        boolean result = false;
        if (null != mListener) 
        {
            int action = event.getAction();
            // last finger lifted: end the gesture
            if ((action == MotionEvent.ACTION_UP
            		|| (action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP)
            		&& event.getPointerCount() == 1
            	)
            {
            	dealTouchState();
            	result = true;
            }
            else
            {
            	float x1 = event.getX(0);
                float y1 = event.getY(0);
                float x2 = event.getX(1);
                float y2 = event.getY(1);
                if (MotionEvent.ACTION_DOWN == action || (action & MotionEvent.ACTION_POINTER_DOWN) == MotionEvent.ACTION_POINTER_DOWN)
                {
                    // A down while a gesture runs keeps its start positions.
                    if (mTouchState == TOUCH_NONE)
                    {
						saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
						saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
                        mTouchDownTime = System.currentTimeMillis();
                        result = true;
                    }
                }
                else if (MotionEvent.ACTION_MOVE == action)
                {	
					if (isTouchValid(x1, y1, x2, y2))
					{
						dealTouchState(x1, y1, x2, y2);
						result = true;
					}
				}
            }
        }
        
        return result;
    }
    
	/**
	 * Ends the running gesture through its End callback, or reports a tap if the last down was
	 * recent.
	 */
	public void reset()
	{
		dealTouchState();
	}
    
    /**
     * Scale and rotate callbacks receive the absolute finger distance and angle; onTurn receives
     * the vertical movement since the previous move.
     */
    public interface IMultiGestureListener
    {
        void onScaleBegin(float scale);
        void onScale(float scale);
        void onScaleEnd();
        void onRotateBegin(float rotate);
        void onRotate(float rotate);
        void onRotateEnd();
        
        void onTurnBegin();
        void onTurn(float turn);
        void onTurnEnd();
        void onTapped();
    }
}
