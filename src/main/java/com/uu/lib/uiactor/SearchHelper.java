package com.uu.lib.uiactor;

/**
 * 按名称搜索视图保存的搜索帮手（视图只持有它，不调用它的方法）
 */
interface SearchHelper {
}
