/*
 * Backs the scroller proxy with the platform OverScroller, forwarding fling, stop and position
 * calls to it.
 */
package com.uu.uunavi.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerScroller extends ScrollerProxy {

    protected final OverScroller scroller;
    
    /**
     * When set, the next isScrolling call advances the scroller once more and clears the flag.
     */
    private boolean needsSettle = false;

    public GingerScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean isScrolling() {
        if (needsSettle) {
            scroller.computeScrollOffset();
            needsSettle = false;
        }
        // computeScrollOffset advances the animation to the current time and returns true while it
        // is still running, so each call also updates getCurrX and getCurrY.
        return scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY) {
        // The two trailing zeros leave no overscroll room, so the fling stops at the min and max
        // bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public final void forceFinish() {
        scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return scroller.getCurrY();
    }

}
