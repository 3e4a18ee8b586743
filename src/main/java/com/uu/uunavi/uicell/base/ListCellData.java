package com.uu.uunavi.uicell.base;

/**
 * 相册页的列表单元：即 {@link ListCell}，用在这个页面的这个名字下。
 */
public class ListCellData extends ListCell {
}
