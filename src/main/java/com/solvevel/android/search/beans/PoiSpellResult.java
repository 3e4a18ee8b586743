/*
 * A PoiResult variant carrying a raw list of spelling keywords, reached through
 * PoiResult.asSpellResult; the list is null until setSpellResult is called.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 拼写检索结果
 * 
 */
public class PoiSpellResult extends PoiResult {

    private List spellResult;

    /**
     * 获得扩展拼写关键字</br>
     * 
     * @return 拼写关键字列表
     */
    public List getSpellResult() {
        return spellResult;
    }

    /**
     * 设置拼写关键字列表
     * 
     * @param spellResult
     *            拼写关键字列表
     */
    public void setSpellResult(List spellResult) {
        this.spellResult = spellResult;
    }
}
