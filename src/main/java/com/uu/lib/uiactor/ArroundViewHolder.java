package com.uu.lib.uiactor;

/**
 * 周边页的视图持有者：周边页的控件都在它自己的字段里，这里没有再持有的
 */
final class ArroundViewHolder {
}
