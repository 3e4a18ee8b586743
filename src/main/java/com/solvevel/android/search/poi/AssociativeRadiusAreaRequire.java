/*
 * Reuses every radius-area parameter but prefixes the request with its own function code.
 */
package com.solvevel.android.search.poi;

/**
 * 联想周边区域搜索条件
 * 
 */
public class AssociativeRadiusAreaRequire extends RadiusAreaRequire {

    @Override
    protected String getFunctionUri() {
        return "10030015";
    }

}
