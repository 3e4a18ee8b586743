/*
 * Wraps the list of road traffic detail entries, which is kept as given and stays null until set.
 */
package com.uu.uunavi.biz.search.bo;

import java.util.List;

/**
 * 道路路况返回结果
 * 
 * 
 */
public class NationwideRoadDetailResult {
    private List<NationwideRoadDetailInfo> details;

    public final void setDetails(List<NationwideRoadDetailInfo> value) {
        details = value;
    }

    public final List<NationwideRoadDetailInfo> getDetails() {
        return details;
    }
}
