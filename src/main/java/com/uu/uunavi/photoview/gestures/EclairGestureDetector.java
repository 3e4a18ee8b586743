/*
 * Adds multi-touch pointer tracking to the single-touch detector. It keeps the id of one active
 * pointer and picks another when that pointer lifts. Before handing each event to the parent, it
 * resolves the id to an index, so the parent's coordinate getters read that pointer.
 */
package com.uu.uunavi.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.uu.uunavi.photoview.Compat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class EclairGestureDetector extends CupcakeGestureDetector {

    private int activePointerId = android.view.MotionEvent.INVALID_POINTER_ID;

    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    final float getActiveX(MotionEvent ev) {
        // findPointerIndex yields -1 for an absent id, and the exception from that index falls
        // back to the first pointer.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking strips the pointer index bits, so secondary-pointer actions match these cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = Compat.extractHighByte(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // If the lifted pointer is at index 0, index 1 takes over, otherwise index 0
                    // does. Moving lastX and lastY to that pointer keeps the next move delta from
                    // jumping.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // This must run before super.onTouchEvent, which reads coordinates through
        // activePointerIndex; with no active pointer, id 0 is looked up.
        activePointerIndex = ev
                .findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
                        : 0);
        return super.onTouchEvent(ev);
    }
}
