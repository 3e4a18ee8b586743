package com.uu.uunavi.ui.widget.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮各项的视图
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * @param index       项的索引
	 * @param convertView 可复用的视图，可能为null
	 * @param parent      滚轮
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
