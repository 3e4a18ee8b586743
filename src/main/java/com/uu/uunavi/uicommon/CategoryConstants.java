/*
 * Two parallel arrays: the name at index i belongs with the type at index i.
 */
package com.uu.uunavi.uicommon;

/**
 * 收藏夹电子眼页的五个分类：名称与电子眼类型一一对应（类型同添加电子眼时所存：闯红灯 1，限速 4，
 * 流动测速 8，违规拍照 11，其他 0）
 */
public class CategoryConstants {

	public static final String[] eyeCategoryNames = { "闯红灯", "限速", "流动测速", "违规拍照", "其他" };

	public static final int[] eyeCategoryTypes = { 1, 4, 8, 11, 0 };
}
