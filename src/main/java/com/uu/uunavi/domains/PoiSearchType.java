package com.uu.uunavi.domains;

/**
 * 搜索（筛选）的相关状态
 * 
 *
 */
public class PoiSearchType {
}
