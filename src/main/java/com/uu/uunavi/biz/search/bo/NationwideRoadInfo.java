/*
 * Pairs a road's name with its string code, as listed in a nationwide road search result; both
 * stay null until set.
 */
package com.uu.uunavi.biz.search.bo;

/**
 * 全国路况道路信息
 * 
 * 
 */
public class NationwideRoadInfo {
    private String name;
    private String code;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String value) {
        code = value;
    }
}
