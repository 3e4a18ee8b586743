/*
 * Reuses every city-area parameter but prefixes the request with its own function code.
 */
package com.solvevel.android.search.poi;

/**
 * 联想城市区域搜索条件
 * 
 */
public class AssociativeCityAreaRequire extends CityAreaRequire {

    @Override
    protected String getFunctionUri() {
        return "10030015";
    }

}
