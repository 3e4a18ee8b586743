/*
 * Row content tagged with type 7 that also carries a click listener, null until assigned.
 */
package com.uu.uunavi.ui.vo.route;

import android.view.View;

import com.uu.uunavi.ui.vo.RowContentVO;

/**
 * 带点击监听的布局类型ListItem
 */

public class LayoutContentVO extends RowContentVO {

	public View.OnClickListener clickListener;
	
	public LayoutContentVO(){
		type = 7;
	}
	
}
