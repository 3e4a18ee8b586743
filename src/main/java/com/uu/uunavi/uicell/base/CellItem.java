/*
 * Each method here only forwards its argument to the ListCell setter of another name, with nothing
 * added.
 */
package com.uu.uunavi.uicell.base;

/**
 * 搜索和收藏页的列表单元：即 {@link ListCell}，这些页面另用几个名字写同样的字段。
 */
public class CellItem extends ListCell {

	public void setContentType(int cellType) {
		setCellType(cellType);
	}

	/** 单元所绑定的控件的id */
	public void setLabelRes(int viewId) {
		setViewId(viewId);
	}

	public void setValue(String text) {
		setText(text);
	}

	public void setSampleSize(int bitmapType) {
		setImageMode(bitmapType);
	}
}
