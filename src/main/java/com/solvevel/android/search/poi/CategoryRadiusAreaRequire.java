/*
 * Radius search sorted by distance whose keyword goes out as keyword= instead of q=; the center,
 * radius and paging are sent as in the plain radius search.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 分类搜索周边区域
 * 
 */
public class CategoryRadiusAreaRequire extends RadiusAreaRequire {

    public CategoryRadiusAreaRequire() {
        setSortFilter(SortFilter.DISTANCE);
    }

    @Override
    protected String getKeywordUri() {
        String keyword = super.getKeyword();
        return TextUtils.isEmpty(keyword) ? "" : "keyword=" + URLEncoder.encode(keyword);
    }

}
