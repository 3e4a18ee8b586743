package com.uu.uunavi.uicell.base;

/**
 * 问生活添加照片页的列表行：即 {@link ListGroupItem}，用在这个页面的这个名字下。
 */
public class CellItemGroup extends ListGroupItem {
}
