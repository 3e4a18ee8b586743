package com.uu.uunavi.uicell.base;

/**
 * {@link ExpandableGroup} 行中的单元：即 {@link ListCell}，这些页面把所绑定控件的id写作 setTextRes。
 */
public class ChildItem extends ListCell {

	@Override
	public void setTextRes(int viewId) {
		setViewId(viewId);
	}
}
