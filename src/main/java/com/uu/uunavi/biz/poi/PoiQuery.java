/*
 * Mutable holder for POI search input: keyword, city code, page index and category, set through
 * setters.
 */
package com.uu.uunavi.biz.poi;

public class PoiQuery {

    private String keyword;
    private String cityCode;
    private int pageIndex;

    private String category;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getKeyword() {
        // A null keyword is replaced by an empty string and stored, so this getter never returns
        // null.
        if (keyword == null)
            keyword = new String();
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
