/*
 * Requests completions for a partly typed keyword: only the keyword is exposed and sent as q=
 * after function code 10030013, and SpellingResultParser reads the reply. With an empty keyword,
 * the request is the bare function code.
 */
package com.solvevel.android.search.poi;

/**
 * 根据输入的片段，拼接得到可能的关键字
 * 
 */
public class SpellingRequire extends PoiSearchRequire {

    @Override
    public String getKeyword() {
        return super.getKeyword();
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    @Override
    protected String getFunctionUri() {
        return "10030013";
    }

    @Override
    public SearchResultParser getResultParser() {
        return new SpellingResultParser();
    }

}
