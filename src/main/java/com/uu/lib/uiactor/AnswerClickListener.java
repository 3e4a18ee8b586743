package com.uu.lib.uiactor;

/**
 * 名称检索面板保存的回答监听（面板只持有它，不调用它的方法）
 */
interface AnswerClickListener {
}
