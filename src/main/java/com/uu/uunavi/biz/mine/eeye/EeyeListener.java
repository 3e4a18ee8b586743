package com.uu.uunavi.biz.mine.eeye;

/**
 * 电子眼监听
 */
public interface EeyeListener {

    /**
     * 电子眼有变化
     */
    void onEeyeChanged();

    /**
     * 电子眼同步，电子眼刷新
     */
    void onEeyeSync();

}
