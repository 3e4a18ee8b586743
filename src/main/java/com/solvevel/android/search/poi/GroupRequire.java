/*
 * Searches group-buys by keyword only: it exposes just the keyword, sends function code 10030011
 * and parses replies with GroupResultParser. It sets no scope, so no scope parameter is sent.
 */
package com.solvevel.android.search.poi;

/**
 * 根据关键字搜索团购，通过关键字 查询某一地理实体的团购
 */
public class GroupRequire extends PoiSearchRequire {

    @Override
    public String getKeyword() {
        return super.getKeyword();
    }

    @Override
    protected String getFunctionUri() {
        return "10030011";
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    @Override
    public SearchResultParser getResultParser() {
        return new GroupResultParser();
    }

}
