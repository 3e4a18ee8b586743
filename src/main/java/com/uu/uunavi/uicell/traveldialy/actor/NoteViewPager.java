/*
 * A ViewPager whose swiping can be turned off, while pages can still be changed from code.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoteViewPager extends ViewPager {
    /**
     * Starts true in both constructors.
     */
    private boolean pagingEnabled;

    public NoteViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public NoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    /**
     * 拦截Touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, touches are never intercepted, so child views get them.
        return (this.pagingEnabled && super.onInterceptTouchEvent(ev));
    }

    /**
     * 响应Touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, it returns false before the parent handles the touch, so no swipe starts.
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * 设置滑动状态
     *
     * @param pagingEnabled 是否允许滑动
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
