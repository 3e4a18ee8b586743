/*
 * Turns a touch event stream into drag and fling callbacks on an OnGestureListener. A down event
 * starts a VelocityTracker and resets the drag state. Move events report deltas once the finger
 * passes the touch slop. An up event after a drag measures velocity and may report a fling, and
 * both cancel and up release the tracker. Subclasses override the coordinate getters to choose a
 * pointer, while this class keeps the shared lastX, lastY and dragging state.
 */
package com.uu.uunavi.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.uu.uunavi.photoview.log.LogManager;

/**
 * 旧版手势识别器,对系统提供的手势识别功能进行了包装和拓展
 *
 */
public class CupcakeGestureDetector implements GestureDetector {

    /** 滑动触点，缓存上次触摸的位置X坐标 */
    float lastX;
    
    /** 滑动触点，缓存上次触摸的位置Y坐标 */
    float lastY;
    
    /**
     * Density-scaled by ViewConfiguration: the lowest speed, in pixels per second, on either axis
     * that counts as a fling.
     */
    final float minFlingVelocity;
    
    /**
     * Distance in pixels the finger must move from the anchor point before a drag begins.
     */
    final float touchSlop;
    
    /**
     * Called without a null check, so it must be set before any drag or fling.
     */
    protected OnGestureListener listener;
    
    /** 速度跟踪器，用于跟踪滑动速度，用以判断当前动作是滑动还是抛碰 */
    private VelocityTracker velocityTracker;

    /** 是否正在拖动 */
    private boolean dragging;

    @Override
    public final void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    
    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Subclasses override these getters to read a chosen pointer; here they read the first one.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    /**
     * 当前是否正在做缩放处理
     */
    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public final boolean isDragging() {
        return dragging;
    }

    /**
     * Always returns true, so the view keeps receiving the gesture. The switch uses the raw
     * action, so only these four plain action codes are handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                	LogManager.getLogger().info("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                // lastX and lastY stay at the down point until dragging starts, so the slop is
                // measured from there. For example, with a slop of 8, dx 6 and dy 8 give a
                // distance of 10, which starts the drag, and that first onDrag gets the whole (6,
                // 8).
                if (!dragging) {
                    // Use Pythagoras to see if drag  length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy))
                            >= touchSlop;
                }

                if (dragging) {
                	listener.onDrag(dx, dy);

                    // The anchor moves only while dragging, so each later onDrag is the step since
                    // the previous move.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // A unit of 1000 gives velocity in pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity reaches minVelocity,
                        // perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        	// Velocities are negated before they reach the listener, and the start
                        	// point is the up position stored just above.
                        	listener.onFling(
                                    lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    // Released on every up, fling or not, so the next down obtains a fresh
                    // tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        return true;
    }
}
