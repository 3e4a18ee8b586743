package com.uu.lib.uiactor;

/**
 * 公交站检索结果的处理者（站点检索栏留着这个位置；结果由所在页面收到消息后交给检索栏显示）
 */
interface StationResultHandler {
}
