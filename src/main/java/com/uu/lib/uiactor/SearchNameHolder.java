package com.uu.lib.uiactor;

/**
 * 周边名称检索面板的视图持有者：面板的控件都在它自己的字段里，这里没有再持有的
 */
final class SearchNameHolder {
}
