/*
 * Builds one centered black TextView per array entry, reusing the offered view when it is a
 * TextView. Text size is in raw pixels. The width is fixed when itemWidth is set and otherwise
 * matches the wheel.
 */
package com.uu.uunavi.ui.widget.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字数组的滚轮项，每项一行居中的文字
 */
public class ArrayWheelAdapter implements WheelViewAdapter {
	private final Context context;
	private final String[] items;
	/** 文字大小，像素 */
	private int textSize = 24;
	/** 项宽度，像素；0为随滚轮宽度 */
	private int itemWidth;

	public ArrayWheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		// Indexes outside the array give null text rather than throwing.
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		// The pixel unit applies textSize as given, with no scaling for density or font settings.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setText(getItemText(index));
		// WheelView centers a child of fixed width and stretches a MATCH_PARENT child, so
		// itemWidth 0 fills the wheel.
		view.setLayoutParams(new ViewGroup.LayoutParams(
				itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}
}
