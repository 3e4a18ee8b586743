/*
 * Holds traffic details for one road: its name, a list of NationwideRoadAreaInfo areas, and a
 * summary text that can be set but has no getter here.
 */
package com.uu.uunavi.biz.search.bo;

import java.util.List;

/**
 * 路况信息
 * 
 * 
 */
public class NationwideRoadDetailInfo {
    private String                       roadName;
    private List<NationwideRoadAreaInfo> areas;
    private String                       summary;

    public final String getRoadName() {
        return roadName;
    }

    public final void setRoadName(String value) {
        roadName = value;
    }

    public final List<NationwideRoadAreaInfo> getAreas() {
        return areas;
    }

    public final void setAreas(List<NationwideRoadAreaInfo> value) {
        areas = value;
    }

    public final void setSummary(String value) {
        summary = value;
    }
}
