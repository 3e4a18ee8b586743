package com.uu.uunavi.uicell.base;

import android.view.View;

/**
 * 分组列表中可展开的单元被点击时调用，由 {@link ComplexAdapter} 通知。
 */
public interface GroupToggleListener {

	/**
	 * @param clickView 被点击的控件
	 * @param groupPosition 所在的组
	 * @param forceExpand 0：按当前状态切换
	 */
	void onGroupToggle(View clickView, int groupPosition, int forceExpand);
}
