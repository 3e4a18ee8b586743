/*
 * Base type for the POI search results; each as... method checks the runtime subclass with
 * instanceof and returns this object cast to it, or null when it is another kind, so callers test
 * for null instead of catching ClassCastException.
 */
package com.solvevel.android.search.beans;

/**
 * poi 搜索相关结果信息
 * 
 */
public class PoiResult {

    /**
     * 返回一个普通检索结果对象
     * 
     * @return 如果是普通检索结果返回信息对象，反之则返回null
     */
    public PoiNormalResult asNormalResult() {
        if (this instanceof PoiNormalResult) {
            return (PoiNormalResult) this;
        }
        return null;
    }

    /**
     * 返回一个拼写检索结果对象
     * 
     * @return 如果是拼写检索结果返回信息对象，反之则返回null
     */
    public PoiSpellResult asSpellResult() {
        if (this instanceof PoiSpellResult) {
            return (PoiSpellResult) this;
        }
        return null;
    }

    /**
     * 返回一个推荐检索结果对象
     * 
     * @return 如果是推荐检索结果返回信息对象，反之则返回null
     */
    public PoiSuggestResult asSuggestResult() {
        if (this instanceof PoiSuggestResult) {
            return (PoiSuggestResult) this;
        }
        return null;
    }
}
