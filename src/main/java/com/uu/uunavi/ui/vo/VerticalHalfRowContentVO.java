/*
 * Describes a row split vertically into two halves, tagged as type 6, each given a resource id.
 */
package com.uu.uunavi.ui.vo;

/**
 * 纵向分隔两个子项的一行内容
 */
public class VerticalHalfRowContentVO extends RowContentVO {

	public int leftResId;
	public int rightResId;

	/**
	 * 构造函数
	 */
	public VerticalHalfRowContentVO() {
		type = 6;
	}

}
