package com.uu.uunavi.uicell.base;

/**
 * 电影、聊天联系人、周边等页面的列表行：即 {@link ListGroupItem}，用在这些页面的这个名字下。
 */
public class ListRow extends ListGroupItem {
}
