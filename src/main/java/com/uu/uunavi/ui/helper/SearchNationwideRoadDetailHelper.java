/*
 * Binds the nationwide road detail activity to BaseHelper and adds no behaviour of its own.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.SearchNationwideRoadDetailActivity;

/**
 * 全国路名详情Helper
 */
public class SearchNationwideRoadDetailHelper extends BaseHelper<SearchNationwideRoadDetailActivity> {

    public SearchNationwideRoadDetailHelper(SearchNationwideRoadDetailActivity activity) {
        super(activity);
    }
}
