/*
 * Optional interface for a page adapter; PageScaleListener sends it the data index of each page
 * entering and leaving selection.
 */
package com.uu.uunavi.ui.adapter.bubble;

/**
 * 用于接收点泡泡页的选择和不选中
 */
public interface PageSelectionListener {
    void onPageSelected(int position);

    void onPageDeselected(int position);
}
