/*
 * Renders a list of TitleFlag entries as bordered text cells inside the inflated container. Each
 * cell gets a checkmark or uncheckmark subscript and the theme or hint color, chosen by the
 * entry's checked state. The constructor works out the paddings once from dp values; setData
 * appends one cell per entry and clearItems removes them all.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.TitleFlag;
import com.uu.uunavi.ui.widget.SubscriptTextView;

import java.util.List;

/**
 * 服务日期控件
 */
public class ServiceDateLayout extends LinearLayout {
	LinearLayout container;
	int verticalPadding, horizontalPadding, paddingSide, paddingBottom;

	public ServiceDateLayout(Context context) {
		this(context, null);
	}
	
	public ServiceDateLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ServiceDateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.service_date_layout, this, true);
		container = (LinearLayout) root.findViewById(R.id.container);
		
		// 1 dp and 8 dp are converted to pixels and truncated to int; at a density of 2.0 they
		// become 2 px and 16 px.
		verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		paddingBottom = verticalPadding;
		paddingSide = horizontalPadding;
	}
	
	
	/**
	 * 设置日期数据
	 */
	public void setData(List<TitleFlag> data) {
		
		// setData only appends, so calling it twice without clearItems in between shows each entry
		// twice. An empty list adds no cells but still sets the container background.
		for (TitleFlag entry : data) {
			SubscriptTextView v = new SubscriptTextView(getContext());
			v.setGravity(Gravity.CENTER);
			v.setText(entry.getName());
			v.setTextColor(entry.isChecked() ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.hint_color));
			// 勾的样式
			v.setSubScriptDrawable(entry.isChecked() ? R.drawable.subscript_for_checkmark :R.drawable.subscript_for_uncheckmark);
			v.setPadding(paddingSide, verticalPadding, horizontalPadding, paddingBottom);
			v.setBackgroundResource(R.drawable.subscript_textview_border_bg);
			// -1 is MATCH_PARENT, for both width and height.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
			v.setLayoutParams(lp);
			container.addView(v);
		}
		container.setBackgroundResource(R.drawable.service_date_linerlayout_border_bg);
	}
	
	public void clearItems() {
		container.removeAllViews();
	}
}
