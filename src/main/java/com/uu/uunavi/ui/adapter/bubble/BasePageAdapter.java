/*
 * Base for bubble page content: subclasses build each page view, and the pager classes in this
 * package read the page count from the wrapped BubbleDataSet and call the hooks when a page is
 * destroyed or selected.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.view.View;
import android.view.ViewGroup;

/**
 * 泡泡页的基本适配器
 *
 * @param <T> 泡泡页的数据类型
 */
public abstract class BasePageAdapter<T> {
    private BubbleDataSet<T> dataSet;

    /**
     * @param dataSet 原始数据 泡泡的数量就根据该数据集的大小
     */
    public BasePageAdapter(BubbleDataSet<T> dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * 创建泡泡的布局view
     */
    public abstract View createItemView(int position, ViewGroup container);

    public void onItemDestroyed(int position) {

    }

    public void onItemSelected(int position) {

    }

    /**
     * Package-private, so only the pager side can subscribe; a second call replaces the earlier
     * listener.
     */
    void bindChangeListener(BubbleDataSet.DataChangeListener listener) {
        dataSet.setChangeListener(listener);
    }

    int getCount() {
        return dataSet.size();
    }
}
