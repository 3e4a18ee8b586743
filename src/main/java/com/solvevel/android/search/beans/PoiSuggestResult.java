package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 推荐检索结果对象
 * <p>
 * 包含推荐的关键字
 * </p>
 * 
 */
public class PoiSuggestResult extends PoiResult {

    /**
     * Both lists are raw and have no null default, so either one may be null when the result
     * carries only the other.
     */
    private List suggestData;

    private List suggestGroup;

    /**
     * 获得根据相关度算法排序的POI列表</br>
     * 
     * @return 根据相关度算法排序的POI列表
     */
    public List getSuggestData() {
        return suggestData;
    }

    /**
     * 获得根据省份分类的结果列表</br>
     * 
     * @return 根据省份分类的结果列表
     */
    public List getSuggestGroup() {
        return suggestGroup;
    }

    /**
     * 设置根据相关度算法排序的POI列表</br>
     * 
     * @param suggestData
     *            推荐列表
     */
    public void setSuggestData(List suggestData) {
        this.suggestData = suggestData;
    }

    /**
     * 设置根据省份分类的结果列表</br>
     * 
     * @param suggestGroup
     *            根据省份分类的结果列表
     */
    public void setSuggestGroup(List suggestGroup) {
        this.suggestGroup = suggestGroup;
    }
}
