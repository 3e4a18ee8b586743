/*
 * Holds one map point with its title, snippet, per-state markers and draw-time values such as
 * bearing, block and block-relative coordinates. Markers are stored per state and picked by exact
 * state value.
 */
package com.solvevel.android.maps;

import android.graphics.drawable.Drawable;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.util.GeoPoint;

import java.util.Comparator;

public class OverlayItem {

    /**
     * Rotation used when drawing; MyLocationOverlay writes radians here.
     */
    public float bearing;
    protected GeoPoint mPoint;
    protected Drawable mExtraMarker;
    protected Drawable mMarker;
    protected Drawable mFocusedMarker;
    protected Drawable mPressedMarker;
    protected Drawable mSelectedMarker;

    /**
     * State values are compared by equality, not as bits, so a combined value such as 3 falls back
     * to the normal marker in getMarker and changes nothing in setState.
     */
    static int STATE_NORMAL = 0;

    static int STATE_PRESSED = 1;

    static int STATE_SELECTED = 2;

    static int STATE_FOCUSED = 4;

    protected final String mTitle;

    protected final String mSnippet;

    /**
     * 归一化坐标
     */
    protected float pointx;
    protected float pointy;
    public int index;
    /**
     * -1 by default; MyLocationOverlay sets 0 for its position icon.
     */
    public int positionType = -1;
    public boolean isRotate = false;
    /**
     * Block the item is drawn in; pointx and pointy are relative to it.
     */
    protected BlockId blockID;

    static Comparator ZINDEX_COMPARATOR = new ZIndexComparator();

    /**
     * 构造函数
     * 
     * @param point 地理坐标点
     * @param title 名称
     * @param snippet 片段
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        // The point may be null, as for the position item before its first fix.
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    /**
     * 获取额外的Mark Drawable对象
     * 
     * @return 额外的Mark Drawable对象
     */
    public Drawable getExtraMarker() {
        return mExtraMarker;
    }

    public Drawable getMarker() {
        return mMarker;
    }

    public Drawable getMarker(int stateBitset) {
        if (stateBitset == STATE_NORMAL) {
            return mMarker;
        } else if (stateBitset == STATE_PRESSED) {
            return mPressedMarker;
        } else if (stateBitset == STATE_SELECTED) {
            return mSelectedMarker;
        } else if (STATE_FOCUSED == stateBitset) {
            return mFocusedMarker;
        } else {
            return mMarker;
        }
    }

    /**
     * 获取地理坐标点
     * 
     * @return 地理坐标点
     */
    public GeoPoint getPoint() {
        return mPoint;
    }

    public float getPointx() {
        return pointx;
    }

    public float getPointy() {
        return pointy;
    }

    /**
     * 获取片段
     * 
     * @return 片段
     */
    public String getSnippet() {
        return mSnippet;
    }

    /**
     * 获取名称
     * 
     * @return 名称
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置额外的Mark Drawable对象
     * 
     * @param extraMarker
     */
    public void setExtraMarker(Drawable extraMarker) {
        mExtraMarker = extraMarker;
    }

    /**
     * 设置Mark Drawable对象
     * 
     * @param marker Mark Drawable对象
     */
    public void setMarker(Drawable marker) {
        // Puts the same drawable into every state, so setState is needed afterwards for a
        // different pressed, selected or focused look.
        mMarker = marker;
        mPressedMarker = marker;
        mSelectedMarker = marker;
        mFocusedMarker = marker;
    }

    public void setState(Drawable marker, int stateBitset) {
        if (stateBitset == STATE_NORMAL) {
            mMarker = marker;
        }
        if (stateBitset == STATE_PRESSED) {
            mPressedMarker = marker;
        }
        if (STATE_SELECTED == stateBitset) {
            mSelectedMarker = marker;
        }
        if (STATE_FOCUSED == stateBitset) {
            mFocusedMarker = marker;
        }
    }
}
