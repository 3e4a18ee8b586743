package com.uu.uunavi.uicell.base;

/**
 * 相册页的列表行：即 {@link ListGroupItem}，用在这个页面的这个名字下。
 */
public class ListRowData extends ListGroupItem {
}
