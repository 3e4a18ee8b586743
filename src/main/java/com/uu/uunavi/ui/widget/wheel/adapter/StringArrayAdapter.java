/*
 * Builds one centered TextView per string. The entry whose index equals selectedIndex is shown in
 * blue and every other entry in dark gray. Reused views are restyled in full on each call, and the
 * padding and optional fixed height shape every row.
 */
package com.uu.uunavi.ui.widget.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字数组的滚轮项，选中项用醒目的颜色
 */
public class StringArrayAdapter implements WheelViewAdapter {
	private final Context context;
	private final String[] items;
	private int selectedIndex;
	private int itemPadding;
	/** 项高度，像素；0为随文字高度 */
	private int itemHeight;

	public StringArrayAdapter(Context context, String[] items, int selectedIndex) {
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	public void setItemPadding(int itemPadding) {
		this.itemPadding = itemPadding;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	/**
	 * 标记选中项，已显示的项在滚轮下次布局时更新
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		// The same padding on all four sides adds to the wrap-content height of each row.
		view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		// Only views built after a setSelectedIndex call pick up the new color.
		view.setTextColor(index == selectedIndex ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
		view.setText(index >= 0 && index < items.length ? items[index] : null);
		// A fixed height makes WheelView measure the first child at exactly that height and use it
		// as the row height for the whole wheel.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}
}
